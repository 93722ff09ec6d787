/*
 * Keeps one AppDb per process and hands out commandDao, through which saved console commands are
 * read and written.
 */
package com.peltavik.pmmpplugins.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.db.CommandDao

/** The app's Room database, holding table Command (saved console commands). Room loads AppDb_Impl by name. */
abstract class AppDb : RoomDatabase() {
    abstract fun commandDao(): CommandDao

    companion object {
        @Volatile
        private var instance: AppDb? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the database is built, and
         * the second check inside synchronized stops two racing threads from each building one.
         */
        fun getDatabase(context: Context): AppDb = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context, AppDb::class.java, "app_database").build().also { instance = it }
        }
    }
}
