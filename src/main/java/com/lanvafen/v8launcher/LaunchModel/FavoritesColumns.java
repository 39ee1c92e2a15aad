/*
 * Column set for the favorites table, adding nothing to LauncherColumns.
 */
package com.lanvafen.v8launcher.LaunchModel;

interface FavoritesColumns extends LauncherColumns {
}
