/*
 * Maps Weather objects to the WEATHER SQLite table for greenDAO. Four places use the same column
 * order (id, city, country, update time, data): Properties, the CREATE TABLE statement, the bind
 * indexes in bindValues and the cursor offsets in readEntity. A column that is added or moved must
 * be changed in all four. On insert, the entity is bound into a statement, SQLite assigns the _id,
 * and updateKeyAfterInsert copies it back into the entity. On read, an entity is built or refilled
 * from the cursor starting at the given offset.
 */
package com.lanvafen.v8launcher.database.weather;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class WeatherDao extends AbstractDao<Weather, Long>
{
	public static final String TABLENAME = "WEATHER";

	/**
	 * Properties of entity Weather.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties
	{
		/**
		 * Ordinal 0 matches bind index 1 and cursor offset+0; each later property is one step
		 * further along.
		 */
		public final static Property id = new Property(0, Long.class, "id", true, "_id");
		public final static Property city = new Property(1, String.class, "city", false, "CITY");
		public final static Property country = new Property(2, String.class, "country", false, "COUNTRY");
		public final static Property updateTime = new Property(3, long.class, "updatetime", false, "UPDATETIME");
		public final static Property data = new Property(4, String.class, "data", false, "DATA");
	}

	public WeatherDao(DaoConfig config, WeatherDaoSession daoSession)
	{
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists)
	{
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		db.execSQL("CREATE TABLE " + constraint + "'WEATHER' (" +
				"'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
				"'CITY' TEXT NOT NULL ," + // 1: city
				"'COUNTRY' TEXT NOT NULL ," + // 2: country
				"'UPDATETIME' INTEGER NOT NULL ," + // 3: updateTime
				"'DATA' TEXT NOT NULL );"); // 4: data
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists)
	{
		String sql = "DROP TABLE " + (ifExists? "IF EXISTS ": "") + "'WEATHER'";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, Weather entity)
	{
		// Statements are reused between entities, so clearing stops a null id from keeping the
		// previous entity's id; column 1 then stays NULL and AUTOINCREMENT picks the key.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null)
		{
			stmt.bindLong(1, id);
		}
		// City, country and data must be non-null: their columns are NOT NULL and
		// SQLiteStatement.bindString rejects null.
		stmt.bindString(2, entity.getCity());
		stmt.bindString(3, entity.getCountry());
		stmt.bindLong(4, entity.getUpdateTime());
		stmt.bindString(5, entity.getData());
	}

	/** @inheritdoc */
	@Override
	public Long readKey(Cursor cursor, int offset)
	{
		// A NULL _id becomes a null key rather than 0.
		return cursor.isNull(offset + 0)? null: cursor.getLong(offset + 0);
	}    

	/** @inheritdoc */
	@Override
	public Weather readEntity(Cursor cursor, int offset)
	{
		Weather entity = new Weather(
				cursor.isNull(offset + 0)? null: cursor.getLong(offset + 0), // id
				cursor.getString(offset + 1), // city
				cursor.getString(offset + 2), // country
				cursor.getLong(offset + 3), // updateTime
				cursor.getString(offset + 4) // data
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, Weather entity, int offset)
	{
		entity.setId(cursor.isNull(offset + 0)? null: cursor.getLong(offset + 0));
		entity.setCity(cursor.getString(offset + 1));
		entity.setCountry(cursor.getString(offset + 2));
		entity.setUpdateTime(cursor.getLong(offset + 3));
		entity.setData(cursor.getString(offset + 4));
	}

	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(Weather entity, long rowId)
	{
		// rowId is the AUTOINCREMENT _id, so from here on the entity carries its own key.
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Long getKey(Weather entity)
	{
		if (entity != null)
		{
			return entity.getId();
		}
		else
		{
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	protected boolean isEntityUpdateable()
	{
		return true;
	}

}
