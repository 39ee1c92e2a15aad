/*
 * Opens the launcher's SQLite database at version 1. On first creation it builds a favorites table
 * and a workspaceScreens table of screen ranks, then stores the EMPTY_DATABASE_CREATED preference
 * as true. It also keeps in memory the largest _id seen per table through updateMaxId.
 */
package com.lanvafen.v8launcher.LaunchModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanvafen.v8launcher.utils.SharedPrefs;

class LauncherDbHelper extends SQLiteOpenHelper {
	private final Context context;
	/**
	 * Running maxima of _id values, reset in onCreate and otherwise raised only by updateMaxId.
	 */
	private int favoritesMaxId = 0;
	private int screensMaxId = 0;

	public LauncherDbHelper(Context context) {
		super(context, "launcher.db", null, 1);
		this.context = context;
	}

	private void markEmptyDatabaseCreated() {
		SharedPrefs.saveBoolean(this.context, "EMPTY_DATABASE_CREATED", true);
	}

	private void createWorkspaceScreensTable(SQLiteDatabase sqliteDatabase) {
		sqliteDatabase.execSQL("CREATE TABLE workspaceScreens (_id INTEGER PRIMARY KEY,screenRank INTEGER);");
	}

	public int queryFavoritesMaxId(SQLiteDatabase sqliteDatabase) {
		return LauncherProvider.getMaxId(sqliteDatabase, "favorites");
	}

	/**
	 * Keeps the larger of the stored maximum and the _id in values. workspaceScreens updates
	 * screensMaxId, and any other table name updates favoritesMaxId. Example: with favoritesMaxId
	 * 5, _id 3 leaves it at 5 and _id 9 makes it 9. values must hold _id, because unboxing a
	 * missing one throws NullPointerException.
	 */
	public void updateMaxId(String tablename, ContentValues values) {
		int id = values.getAsInteger("_id");
		if ("workspaceScreens".equals(tablename)) {
			screensMaxId = Math.max(id, screensMaxId);
		} else {
			favoritesMaxId = Math.max(id, favoritesMaxId);
		}
	}

	public void onCreate(SQLiteDatabase sqliteDatabase) {
		favoritesMaxId = 1;
		screensMaxId = 0;
		sqliteDatabase.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY,title TEXT,intent TEXT,container INTEGER,screen INTEGER,cell INTEGER,itemType INTEGER,icon BLOB,version_code INTEGER,is_system INTEGER,is_hidden INTEGER,pkgName TEXT,downloadUrl TEXT,iconUrl TEXT);");
		
		createWorkspaceScreensTable(sqliteDatabase);
		
		// Queried after both tables exist, so it reads the freshly created favorites table.
		favoritesMaxId = queryFavoritesMaxId(sqliteDatabase);
		
		// SQLiteOpenHelper calls onCreate only when the database file is first created, so the
		// flag is written only then.
		markEmptyDatabaseCreated();
	}

	public void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j) {
	}
}
