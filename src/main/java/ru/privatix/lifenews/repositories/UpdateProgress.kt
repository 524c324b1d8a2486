/*
 * Binds percent and the path into the DAO's updateProgressStatement and runs it inside a Room
 * transaction.
 */
package ru.privatix.lifenews.repositories

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import ru.privatix.lifenews.domain.api.AppDatabaseHolder

fun updateProgress(path: String, percent: Int) {
    val dao = AppDatabaseHolder.getDatabase().uploadDao()
    val database = dao.db as RoomDatabase
    database.assertNotSuspendingTransaction()
    val progressStatement = dao.updateProgressStatement as SharedSQLiteStatement
    val statement = progressStatement.acquire()
    // percent is bound as given, and nothing here clamps it to 0..100.
    statement.bindLong(1, percent.toLong())
    statement.bindString(2, path)
    database.beginTransaction()
    try {
        statement.executeUpdateDelete()
        database.setTransactionSuccessful()
    } finally {
        database.endTransaction()
        // Returns the statement to the same SharedSQLiteStatement it came from, even after a
        // failed update.
        progressStatement.release(statement)
    }
}
