/*
 * Binds a retry count, a caller-supplied time and the path into the DAO's
 * updateRetryCountStatement and executes it inside a Room transaction.
 */
package ru.privatix.lifenews.repositories

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import ru.privatix.lifenews.domain.api.AppDatabaseHolder

fun updateRetryCount(path: String, count: Int, time: Long) {
    val dao = AppDatabaseHolder.getDatabase().uploadDao()
    val database = dao.db as RoomDatabase
    database.assertNotSuspendingTransaction()
    val statement = (dao.updateRetryCountStatement as SharedSQLiteStatement).acquire()
    statement.bindLong(1, count.toLong())
    // The time is stored exactly as passed, and unlike setChunkId no clock is read here.
    statement.bindLong(2, time)
    statement.bindString(3, path)
    database.beginTransaction()
    try {
        statement.executeUpdateDelete()
        database.setTransactionSuccessful()
    } finally {
        // The rollback on failure and the release of the statement both happen here.
        database.endTransaction()
        (dao.updateRetryCountStatement as SharedSQLiteStatement).release(statement)
    }
}
