/*
 * Holds the SQL for the uploads table as Room objects that are built once per database: an
 * insert-or-replace adapter for whole rows, and shared UPDATE and DELETE statements. The functions
 * in `repositories` bind arguments to these and run them.
 */
package ru.privatix.lifenews.domain.api

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement

/** The uploads table's statements; the functions in `repositories` run them. */
class UploadDao(@JvmField val db: RoomDatabase) {
    @JvmField
    val insertionAdapter = object : EntityInsertionAdapter<FileUploadEntity>(db) {
        // The 19 columns here must stay in the same order as the values list in bind.
        override fun createQuery() =
            "INSERT OR REPLACE INTO `uploads` (`local_path`,`parent`,`prefix`,`anonim`,`remote_path`,`mlib_id`,`status`," +
                "`progress`,`started_ms`,`chunk_id`,`chunk_part`,`width`,`height`,`duration`,`size`,`content_type`," +
                "`err_time`,`retry_count`,`cover`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: FileUploadEntity) {
            // Booleans are stored as 1 or 0, status is stored by its enum name, and the Int
            // counters are widened to Long.
            val values = listOf<Any?>(
                entity.localPath, entity.parent, entity.prefix, if (entity.isAnonim) 1L else 0L, entity.remotePath,
                entity.mLibId, entity.status.name, entity.progress.toLong(), entity.startedMs, entity.chunkId,
                entity.chunkPart.toLong(), entity.width, entity.height, entity.duration, entity.size, entity.contentType,
                entity.errTime, entity.retryCount.toLong(), entity.cover
            )
            // SQLite parameters are numbered from 1, so value i is bound at i + 1.
            values.forEachIndexed { i, value ->
                when (value) {
                    null -> statement.bindNull(i + 1)
                    is String -> statement.bindString(i + 1, value)
                    is Long -> statement.bindLong(i + 1, value)
                    is Float -> statement.bindDouble(i + 1, value.toDouble())
                }
            }
        }
    }

    /**
     * Room's SharedSQLiteStatement compiles its SQL once and lends it to one caller at a time
     * through acquire and release.
     */
    private fun statement(sql: String) = object : SharedSQLiteStatement(db) {
        override fun createQuery() = sql
    }

    @JvmField
    val deleteAllStatement = statement("DELETE FROM uploads")
    /**
     * Twelve values are bound first, then local_path in the thirteenth position.
     */
    @JvmField
    val saveFinishStateStatement = statement(
        "UPDATE uploads SET mlib_id = ?, remote_path = ?, status = ?, progress = ?, cover = ?, chunk_id = ?, chunk_part = ?, " +
            "width = ?, height = ?, duration = ?, size = ?, content_type = ? WHERE local_path = ?"
    )
    @JvmField
    val setChunkIdStatement = statement("UPDATE uploads SET chunk_id = ?, started_ms = ? WHERE local_path = ?")
    @JvmField
    val setChunkNumberStatement = statement("UPDATE uploads SET chunk_part = ? WHERE local_path = ?")
    @JvmField
    val updateProgressStatement = statement("UPDATE uploads SET progress = ? WHERE local_path = ?")
    @JvmField
    val updateRetryCountStatement = statement("UPDATE uploads SET retry_count = ?, err_time = ? WHERE local_path = ?")
    @JvmField
    val updateStatusStatement = statement("UPDATE uploads SET status = ? WHERE local_path = ?")
}
