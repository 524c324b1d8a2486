/*
 * Binds a chunk id, the current time and the path into the DAO's setChunkIdStatement and executes
 * it inside a Room transaction, rolling back if it throws.
 */
package ru.privatix.lifenews.repositories

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import ru.privatix.lifenews.domain.api.AppDatabaseHolder

fun setChunkId(path: String, chunkId: String?) {
    val dao = AppDatabaseHolder.getDatabase().uploadDao()
    // Read once before binding, in milliseconds since the epoch, and bound at position 2.
    val currentTimeMillis = System.currentTimeMillis()
    val database = dao.db as RoomDatabase
    database.assertNotSuspendingTransaction()
    val statement = (dao.setChunkIdStatement as SharedSQLiteStatement).acquire()
    // A null chunkId is written as SQL NULL rather than skipped.
    if (chunkId == null) {
        statement.bindNull(1)
    } else {
        statement.bindString(1, chunkId)
    }
    statement.bindLong(2, currentTimeMillis)
    statement.bindString(3, path)
    database.beginTransaction()
    try {
        statement.executeUpdateDelete()
        database.setTransactionSuccessful()
    } finally {
        database.endTransaction()
        (dao.setChunkIdStatement as SharedSQLiteStatement).release(statement)
    }
}
