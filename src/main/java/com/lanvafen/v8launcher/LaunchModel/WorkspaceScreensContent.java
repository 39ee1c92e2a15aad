/*
 * Holds the content URI of the workspaceScreens table for classes in this package.
 */
package com.lanvafen.v8launcher.LaunchModel;

import android.net.Uri;

public final class WorkspaceScreensContent implements LauncherColumns {
    static final Uri CONTENT_URI = Uri.parse("content://com.lanvafen.v8launcher.authority/workspaceScreens");
}
