/*
 * Plain data holder for one stored weather record: a database key, the city and country it belongs
 * to, an update timestamp and a data string; WeatherDao fills it from and writes it to the WEATHER
 * table.
 */
package com.lanvafen.v8launcher.database.weather;

public class Weather
{
	/**
	 * Null until the row is inserted; WeatherDao then sets it to the row id that SQLite assigned.
	 */
	private Long id;
	private String city;
	private String country;
	private long updateTime;
	private String data;

	public Weather()
	{
	}

	public Weather(Long id, String city, String country, long updateTime, String data)
	{
		this.id = id;
		this.city = city;
		this.country = country;
		this.updateTime = updateTime;
		this.data = data;
	}

	public Long getId()
	{
		return id;
	}

	public void setUpdateTime(long updateTime)
	{
		this.updateTime = updateTime;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public void setCity(String city)
	{
		this.city = city;
	}

	public String getCity()
	{
		return city;
	}

	public void setCountry(String country)
	{
		this.country = country;
	}

	public String getCountry()
	{
		return country;
	}


	public void setData(String data)
	{
		this.data = data;
	}

	public long getUpdateTime()
	{
		return updateTime;
	}

	public String getData()
	{
		return data;
	}
}
