package ru.privatix.lifenews.database

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import ru.privatix.lifenews.domain.api.UploadDao

/** The app's Room database: the uploads table (AppDatabase_Impl is its generated implementation). */
abstract class AppDatabase : RoomDatabase() {
    abstract fun uploadDao(): UploadDao

    /** For the open helper's delegate (DatabaseCallback), which is no subclass. */
    fun initInvalidationTracker(db: SupportSQLiteDatabase) = internalInitInvalidationTracker(db)
}
