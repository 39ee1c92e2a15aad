package com.lanvafen.v8launcher.LaunchModel;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Table and selection taken from a provider URI: the first path segment names the table, and a
 * second segment, when present, selects the row with that _id.
 */
class QueryArgs {
    public final String table;
    public final String selection;
    public final String[] selectionArgs;

    QueryArgs(Uri uri, String where, String[] args) {
        if (uri.getPathSegments().size() == 1) {
            this.table = uri.getPathSegments().get(0);
            this.selection = where;
            this.selectionArgs = args;
        } else if (uri.getPathSegments().size() != 2) {
            throw new IllegalArgumentException("Invalid URI: " + uri);
        } else if (!TextUtils.isEmpty(where)) {
            throw new UnsupportedOperationException("WHERE clause not supported: " + uri);
        } else {
            this.table = uri.getPathSegments().get(0);
            this.selection = "_id=?";
            this.selectionArgs = new String[]{uri.getPathSegments().get(1)};
        }
    }

    QueryArgs(Uri uri) {
        if (uri.getPathSegments().size() == 1) {
            this.table = uri.getPathSegments().get(0);
            this.selection = null;
            this.selectionArgs = null;
        } else {
            throw new IllegalArgumentException("Invalid URI: " + uri);
        }
    }
}
