/*
 * Implements the app's database with a single table, app_updates, which maps each application id
 * to one integer version code. createOpenHelper wraps a schema-version-1 delegate in a
 * RoomOpenHelper: the delegate creates, drops and validates the table and records the open
 * database before the registered callbacks run. The same table name feeds the invalidation
 * tracker. clearAllTables and the lazily built update DAO both work on the helper's open database.
 */
package io.moreapps.app.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import app.data.update.AppUpdateDao;
import app.data.update.UpdateSource;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class MoreAppsDatabase_Impl extends MoreAppsDatabase {
  /**
   * Stays null until the first updateDao() call. It is volatile so a thread reading it outside the
   * lock sees a fully built DAO.
   */
  public volatile UpdateSource appUpdateDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The identity hash passed below must equal the one inserted into room_master_table in
    // createAllTables(); change both together.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      protected void createAllTables(final SupportSQLiteDatabase db) {
        // The application_id primary key allows one row per app, and neither column accepts NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `app_updates` (`application_id` TEXT NOT NULL, `version_code` INTEGER NOT NULL, PRIMARY KEY(`application_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // A fixed id makes INSERT OR REPLACE overwrite the same single row each time, so the table
        // never holds more than one hash.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e924f137a9f7619a54bbcfafcd4229a8')");
      }

      // Only app_updates is dropped. The loop calls nothing on the callbacks; it throws
      // NullPointerException if any list entry is null.
      @Override
      protected void dropAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `app_updates`");
        final List<RoomDatabase.Callback> _callbacks = MoreAppsDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            if (MoreAppsDatabase_Impl.this.mCallbacks.get(_i) == null) {
              throw new NullPointerException();
            }
          }
        }
      }

      // Runs after createAllTables on a fresh database. It only checks the callback list for null
      // entries, as dropAllTables does.
      @Override
      protected void onCreate(final SupportSQLiteDatabase db) {
        final List<RoomDatabase.Callback> _callbacks = MoreAppsDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            if (MoreAppsDatabase_Impl.this.mCallbacks.get(_i) == null) {
              throw new NullPointerException();
            }
          }
        }
      }

      @Override
      protected void onOpen(final SupportSQLiteDatabase db) {
        // The database is stored and the invalidation tracker is set up before the callbacks, which then run in list
        // order.
        MoreAppsDatabase_Impl.this.mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<RoomDatabase.Callback> _callbacks = MoreAppsDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            // A null entry in the list throws NullPointerException here, and later callbacks are
            // not run.
            MoreAppsDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Nothing needs restoring after a migration because onPreMigrate removes only FTS sync
      // triggers, and this schema has no FTS tables.
      @Override
      protected void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      protected void onPreMigrate(final SupportSQLiteDatabase db) {
        // Removes the full-text-search sync triggers before a migration changes tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // Must describe the same columns as the CREATE TABLE in createAllTables(). A mismatch is returned as a
        // failed result listing the expected and found schemas; it is not thrown.
        final HashMap<String, TableInfo.Column> _columnsAppUpdates = new HashMap<String, TableInfo.Column>(2);
        // Primary-key position 1 marks application_id as the only key column, and true requires
        // NOT NULL, matching the CREATE TABLE.
        _columnsAppUpdates.put("application_id", new TableInfo.Column("application_id", "TEXT", true, 1, null, 1));
        // Position 0 keeps version_code out of the key.
        _columnsAppUpdates.put("version_code", new TableInfo.Column("version_code", "INTEGER", true, 0, null, 1));
        // Both sets are empty because the created table has no foreign keys or indices; any found
        // on disk would fail the comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppUpdates = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppUpdates = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppUpdates = new TableInfo("app_updates", _columnsAppUpdates, _foreignKeysAppUpdates, _indicesAppUpdates);
        // Reads the columns, keys and indices the database actually holds, so the comparison below
        // is against the real file.
        final TableInfo _existingAppUpdates = TableInfo.read(db, "app_updates");
        if (! _infoAppUpdates.equals(_existingAppUpdates)) {
          return new RoomOpenHelper.ValidationResult(false, "app_updates(io.moreapps.app.models.AppUpdate).\n"
                  + " Expected:\n" + _infoAppUpdates + "\n"
                  + " Found:\n" + _existingAppUpdates);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e924f137a9f7619a54bbcfafcd4229a8", "4ee8d7b988d738b6b2056ba142827f21");
    // Only the context is required here; a null name is passed on unchanged to the helper
    // configuration.
    final Context _context = configuration.context;
    final String _name = configuration.name;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
    // The factory in the configuration decides which SQLite helper implementation is built around
    // the open callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Opening the writable database first makes sure the schema exists before rows are deleted.
    final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    beginTransaction();
    try {
      // Rows are removed but the table stays. If the DELETE throws, setTransactionSuccessful is
      // skipped, so endTransaction rolls the transaction back.
      _db.execSQL("DELETE FROM `app_updates`");
      setTransactionSuccessful();
    } finally {
      endTransaction();
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables or views; only app_updates is
    // watched.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "app_updates");
  }

  /**
   * Uses double-checked locking: the fast path skips the lock once the DAO exists, and the second
   * null check inside the lock stops two racing threads from building two instances.
   */
  @Override
  public UpdateSource updateDao() {
    if (appUpdateDao != null) {
      return appUpdateDao;
    } else {
      synchronized(this) {
        if(appUpdateDao == null) {
          appUpdateDao = new AppUpdateDao(this);
        }
        return appUpdateDao;
      }
    }
  }
}
