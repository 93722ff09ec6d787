/*
 * Opens the database at version 1, creates the Command table on first open, and connects every
 * opened connection to Room's change tracking for that table. The DAO is built against this
 * instance the first time it is asked for.
 */
package com.peltavik.pmmpplugins.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.db.CommandDao

/** AppDb's implementation, written by hand where Room's processor would generate it (none runs in this build). */
class AppDb_Impl : AppDb() {
    /**
     * Built on the first commandDao call and reused afterwards, so all callers share one
     * CommandDao.
     */
    private val commandDao by lazy { CommandDao(this) }

    override fun commandDao() = commandDao

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(object : SupportSQLiteOpenHelper.Callback(1) {
            // IF NOT EXISTS makes the statement harmless when the table is already there.
            // AUTOINCREMENT keeps ids from being reused after deletes, and both description and
            // command may be NULL.
            override fun onCreate(db: SupportSQLiteDatabase) =
                db.execSQL("CREATE TABLE IF NOT EXISTS `Command` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `description` TEXT, `command` TEXT)")

            override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}

            // This runs on every open, storing the connection and starting the invalidation
            // tracker on it, which Room needs before it can report changes to Command.
            override fun onOpen(db: SupportSQLiteDatabase) {
                mDatabase = db
                internalInitInvalidationTracker(db)
            }
        }).build()
    )

    /**
     * The tracked table name must match the one created in onCreate.
     */
    override fun createInvalidationTracker() = InvalidationTracker(this, "Command")

    /**
     * DELETE removes the rows but keeps the AUTOINCREMENT counter, so after clearing rows with ids
     * up to 5 the next insert gets id 6.
     */
    override fun clearAllTables() = openHelper.writableDatabase.execSQL("DELETE FROM `Command`")
}
