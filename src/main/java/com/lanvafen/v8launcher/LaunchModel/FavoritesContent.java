/*
 * Holds the content URI of the favorites table, with its columns.
 */
package com.lanvafen.v8launcher.LaunchModel;

import android.net.Uri;

public final class FavoritesContent implements FavoritesColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.lanvafen.v8launcher.authority/favorites");
}
