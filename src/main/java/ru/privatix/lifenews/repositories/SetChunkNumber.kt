/*
 * Binds a chunk part number and the path into the DAO's setChunkNumberStatement and executes it
 * inside a Room transaction, which rolls back if the update throws.
 */
package ru.privatix.lifenews.repositories

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import ru.privatix.lifenews.domain.api.AppDatabaseHolder

fun setChunkNumber(path: String, chunkPart: Int) {
    val dao = AppDatabaseHolder.getDatabase().uploadDao()
    val database = dao.db as RoomDatabase
    database.assertNotSuspendingTransaction()
    val statement = (dao.setChunkNumberStatement as SharedSQLiteStatement).acquire()
    // Widened to Long, since a statement binds integers only as long.
    statement.bindLong(1, chunkPart.toLong())
    statement.bindString(2, path)
    database.beginTransaction()
    try {
        statement.executeUpdateDelete()
        database.setTransactionSuccessful()
    } finally {
        database.endTransaction()
        (dao.setChunkNumberStatement as SharedSQLiteStatement).release(statement)
    }
}
