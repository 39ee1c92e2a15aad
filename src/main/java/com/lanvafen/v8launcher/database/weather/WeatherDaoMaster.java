package com.lanvafen.v8launcher.database.weather;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 2): knows all DAOs.
 */
public class WeatherDaoMaster extends AbstractDaoMaster
{
	/**
	 * The version WeatherOpenHelper passes to SQLiteOpenHelper.
	 */
	public static final int SCHEMA_VERSION = 2;

	/** Creates underlying database table using DAOs. */
	public static void createAllTables(SQLiteDatabase db, boolean ifNotExists)
	{
		WeatherDao.createTable(db, ifNotExists);
	}

	/** Drops underlying database table using DAOs. */
	public static void dropAllTables(SQLiteDatabase db, boolean ifExists)
	{
		WeatherDao.dropTable(db, ifExists);
	}

	public WeatherDaoMaster(SQLiteDatabase db)
	{
		super(db, SCHEMA_VERSION);
		registerDaoClass(WeatherDao.class);
	}

	public WeatherDaoSession newSession()
	{
		// A session identity scope returns the same Weather instance for repeated loads of one id
		// within that session.
		return new WeatherDaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	public WeatherDaoSession newSession(IdentityScopeType type)
	{
		return new WeatherDaoSession(db, type, daoConfigMap);
	}

}
