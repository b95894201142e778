/*
 * Stores and reads app update records, each an application id with a version code, in the
 * app_updates table through Room. applyUpdates writes a whole batch inside one transaction using
 * an INSERT OR REPLACE adapter, so a row that conflicts on a unique key is replaced rather than
 * rejected. fetchUpdates builds an IN query with one placeholder per requested id and maps every
 * returned row back to an AppUpdate. Both hand a Callable to CoroutinesRoom.execute with the
 * caller's Continuation: the write passes true to run as a transaction, the read passes false. The
 * insert adapter is built once in the constructor and shared by every applyUpdates call.
 */
package app.data.update;

import android.database.Cursor;

import app.model.AppUpdate;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class AppUpdateDao implements UpdateSource {
    public final RoomDatabase database;

    public AppUpdateDao(final RoomDatabase database) {
        // The adapter compiles the statement from createQuery() and calls bind() once for each
        // entity it inserts.
        insertAdapter = new EntityInsertionAdapter<AppUpdate>(database) {
            @Override
            protected void bind(final SupportSQLiteStatement statement, final AppUpdate appUpdate) {
                // A null applicationId is bound as SQL NULL. Positions 1 and 2 match the two
                // placeholders in the statement returned by createQuery().
                if (appUpdate.getApplicationId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, appUpdate.getApplicationId());
                }
                final long versionCode = appUpdate.getVersionCode();
                statement.bindLong(2, versionCode);
            }

            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `app_updates` (`application_id`,`version_code`) VALUES (?,?)";
            }
        };
        this.database = database;
    }

    public final EntityInsertionAdapter<AppUpdate> insertAdapter;

    @Override
    public Object applyUpdates(final AppUpdate[] appUpdates, final Continuation<? super Unit> continuation) {

        // Passing true makes Room run this Callable as transactional work; the Callable still
        // opens and closes the transaction itself.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {

                // setTransactionSuccessful() is reached only after every insert has run without
                // throwing. endTransaction() runs on every path, including a failed insert.
                database.beginTransaction();
                try {
                    // The array is inserted in order; if one insert throws, the transaction is
                    // never marked successful, so endTransaction rolls back the rows already
                    // written.
                    insertAdapter.insert(appUpdates);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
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
        // For three ids, appendPlaceholders writes "?,?,?", giving "... in (?,?,?)"; an empty list
        // yields "in ()".
        final int size = applicationIds.size();
        StringUtil.appendPlaceholders(stringBuilder, size);
        stringBuilder.append(")");
        int n = 0;
        // The argument count equals the placeholder count, since the IN list is the query's only
        // bound part.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(stringBuilder.toString(), size + 0);

        // Bind indexes are 1-based; ++n gives 1..size in list order, matching the placeholders one
        // to one.
        for (final String value : applicationIds) {
            if (value == null) {
                query.bindNull(++n);
            } else {
                query.bindString(++n, value);
            }
        }
        return CoroutinesRoom.execute(this.database, false, new Callable<List<AppUpdate>>() {
            @Override
            public List<AppUpdate> call() throws Exception {
                // false asks for the cursor as is, without copying it, and null means no
                // cancellation signal.
                final Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    final int applicationIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "application_id");
                    final int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "version_code");
                    // The list is sized to the row count up front, so adding rows never grows it.
                    final ArrayList list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        list.add(new AppUpdate(cursor.getString(applicationIdIndex), cursor.getLong(versionCodeIndex)));
                    }
                    return list;
                } finally {
                    // The cursor is closed before the query is released back to Room's pool, on
                    // success and on a read or mapping failure alike.
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }
}
