/*
 * Builds one WeatherDao per session from the master's registered configuration and exposes it;
 * clear() empties that DAO's identity cache of Weather objects.
 */
package com.lanvafen.v8launcher.database.weather;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class WeatherDaoSession extends AbstractDaoSession
{

	private final DaoConfig weatherDaoConfig;

	private final WeatherDao weatherDao;

	public WeatherDaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap)
	{
		super(db);

		// Cloned so each session gets its own identity scope of the requested type instead of
		// sharing the master's config.
		weatherDaoConfig = daoConfigMap.get(WeatherDao.class).clone();
		weatherDaoConfig.initIdentityScope(type);

		weatherDao = new WeatherDao(weatherDaoConfig, this);

		registerDao(Weather.class, weatherDao);
	}

	public void clear()
	{
		weatherDaoConfig.getIdentityScope().clear();
	}

	public WeatherDao getWeatherDao()
	{
		return weatherDao;
	}

}
