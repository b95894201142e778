package io.moreapps.app.db;

import android.content.Context;

import app.data.update.AppUpdateDao;
import app.data.update.UpdateSource;
import g.r.g_2;
import g.r.i_2;
import g.r.j_2;
import g.r.q.d_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class MoreAppsDatabase_Impl extends MoreAppsDatabase {
  public volatile UpdateSource appUpdateDao;

  @Override
  public g.t.a.c a(g.r.c configuration) {
    // The identity hash passed below must equal the one inserted into room_master_table in a();
    // change both together.
    final j_2 _openCallback = new j_2(configuration, new j_2.a(1) {
      @Override
      public void a(final g.t.a.b db) {
        ((g.t.a.f.a) db).a.execSQL("CREATE TABLE IF NOT EXISTS `app_updates` (`application_id` TEXT NOT NULL, `version_code` INTEGER NOT NULL, PRIMARY KEY(`application_id`))");
        final g.t.a.f.a _frameworkDb = (g.t.a.f.a) db;
        _frameworkDb.a.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row with id 42, so running this again never duplicates
        // it.
        _frameworkDb.a.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e924f137a9f7619a54bbcfafcd4229a8')");
      }

      @Override
      public void b(final g.t.a.b db) {
        ((g.t.a.f.a) db).a.execSQL("DROP TABLE IF EXISTS `app_updates`");
        // This only checks that no registered callback is null, throwing NullPointerException on a
        // null entry. No callback is called.
        final List<i_2.b> _callbacks = MoreAppsDatabase_Impl.this.h_4;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            if (MoreAppsDatabase_Impl.this.h_4.get(_i) == null) {
              throw new NullPointerException();
            }
          }
        }
      }

      @Override
      public void c(final g.t.a.b db) {
        final List<i_2.b> _callbacks = MoreAppsDatabase_Impl.this.h_4;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            if (MoreAppsDatabase_Impl.this.h_4.get(_i) == null) {
              throw new NullPointerException();
            }
          }
        }
      }

      @Override
      public void d(final g.t.a.b db) {
        // The database is stored and e.a(db) runs before the callbacks, which then run in list
        // order.
        MoreAppsDatabase_Impl.this.a_3 = db;
        MoreAppsDatabase_Impl.this.e.a(db);
        final List<i_2.b> _callbacks = MoreAppsDatabase_Impl.this.h_4;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            MoreAppsDatabase_Impl.this.h_4.get(_i).a(db);
          }
        }
      }

      @Override
      public void e(final g.t.a.b db) {
      }

      @Override
      public void f(final g.t.a.b db) {
        g.r.q.b.a(db);
      }

      @Override
      public j_2.b g(final g.t.a.b db) {
        // Must describe the same columns as the CREATE TABLE in a(). A mismatch is returned as a
        // failed result listing the expected and found schemas; it is not thrown.
        final HashMap<String, d_2.a> _columnsAppUpdates = new HashMap<String, d_2.a>(2);
        _columnsAppUpdates.put("application_id", new d_2.a("application_id", "TEXT", true, 1, null, 1));
        _columnsAppUpdates.put("version_code", new d_2.a("version_code", "INTEGER", true, 0, null, 1));
        final HashSet<d_2.b> _foreignKeysAppUpdates = new HashSet<d_2.b>(0);
        final HashSet<d_2.d_3> _indicesAppUpdates = new HashSet<d_2.d_3>(0);
        final d_2 _infoAppUpdates = new d_2("app_updates", _columnsAppUpdates, _foreignKeysAppUpdates, _indicesAppUpdates);
        final d_2 _existingAppUpdates = d_2.a(db, "app_updates");
        if (! _infoAppUpdates.equals(_existingAppUpdates)) {
          return new j_2.b(false, "app_updates(io.moreapps.app.models.AppUpdate).\n"
                  + " Expected:\n" + _infoAppUpdates + "\n"
                  + " Found:\n" + _existingAppUpdates);
        }
        return new j_2.b(true, null);
      }
    }, "e924f137a9f7619a54bbcfafcd4229a8", "4ee8d7b988d738b6b2056ba142827f21");
    final Context _context = configuration.b;
    final String _name = configuration.c;
    // Only the context is required here; _name is passed on unchecked.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final g.t.a.c.b _sqliteConfig = new g.t.a.c.b(_context, _name, _openCallback, false);
    final g.t.a.c _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public g_2 d() {
    // There are no shadow tables or views; app_updates is the only tracked table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new g_2(this, _shadowTablesMap, _viewTables, "app_updates");
  }

  @Override
  public UpdateSource getAppUpdateDao() {
    // Double-checked creation: the volatile field lets later calls skip the lock, and the lock
    // ensures one AppUpdateDao per database instance.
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
