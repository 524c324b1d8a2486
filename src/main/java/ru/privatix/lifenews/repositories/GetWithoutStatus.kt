/*
 * Returns every upload row whose status is none of the given Status values, as FileUploadEntity
 * objects. It builds a NOT IN clause with one placeholder per argument, binds each enum constant's
 * name, and reads the cursor with the same column mapping as getWithStatus. The cursor and the
 * pooled query are released in finally on every exit.
 */
package ru.privatix.lifenews.repositories

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.room.util.appendPlaceholders
import androidx.room.util.newStringBuilder
import ru.privatix.lifenews.database.entities.Status
import ru.privatix.lifenews.domain.api.AppDatabaseHolder
import ru.privatix.lifenews.domain.api.FileUploadEntity

fun getWithoutStatus(vararg status: Status): List<FileUploadEntity> {
    val dao = AppDatabaseHolder.getDatabase().uploadDao()
    val builder = newStringBuilder()
    builder.append("SELECT * FROM uploads WHERE status NOT IN (")
    val length = status.size
    // Example: excluding one status gives SELECT * FROM uploads WHERE status NOT IN (?). A row
    // whose status is NULL does not satisfy NOT IN against a non-empty list, so such rows are left
    // out. With no arguments SQLite treats NOT IN () as true, and every row is returned.
    appendPlaceholders(builder, length)
    // The bind count must equal the number of placeholders appended above.
    val query = RoomSQLiteQuery.acquire(builder.append(")").toString(), length)
    var index = 1
    for (item in status) {
        // Positions start at 1, and each status is bound by constant name, the same form valueOf
        // reads back.
        query.bindString(index, item.name)
        index++
    }
    val database = dao.db as RoomDatabase
    database.assertNotSuspendingTransaction()
    // The live, uncopied cursor is returned, with no cancellation signal.
    val cursor: Cursor = query(database, query, false, null)
    try {
        // A missing column throws IllegalArgumentException before any row is read.
        val localPathIndex = getColumnIndexOrThrow(cursor, "local_path")
        val parentIndex = getColumnIndexOrThrow(cursor, "parent")
        val prefixIndex = getColumnIndexOrThrow(cursor, "prefix")
        val anonimIndex = getColumnIndexOrThrow(cursor, "anonim")
        val remotePathIndex = getColumnIndexOrThrow(cursor, "remote_path")
        val mLibIdIndex = getColumnIndexOrThrow(cursor, "mlib_id")
        val statusIndex = getColumnIndexOrThrow(cursor, "status")
        val progressIndex = getColumnIndexOrThrow(cursor, "progress")
        val startedMsIndex = getColumnIndexOrThrow(cursor, "started_ms")
        val chunkIdIndex = getColumnIndexOrThrow(cursor, "chunk_id")
        val chunkPartIndex = getColumnIndexOrThrow(cursor, "chunk_part")
        val widthIndex = getColumnIndexOrThrow(cursor, "width")
        val heightIndex = getColumnIndexOrThrow(cursor, "height")
        val durationIndex = getColumnIndexOrThrow(cursor, "duration")
        val sizeIndex = getColumnIndexOrThrow(cursor, "size")
        val contentTypeIndex = getColumnIndexOrThrow(cursor, "content_type")
        val errTimeIndex = getColumnIndexOrThrow(cursor, "err_time")
        val retryCountIndex = getColumnIndexOrThrow(cursor, "retry_count")
        val coverIndex = getColumnIndexOrThrow(cursor, "cover")
        // The list is presized to the row count. The loop starts before the first row and visits
        // each row once.
        val list = ArrayList<FileUploadEntity>(cursor.count)
        while (cursor.moveToNext()) {
            val localPath = if (cursor.isNull(localPathIndex)) null else cursor.getString(localPathIndex)
            val parent = if (cursor.isNull(parentIndex)) null else cursor.getString(parentIndex)
            val prefix = if (cursor.isNull(prefixIndex)) null else cursor.getString(prefixIndex)
            // 0 maps to false and any other integer to true.
            val anonim = cursor.getInt(anonimIndex) != 0
            val remotePath = if (cursor.isNull(remotePathIndex)) null else cursor.getString(remotePathIndex)
            val mLibId = if (cursor.isNull(mLibIdIndex)) null else cursor.getString(mLibIdIndex)
            val statusName = if (cursor.isNull(statusIndex)) null else cursor.getString(statusIndex)
            // Unlike IN, NOT IN lets through a row whose status text names no Status constant, and
            // valueOf then throws IllegalArgumentException and aborts the whole call.
            val rowStatus = statusName?.let { Status.valueOf(it) }
                ?: throw IllegalStateException("Expected non-null ru.privatix.lifenews.database.entities.Status, but it was null.")
            // These integer and long columns are read with no isNull check.
            val progress = cursor.getInt(progressIndex)
            val startedMs = cursor.getLong(startedMsIndex)
            val chunkId = if (cursor.isNull(chunkIdIndex)) null else cursor.getString(chunkIdIndex)
            val chunkPart = cursor.getInt(chunkPartIndex)
            val width = if (cursor.isNull(widthIndex)) null else cursor.getFloat(widthIndex)
            val height = if (cursor.isNull(heightIndex)) null else cursor.getFloat(heightIndex)
            val duration = if (cursor.isNull(durationIndex)) null else cursor.getFloat(durationIndex)
            val size = if (cursor.isNull(sizeIndex)) null else cursor.getLong(sizeIndex)
            val contentType = if (cursor.isNull(contentTypeIndex)) null else cursor.getString(contentTypeIndex)
            val errTime = cursor.getLong(errTimeIndex)
            val retryCount = cursor.getInt(retryCountIndex)
            val cover = if (cursor.isNull(coverIndex)) null else cursor.getString(coverIndex)
            list.add(
                FileUploadEntity(
                    localPath, parent, prefix, anonim, remotePath, mLibId, rowStatus, progress, startedMs, chunkId,
                    chunkPart, width, height, duration, size, contentType, errTime, retryCount, cover
                )
            )
        }
        // An empty list when every row is excluded.
        return list
    } finally {
        // Closes the cursor and releases the pooled query on return or exception.
        cursor.close()
        query.release()
    }
}
