/*
 * Looks up one row of the uploads table by local_path and maps it to a FileUploadEntity, or
 * returns null when no row matches. A pooled RoomSQLiteQuery carries the bound path. The cursor is
 * read column by column, with isNull checks on the nullable fields. Both the cursor and the query
 * are released in finally, whatever the outcome.
 */
package ru.privatix.lifenews.repositories

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import ru.privatix.lifenews.database.entities.Status
import ru.privatix.lifenews.domain.api.AppDatabaseHolder
import ru.privatix.lifenews.domain.api.FileUploadEntity

fun getByPath(path: String): FileUploadEntity? {
    val dao = AppDatabaseHolder.getDatabase().uploadDao()
    // The second argument declares one bind slot, matching the single ? in the SQL.
    val query = RoomSQLiteQuery.acquire("SELECT * FROM uploads WHERE local_path = ?", 1)
    query.bindString(1, path)
    val database = dao.db as RoomDatabase
    database.assertNotSuspendingTransaction()
    // The copy flag false and the null cancellation signal give the live cursor, which must stay
    // open until every column below has been read.
    val cursor: Cursor = query(database, query, false, null)
    try {
        // All indices are resolved before checking for a row, so a schema lacking any of these
        // columns throws IllegalArgumentException even when the path has no match.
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
        // An empty result gives null. With several rows for the same path, only the first is
        // returned, and with no ORDER BY which one comes first is not defined.
        if (!cursor.moveToFirst()) {
            return null
        }
        val localPath = if (cursor.isNull(localPathIndex)) null else cursor.getString(localPathIndex)
        val parent = if (cursor.isNull(parentIndex)) null else cursor.getString(parentIndex)
        val prefix = if (cursor.isNull(prefixIndex)) null else cursor.getString(prefixIndex)
        // 0 maps to false and any other integer to true.
        val anonim = cursor.getInt(anonimIndex) != 0
        val remotePath = if (cursor.isNull(remotePathIndex)) null else cursor.getString(remotePathIndex)
        val mLibId = if (cursor.isNull(mLibIdIndex)) null else cursor.getString(mLibIdIndex)
        val statusName = if (cursor.isNull(statusIndex)) null else cursor.getString(statusIndex)
        // The stored text must be an exact Status constant name. A NULL column throws
        // IllegalStateException, and an unknown name throws IllegalArgumentException from valueOf.
        val status = statusName?.let { Status.valueOf(it) }
            ?: throw IllegalStateException("Expected non-null ru.privatix.lifenews.database.entities.Status, but it was null.")
        // progress, started_ms, chunk_part, err_time and retry_count are read with no isNull
        // check.
        val progress = cursor.getInt(progressIndex)
        val startedMs = cursor.getLong(startedMsIndex)
        val chunkId = if (cursor.isNull(chunkIdIndex)) null else cursor.getString(chunkIdIndex)
        val chunkPart = cursor.getInt(chunkPartIndex)
        // Width, height and duration come back as Float and size as Long, each null when its
        // column is NULL.
        val width = if (cursor.isNull(widthIndex)) null else cursor.getFloat(widthIndex)
        val height = if (cursor.isNull(heightIndex)) null else cursor.getFloat(heightIndex)
        val duration = if (cursor.isNull(durationIndex)) null else cursor.getFloat(durationIndex)
        val size = if (cursor.isNull(sizeIndex)) null else cursor.getLong(sizeIndex)
        val contentType = if (cursor.isNull(contentTypeIndex)) null else cursor.getString(contentTypeIndex)
        val errTime = cursor.getLong(errTimeIndex)
        val retryCount = cursor.getInt(retryCountIndex)
        val cover = if (cursor.isNull(coverIndex)) null else cursor.getString(coverIndex)
        return FileUploadEntity(
            localPath, parent, prefix, anonim, remotePath, mLibId, status, progress, startedMs, chunkId,
            chunkPart, width, height, duration, size, contentType, errTime, retryCount, cover
        )
    } finally {
        // Runs on every exit, including the early null return and any exception above, so neither
        // the cursor nor the pooled query is left held.
        cursor.close()
        query.release()
    }
}
