/*
 * Executes the SharedSQLiteStatement held by the upload DAO as deleteAllStatement inside a Room
 * transaction, then returns the statement for reuse.
 */
package ru.privatix.lifenews.repositories

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import ru.privatix.lifenews.domain.api.AppDatabaseHolder

fun deleteAllUploads() {
    val dao = AppDatabaseHolder.getDatabase().uploadDao()
    val database = dao.db as RoomDatabase
    database.assertNotSuspendingTransaction()
    val statement = (dao.deleteAllStatement as SharedSQLiteStatement).acquire()
    database.beginTransaction()
    try {
        statement.executeUpdateDelete()
        database.setTransactionSuccessful()
    } finally {
        // Ending without setTransactionSuccessful rolls the transaction back, and the release that
        // follows still runs when the update throws.
        database.endTransaction()
        (dao.deleteAllStatement as SharedSQLiteStatement).release(statement)
    }
}
