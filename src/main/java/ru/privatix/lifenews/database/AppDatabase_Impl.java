/*
 * Room database implementation backed by one `uploads` table and one UploadDao. Room calls
 * createOpenHelper to build the SQLite helper, which uses a RoomOpenHelper with a DatabaseCallback
 * for open-time work. It calls createInvalidationTracker so that writes to `uploads` reach
 * observers. clearAllTables empties that table and compacts the file, and uploadDao lazily builds
 * one shared DAO. The static methods let outside code reach the inherited mCallbacks list and
 * mDatabase field, and every List accessor returns that same list.
 */
package ru.privatix.lifenews.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.privatix.lifenews.domain.api.DatabaseCallback;
import ru.privatix.lifenews.domain.api.UploadDao;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile is needed for the double-checked locking in uploadDao, so a thread taking the
  // unlocked fast path sees a fully constructed DAO.
  public volatile UploadDao uploadDao;

  // Accessors for the open-helper delegate, which lives outside this class
  public static List callbacks(AppDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbacks(AppDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List callbackList(AppDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List registeredCallbacks(AppDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List currentCallbacks(AppDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List databaseCallbacks(AppDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List roomCallbacks(AppDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  // Replaces the inherited database handle directly, without going through the open helper.
  public static void setDatabase(AppDatabase_Impl impl, SupportSQLiteDatabase database) {
    impl.mDatabase = database;
  }

  public static List listenerCallbacks(AppDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List activeCallbacks(AppDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // DatabaseCallback receives this database. Room uses the two hash strings to check the schema
    // identity recorded in the database file when it opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new DatabaseCallback(this), "99058a120256f4975ee9c99536de665f", "4cdc26c990472d1e82a1e92ea9e910d5");
    // config.name becomes the file name, and a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no shadow tables and no views, so `uploads` is the
    // only table tracked for invalidation.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "uploads");
  }

  @Override
  public void clearAllTables() {
    // Room throws here on the main thread unless main-thread queries were allowed, because the
    // delete, checkpoint and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `uploads`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs in finally, so the WAL is checkpointed into the main file even when the delete
      // failed. The cursor is closed at once so it holds no lock.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so the VACUUM is skipped while an enclosing
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // UploadDao is registered with an empty list because it needs no type converters.
    _typeConvertersMap.put(UploadDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public UploadDao uploadDao() {
    // Fast path without locking once the DAO exists.
    if (uploadDao != null) {
      return uploadDao;
    } else {
      synchronized(this) {
        // The second check under the lock stops two threads that both saw null from creating two
        // DAOs.
        if(uploadDao == null) {
          uploadDao = new UploadDao(this);
        }
        return uploadDao;
      }
    }
  }
}
