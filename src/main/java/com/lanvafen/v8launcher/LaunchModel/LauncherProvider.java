/*
 * Exposes the launcher's SQLite tables as a ContentProvider backed by the LauncherDbHelper created
 * in onCreate, which must run before any other call because every operation reads dbHelper. Each
 * operation turns the URI, plus any selection, into a QueryArgs that names the table and the final
 * selection. Insert rejects rows without an explicit _id, lets the helper see the values first,
 * and then notifies observers of the new row URI.
 */
package com.lanvafen.v8launcher.LaunchModel;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

public class LauncherProvider extends ContentProvider {
    LauncherDbHelper dbHelper;

    /**
     * Static, so it holds the most recently created provider for as long as the process lives.
     */
    private static LauncherProvider instance;

    public static int getMaxId(SQLiteDatabase db, String table) {
        Cursor c = db.rawQuery("SELECT MAX(_id) FROM " + table, null);
        int id = -1;
        // The -1 default survives only when the cursor is null or returns no row. A table whose
        // largest _id really is -1 also ends in the exception below.
        if (c != null && c.moveToNext()) {
            id = c.getInt(0);
        }
        if (c != null) {
            c.close();
        }
        if (id == -1) {
            throw new RuntimeException("Error: could not query max id in "
                    + table);
        }

        return id;
    }

    private static long insertRow(LauncherDbHelper helper, SQLiteDatabase db,
                                  String table, String nullColumnHack, ContentValues values) {
        if (values == null) {
            throw new RuntimeException("Error: attempting to insert null values");
        }

        if (!values.containsKey("_id")) {
            throw new RuntimeException("Error: attempting to add item without specifying an id");
        }

        // Called before the insert, so the helper sees the new _id even if db.insert then fails
        // and returns -1.
        helper.updateMaxId(table, values);

        return db.insert(table, nullColumnHack, values);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        QueryArgs info = new QueryArgs(uri, selection, selectionArgs);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        return db.delete(info.table, info.selection, info.selectionArgs);
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        QueryArgs info = new QueryArgs(uri, null, null);
        // Selection is passed as null, so only a selection derived from the URI itself makes this
        // an item type rather than a directory type.
        if (TextUtils.isEmpty(info.selection)) {
            return "vnd.android.cursor.dir/" + info.table;
        } else {
            return "vnd.android.cursor.item/" + info.table;
        }
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        QueryArgs info = new QueryArgs(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowId = insertRow(dbHelper, db, info.table, null, values);

        Uri rowUri = null;
        // db.insert returns -1 on failure, so a failed insert yields a null Uri and sends no
        // notification.
        if (rowId >= 0) {
            // Notify the change.
            rowUri = ContentUris.withAppendedId(uri, rowId);
            String notify = rowUri.getQueryParameter("notify");
            // Only a missing notify parameter or exactly "true" notifies, so "?notify=false" or
            // even "?notify=1" suppresses the change notification.
            if (notify == null || "true".equals(notify)) {
                getContext().getContentResolver().notifyChange(rowUri, null);
            }
        }

        return rowUri;
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        Log.d("LauncherProvider", "onCreate: "  + context);
        dbHelper = new LauncherDbHelper(context);
        instance = this;
        return true;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        QueryArgs info = new QueryArgs(uri, selection, selectionArgs);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(info.table);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The returned cursor is left open for the caller to close.
        return qb.query(db, projection, info.selection, info.selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        QueryArgs info = new QueryArgs(uri, selection, selectionArgs);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        return db.update(info.table, values, info.selection, info.selectionArgs);
    }
}
