/*
 * Room plumbing for the Command table: an insertion adapter that binds a Command's three fields
 * into a prepared insert, and a shared delete statement keyed by id, both tied to one
 * RoomDatabase.
 */
package app.db

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement

/**
 * Data access for table Command, written by hand where Room's processor would generate it (none runs in this build):
 * LoadCommands, InsertCommand and DeleteCommand run their statements through these members.
 */
class CommandDao(@JvmField val database: RoomDatabase) {
    @JvmField val insertionAdapter = Insertion(database)

    /**
     * SharedSQLiteStatement reuses one compiled statement; callers bind the id at index 1.
     */
    @JvmField val deletionAdapter: SharedSQLiteStatement = object : SharedSQLiteStatement(database) {
        override fun createQuery() = "DELETE FROM `Command` WHERE `id` = ?"
    }

    /** Inserts a Command; an id of 0 lets SQLite pick the next one. */
    class Insertion(database: RoomDatabase) : EntityInsertionAdapter<Command>(database) {
        /**
         * nullif turns an id of 0 into NULL so SQLite assigns one; OR ABORT fails the insert on a
         * clashing id.
         */
        override fun createQuery() = "INSERT OR ABORT INTO `Command` (`id`,`description`,`command`) VALUES (nullif(?, 0),?,?)"

        public override fun bind(statement: SupportSQLiteStatement, entity: Command) {
            statement.bindLong(1, entity.id.toLong())
            // A null name or command is bound as SQL NULL.
            if (entity.name == null) statement.bindNull(2) else statement.bindString(2, entity.name)
            if (entity.text == null) statement.bindNull(3) else statement.bindString(3, entity.text)
        }
    }
}
