/*
 * Updates the upload row for a local path with values taken from a Media object, executing the
 * DAO's saveFinishStateStatement inside a Room transaction. Missing Media fields are replaced by
 * defaults before binding, so no parameter is bound as SQL NULL.
 */
package ru.privatix.lifenews.repositories

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import ru.privatix.lifenews.database.entities.Status
import ru.privatix.lifenews.domain.api.AppDatabaseHolder
import ru.privatix.lifenews.domain.api.Media

fun saveFinishState(
    path: String,
    media: Media,
) {
    val dao = AppDatabaseHolder.getDatabase().uploadDao()
    val mLibId = media.mLibId.orEmpty()
    val remotePath = media.remotePath.orEmpty()
    val status = Status.COMPLETED
    // Example: with fileMeta null, width, height and duration become 0f, size 0L, and content type
    // and cover empty strings.
    val width = media.fileMeta?.dimensions?.width ?: 0f
    val height = media.fileMeta?.dimensions?.height ?: 0f
    val duration = media.fileMeta?.duration ?: 0f
    val size = media.fileMeta?.size ?: 0L
    val contentType = media.fileMeta?.contentType.orEmpty()
    val cover = media.fileMeta?.cover.orEmpty()
    val database = dao.db as RoomDatabase
    database.assertNotSuspendingTransaction()
    val statement = (dao.saveFinishStateStatement as SharedSQLiteStatement).acquire()
    // Positions 1 to 13 must follow the placeholder order of the statement's SQL. Position 3 gets
    // COMPLETED's name, 4 the constant 100, and the path comes last at 13.
    statement.bindString(1, mLibId)
    statement.bindString(2, remotePath)
    statement.bindString(3, status.name)
    statement.bindLong(4, 100)
    statement.bindString(5, cover)
    statement.bindString(6, "")
    statement.bindLong(7, 0)
    // The Float values are widened to Double, since a statement binds real numbers only through
    // bindDouble.
    statement.bindDouble(8, width.toDouble())
    statement.bindDouble(9, height.toDouble())
    statement.bindDouble(10, duration.toDouble())
    statement.bindLong(11, size)
    statement.bindString(12, contentType)
    statement.bindString(13, path)
    database.beginTransaction()
    try {
        statement.executeUpdateDelete()
        database.setTransactionSuccessful()
    } finally {
        database.endTransaction()
        (dao.saveFinishStateStatement as SharedSQLiteStatement).release(statement)
    }
}
