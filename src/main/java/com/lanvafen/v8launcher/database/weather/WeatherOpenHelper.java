/*
 * Opens the weather database at WeatherDaoMaster.SCHEMA_VERSION and creates the WEATHER table when
 * the database is first created; subclasses supply the upgrade path.
 */
package com.lanvafen.v8launcher.database.weather;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public abstract class WeatherOpenHelper extends SQLiteOpenHelper
{

	public WeatherOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory)
	{
		// Raising WeatherDaoMaster.SCHEMA_VERSION triggers onUpgrade in the subclass.
		super(context, name, factory, WeatherDaoMaster.SCHEMA_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		Log.i("greenDAO", "Creating tables for schema version 2");
		// False is enough because onCreate only runs on a new database, where the table cannot
		// exist yet.
		WeatherDaoMaster.createAllTables(db, false);
	}
}
