/*
 * Handles a schema version change by dropping the WEATHER table and recreating it through
 * onCreate, so every stored weather row is lost on upgrade.
 */
package com.lanvafen.v8launcher.database.weather;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class WeatherUpgradeHelper extends WeatherOpenHelper
{

	public WeatherUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory)
	{
		super(context, name, factory);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
		WeatherDaoMaster.dropAllTables(db, true);
		onCreate(db);
	}
}
