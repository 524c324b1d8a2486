package ru.privatix.lifenews.domain.api

import android.app.Application
import androidx.room.Room
import ru.privatix.lifenews.database.AppDatabase

/** The one database of the process, opened on first use with the application's context. */
object AppDatabaseHolder {
    @Volatile
    private var database: AppDatabase? = null

    @JvmStatic
    fun getDatabase(): AppDatabase = database ?: synchronized(this) {
        database ?: Room.databaseBuilder(currentApplication(), AppDatabase::class.java, "lifenews.db").build().also { database = it }
    }
}

/** The running application (the app declares no Application class of its own). */
fun currentApplication(): Application =
    Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
