package com.lanvafen.v8launcher.widget;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.text.TextUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A content provider the device has and Robolectric lacks (sms, contacts, media, call log,
 * calendar): each path is a table of the columns first inserted into it, queried as the real
 * providers are.
 */
public class StandInProvider extends ContentProvider {
    private SQLiteDatabase db;

    /** Puts an empty provider behind each authority. */
    static void register(String... authorities) {
        for (String authority : authorities) {
            Robolectric.buildContentProvider(StandInProvider.class).create(authority);
        }
    }

    /** Inserts a row given as column, value pairs (strings or whole numbers). */
    static void insert(Uri uri, Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] instanceof String) {
                values.put((String) pairs[i], (String) pairs[i + 1]);
            } else {
                values.put((String) pairs[i], ((Number) pairs[i + 1]).longValue());
            }
        }
        RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
    }

    private static String table(Uri uri) {
        return TextUtils.join("_", uri.getPathSegments());
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        try {
            return db.query(table(uri), projection, selection, args, null, null, order);
        } catch (SQLiteException e) {
            // Nothing was inserted there yet.
            return new MatrixCursor(projection == null ? new String[]{"_id"} : projection);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        db.execSQL("create table if not exists " + table(uri) + " (_id integer primary key, "
                + TextUtils.join(",", values.keySet()) + ")");
        return Uri.withAppendedPath(uri, Long.toString(db.insert(table(uri), null, values)));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
