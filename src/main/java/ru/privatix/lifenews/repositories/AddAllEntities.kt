/*
 * Inserts a list of FileUploadEntity objects through the upload DAO's insertionAdapter inside one
 * Room transaction, so if the insert throws, the transaction is rolled back and none of the list
 * is committed.
 */
package ru.privatix.lifenews.repositories

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import ru.privatix.lifenews.domain.api.AppDatabaseHolder
import ru.privatix.lifenews.domain.api.FileUploadEntity

fun addAllEntities(list: List<FileUploadEntity>) {
    val dao = AppDatabaseHolder.getDatabase().uploadDao()
    val entities = list.toTypedArray()
    val database = dao.db as RoomDatabase
    database.assertNotSuspendingTransaction()
    database.beginTransaction()
    try {
        (dao.insertionAdapter as EntityInsertionAdapter<FileUploadEntity>).insert(entities)
        database.setTransactionSuccessful()
    } finally {
        database.endTransaction()
    }
}
