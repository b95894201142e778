package app.data.update;

import android.database.Cursor;

import app.model.AppUpdate;

import g.b.k.r;
import g.r.d_2;
import g.r.i_2;
import g.r.k_2;
import g.t.a.f.f_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Each record is written and read as two columns, application_id and version_code.
 */
public final class AppUpdateDao implements UpdateSource {
    public final i_2 database;

    public AppUpdateDao(final i_2 database) {
        insertAdapter = new d_2(database) {
            @Override
            public void a(final f_2 statement, final Object value) {
                final AppUpdate appUpdate = (AppUpdate) value;
                // A null applicationId is bound as SQL NULL. Positions 1 and 2 match the two
                // placeholders in the statement returned by b().
                if (appUpdate.applicationId == null) {
                    statement.a.bindNull(1);
                } else {
                    statement.a.bindString(1, appUpdate.applicationId);
                }
                final long versionCode = appUpdate.versionCode;
                statement.a.bindLong(2, versionCode);
            }

            @Override
            public String b() {
                // With OR REPLACE, a new row that collides on a unique or primary key column
                // replaces the old row instead of failing the insert.
                return "INSERT OR REPLACE INTO `app_updates` (`application_id`,`version_code`) VALUES (?,?)";
            }
        };
        this.database = database;
    }

    public final d_2<AppUpdate> insertAdapter;

    @Override
    public Object applyUpdates(final AppUpdate[] appUpdates, final Continuation<? super Unit> continuation) {

        return g.r.b.a(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {

                // h() is reached only after every insert has run without throwing. e() runs on
                // every path, including a failed insert.
                database.c();
                try {
                    final f_2 statement = insertAdapter.a();
                    try {
                        for (final AppUpdate appUpdate : appUpdates) {
                            insertAdapter.a(statement, appUpdate);
                            statement.b.executeInsert();
                        }
                    } finally {
                        // Hands the statement back even when a bind or insert throws.
                        insertAdapter.a(statement);
                    }
                    database.h();
                    return Unit.INSTANCE;
                } finally {
                    database.e();
                }
            }
        }, continuation);
    }

    @Override
    public Object fetchUpdates(final List<String> applicationIds, final Continuation<? super List<AppUpdate>> continuation) {

        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SELECT ");
        stringBuilder.append("*");
        stringBuilder.append(" FROM app_updates WHERE application_id in (");
        final int size = applicationIds.size();
        g.r.q.c.a(stringBuilder, size);
        stringBuilder.append(")");
        // The loop binds exactly size values at positions 1 to size, so the placeholder list built
        // above must have size entries. A null id is bound as NULL, and an IN test never matches
        // NULL.
        int n = 0;
        final k_2 query = k_2.a(stringBuilder.toString(), size + 0);

        for (final String value : applicationIds) {
            if (value == null) {
                query.bindNull(++n);
            } else {
                query.bindString(++n, value);
            }
        }
        return g.r.b.a(this.database, false, new Callable<List<AppUpdate>>() {
            @Override
            public List<AppUpdate> call() throws Exception {
                final Cursor cursor = g.r.q.b.a(database, query, false, null);
                try {
                    final int applicationIdIndex = r.a(cursor, "application_id");
                    final int versionCodeIndex = r.a(cursor, "version_code");
                    // The list is presized to the row count, and each row becomes one AppUpdate in
                    // cursor order.
                    final ArrayList list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        list.add(new AppUpdate(cursor.getString(applicationIdIndex), cursor.getLong(versionCodeIndex)));
                    }
                    return list;
                } finally {
                    // Cursor and query are both released on every path, including a failed read.
                    cursor.close();
                    query.e();
                }
            }
        }, continuation);
    }
}
