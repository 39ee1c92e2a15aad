package com.lanvafen.v8launcher.LaunchModel;

import android.database.Cursor;

public class CursorUtils {

    /**
     * Closes the cursor unless it is null or already closed.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
