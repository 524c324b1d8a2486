/*
 * Supplies Room's open helper for AppDatabase_Impl with the uploads schema at version 1 and with
 * its lifecycle hooks. createAllTables builds the uploads table and Room's master table. onOpen
 * attaches the opened database to impl and starts its invalidation tracker before the registered
 * callbacks run.
 */
package ru.privatix.lifenews.domain.api

import androidx.room.RoomDatabase
import androidx.room.RoomMasterTable
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import ru.privatix.lifenews.database.AppDatabase_Impl

/** The uploads schema (version 1) for AppDatabase_Impl's open helper. */
class DatabaseCallback(private val impl: AppDatabase_Impl) : RoomOpenHelper.Delegate(1) {
    override fun createAllTables(db: SupportSQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `uploads` (`local_path` TEXT NOT NULL, `parent` TEXT, `prefix` TEXT, " +
                "`anonim` INTEGER NOT NULL, `remote_path` TEXT, `mlib_id` TEXT, `status` TEXT NOT NULL, " +
                "`progress` INTEGER NOT NULL, `started_ms` INTEGER NOT NULL, `chunk_id` TEXT, `chunk_part` INTEGER NOT NULL, " +
                "`width` REAL, `height` REAL, `duration` REAL, `size` INTEGER, `content_type` TEXT, " +
                "`err_time` INTEGER NOT NULL, `retry_count` INTEGER NOT NULL, `cover` TEXT, PRIMARY KEY(`local_path`))"
        )
        // Room's master table holds the identity hash, which Room compares when it opens the
        // database.
        db.execSQL(RoomMasterTable.CREATE_QUERY)
        db.execSQL(RoomMasterTable.createInsertQuery("99058a120256f4975ee9c99536de665f"))
    }

    override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `uploads`")
    }

    override fun onCreate(db: SupportSQLiteDatabase) {
        // When callbacks returns null, no callback runs; each element is cast to
        // RoomDatabase.Callback.
        AppDatabase_Impl.callbacks(impl)?.forEach { (it as RoomDatabase.Callback).onCreate(db) }
    }

    override fun onOpen(db: SupportSQLiteDatabase) {
        // Runs first, so that the invalidation tracker and the callbacks work on the database that
        // was just opened.
        AppDatabase_Impl.setDatabase(impl, db)
        impl.initInvalidationTracker(db)
        AppDatabase_Impl.callbacks(impl)?.forEach { (it as RoomDatabase.Callback).onOpen(db) }
    }

    /**
     * Every schema is accepted as valid, whatever columns the uploads table has.
     */
    override fun onValidateSchema(db: SupportSQLiteDatabase) = RoomOpenHelper.ValidationResult(true, null)
}
