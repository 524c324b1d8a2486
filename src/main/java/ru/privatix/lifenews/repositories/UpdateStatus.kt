/*
 * Binds a Status constant's name, or NULL, together with the path into the DAO's
 * updateStatusStatement and executes it inside a Room transaction.
 */
package ru.privatix.lifenews.repositories

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import ru.privatix.lifenews.database.entities.Status
import ru.privatix.lifenews.domain.api.AppDatabaseHolder

fun updateStatus(path: String, status: Status?) {
    val dao = AppDatabaseHolder.getDatabase().uploadDao()
    val database = dao.db as RoomDatabase
    database.assertNotSuspendingTransaction()
    val statusStatement = dao.updateStatusStatement as SharedSQLiteStatement
    val statement = statusStatement.acquire()
    val statusName = status?.name
    // A null status is written as SQL NULL, and getByPath throws IllegalStateException when it
    // later reads such a row.
    if (statusName == null) {
        statement.bindNull(1)
    } else {
        statement.bindString(1, statusName)
    }
    statement.bindString(2, path)
    database.beginTransaction()
    try {
        statement.executeUpdateDelete()
        database.setTransactionSuccessful()
    } finally {
        database.endTransaction()
        // Runs after endTransaction, so the statement is returned for reuse even when the update
        // throws.
        statusStatement.release(statement)
    }
}
