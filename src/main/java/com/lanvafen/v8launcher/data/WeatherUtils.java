/*
 * Parses a weather JSON response into WeatherData and keeps raw responses per city and country in
 * a local database named weather_db. parseWeather walks the query, results, channel and item nodes
 * and converts Fahrenheit temperatures with toCelsius. loadAll, deleteWeather and saveWeather each
 * open a helper, DAO master and session, run their query, then release all three through
 * closeQuietly. Those three are static synchronized, so they share the class lock and run one at a
 * time across threads.
 */
package com.lanvafen.v8launcher.data;

import android.content.Context;
import android.text.TextUtils;

import com.lanvafen.v8launcher.database.weather.Weather;
import com.lanvafen.v8launcher.database.weather.WeatherDao;
import com.lanvafen.v8launcher.database.weather.WeatherDaoMaster;
import com.lanvafen.v8launcher.database.weather.WeatherDaoSession;
import com.lanvafen.v8launcher.database.weather.WeatherUpgradeHelper;
import com.lanvafen.v8launcher.weather.WeatherData;
import com.lanvafen.v8launcher.weather.WeatherForecast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Weather Util
 * <p/>
 * Weather response parser and local weather storage.
 */
public class WeatherUtils {

    /**
     * Rounds up, not to nearest: 75°F gives 43×5/9 = 23.9, returned as 24; 31°F gives -0.56,
     * returned as 0.
     */
    private static int toCelsius(int f) {
        //(32°F − 32) × 5/9 = 0°C
        return (int) Math.ceil((f - 32.0F) * 5.0F / 9.0F);
    }

    /**
     * Combines the two string hashes by XOR, a null side counting as 0; swapping city and country
     * gives the same value, and equal non-null strings give 0.
     */
    public static int hashOf(String city, String country) {
        int cityHashCode = city == null ? 0 : city.hashCode();
        int countryHashCode = country == null ? 0 : country.hashCode();
        return cityHashCode ^ countryHashCode;
    }

    public static WeatherData parseWeather(String city, String country, String jsonString) {
        // Both names are required; with them present but no JSON text, the result carries only
        // city and country.
        if (TextUtils.isEmpty(country) || TextUtils.isEmpty(city)) {
            return null;
        }
        WeatherData result = new WeatherData();
        result.city = city;
        result.country = country;
        try {
            if (!TextUtils.isEmpty(jsonString)) {

                // org.json getters throw JSONException for a missing key instead of returning
                // null, so a missing required node ends in the catch below, which returns what was
                // filled so far.
                JSONObject jsonRoot = new JSONObject(jsonString);
                JSONObject query = jsonRoot.getJSONObject("query");
                if (query == null) {
                    return null;
                }

                // A JSON null results node returns the result with only city and country set.
                if (query.has("results") && query.getString("results").equals("null")) {
                    return result;
                }

                JSONObject results = query.getJSONObject("results");
                if (results == null) {
                    return null;
                }

                JSONObject channel = results.getJSONObject("channel");
                if (channel == null) {
                    return null;
                }

                // Wind, atmosphere and astronomy nodes are optional; each is read only if present.
                if (channel.has("wind")) {
                    JSONObject windNode = channel.getJSONObject("wind");
                    result.windDirection = windNode.getInt("direction");
                    result.windSpeed = windNode.getInt("speed");
                }

                if (channel.has("atmosphere")) {
                    JSONObject atmosphereNode = channel.getJSONObject("atmosphere");
                    result.humidity = atmosphereNode.getInt("humidity");
                    result.visibility = atmosphereNode.getInt("visibility");
                }

                if (channel.has("astronomy")) {
                    JSONObject astronomyNode = channel.getJSONObject("astronomy");
                    result.sunrise = astronomyNode.getString("sunrise");
                    result.sunset = astronomyNode.getString("sunset");
                }

                JSONObject itemNode = channel.getJSONObject("item");
                if (itemNode == null) {
                    return null;
                }

                JSONObject conditionNode = itemNode.getJSONObject("condition");
                if (conditionNode == null) {
                    return null;
                }

                JSONArray forecastNode = itemNode.getJSONArray("forecast");
                if (forecastNode != null) {
                    // Cleared first so the list holds only this response's days.
                    result.forecastList.clear();

                    for (int i = 0; i < forecastNode.length(); i++) {
                        JSONObject obj = (JSONObject) forecastNode.get(i);
                        WeatherForecast fc = new WeatherForecast();
                        fc.code = obj.getInt("code");
                        fc.day = obj.getString("day");
                        fc.date = obj.getString("date");
                        final int tempF_HI = obj.getInt("high");
                        fc.setHighTemperatureF(tempF_HI);
                        final int tempF_LO = obj.getInt("low");
                        fc.setLowTemperatureF(tempF_LO);
                        fc.setHighTemperatureC(toCelsius(tempF_HI));
                        fc.setLowTemperatureC(toCelsius(tempF_LO));
                        // The first forecast day also supplies the overall high and low, e.g. high
                        // 80 and low 60 become 27 and 16 in Celsius.
                        if (i == 0) {
                            result.setHighTemperatureF(tempF_HI);
                            result.setHighTemperatureC(toCelsius(tempF_HI));
                            result.setLowTemperatureF(tempF_LO);
                            result.setLowTemperatureC(toCelsius(tempF_LO));
                        }
                        fc.text = obj.getString("text");
                        result.forecastList.add(fc);
                    }
                }

                // Read after the forecast loop, so a bad forecast entry throws before the current
                // temperature, code and text are set.
                int tempF = conditionNode.getInt("temp");
                result.setCurTemperatureF(tempF);
                result.setCurTemperatureC(toCelsius(tempF));
                result.code = conditionNode.getInt("code");
                result.weatherInfo = conditionNode.getString("text");

                // The trailing Z is matched as a literal and marks UTC, so the time is read in UTC.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                try {
                    // A missing created key throws JSONException, caught by the outer handler with
                    // updateTime left unchanged; only a malformed timestamp reaches the fallback
                    // below.
                    Date uptime = sdf.parse(query.getString("created"));
                    long time = uptime.getTime();
                    result.updateTime = time;
                } catch (ParseException e) {
                    e.printStackTrace();
                    // Falls back to the current time only if no time was set yet.
                    if (result.updateTime == 0) {
                        result.updateTime = System.currentTimeMillis();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Load all weather data that stored in the local database.
     */
    public static synchronized ArrayList loadAll(final Context context) {
        ArrayList results = new ArrayList();

        WeatherUpgradeHelper helper = null;
        WeatherDaoMaster daoMaster = null;
        WeatherDaoSession daoSession = null;
        WeatherDao weatherDao;
        // Anything thrown while opening the database or session is caught, whatever was created is
        // closed, and an empty list is returned.
        try {
            helper = new WeatherUpgradeHelper(context, "weather_db", null);
            daoMaster = new WeatherDaoMaster(helper.getWritableDatabase());
            daoSession = daoMaster.newSession();
            weatherDao = daoSession.getWeatherDao();
        } catch (Exception e) {
            closeQuietly(helper, daoMaster, daoSession);
            return new ArrayList(1);
        }

        // Unfiltered query returning every stored row.
        List<Weather> weather = weatherDao.queryBuilder().build().list();
        results.addAll(weather);

        closeQuietly(helper, daoMaster, daoSession);
        return results;
    }

    /**
     * Delete weather
     *
     * @param city    city of the weather data to delete
     * @param country country of the weather data to delete
     */
    public static synchronized void deleteWeather(final Context context, String city, String country) {
        // Entries named Unknown are never deleted, matching saveWeather, which never stores them.
        if (city.equals("Unknown") || country.equals("Unknown")) {
            return;
        }

        WeatherUpgradeHelper helper = null;
        WeatherDaoMaster daoMaster = null;
        WeatherDaoSession daoSession = null;
        WeatherDao weatherDao;
        try {
            helper = new WeatherUpgradeHelper(context, "weather_db", null);
            daoMaster = new WeatherDaoMaster(helper.getWritableDatabase());
            daoSession = daoMaster.newSession();
            weatherDao = daoSession.getWeatherDao();
        } catch (Exception e) {
            closeQuietly(helper, daoMaster, daoSession);
            return;
        }

        // Find all city matches
        List<Weather> lists = weatherDao.queryBuilder().where(
                WeatherDao.Properties.city.eq(city),
                WeatherDao.Properties.country.eq(country)
        ).build().list();

        // Every row whose city and country both match is removed, so duplicates go too.
        for (Weather w : lists) {
            weatherDao.delete(w);
        }

        closeQuietly(helper, daoMaster, daoSession);
    }

    public static synchronized void saveWeather(final Context context, String city, String country, String content) {
        // Empty names and the name Unknown are rejected, so no row is ever saved under them.
        if (TextUtils.isEmpty(city) || TextUtils.isEmpty(country)
                || TextUtils.equals(city, "Unknown") || TextUtils.equals(country, "Unknown")) {
            return;
        }

        WeatherUpgradeHelper helper = null;
        WeatherDaoMaster daoMaster = null;
        WeatherDaoSession daoSession = null;
        WeatherDao weatherDao;
        try {
            // The application context is passed to the helper here, while loadAll and
            // deleteWeather pass the caller's context.
            helper = new WeatherUpgradeHelper(context.getApplicationContext(), "weather_db", null);
            daoMaster = new WeatherDaoMaster(helper.getWritableDatabase());
            daoSession = daoMaster.newSession();
            weatherDao = daoSession.getWeatherDao();
        } catch (Exception e) {
            closeQuietly(helper, daoMaster, daoSession);
            return;
        }

        // Find the stored entry for this city
        Weather found = weatherDao.queryBuilder().where(
                WeatherDao.Properties.city.eq(city),
                WeatherDao.Properties.country.eq(country)
        ).build().unique();

        // A missing pair gets a new Weather stamped with the current time; a found row keeps its
        // identity and takes the new content and time, so insertOrReplace overwrites it rather
        // than adding a second row.
        if (found == null) {
            found = new Weather(null, city, country, System.currentTimeMillis(), content);
        } else {
            found.setCity(city);
            found.setCountry(country);
            found.setData(content);
            found.setUpdateTime(System.currentTimeMillis());
        }

        weatherDao.insertOrReplace(found);

        closeQuietly(helper, daoMaster, daoSession);
    }

    /**
     * Each release step has its own try, so a failure, or a null left by a setup that failed part
     * way, does not skip the later steps; the session is cleared before the database and helper
     * are closed.
     */
    private static void closeQuietly(WeatherUpgradeHelper helper, WeatherDaoMaster daoMaster, WeatherDaoSession daoSession) {
        try {
            daoSession.clear();
        } catch (Exception e) {
        }

        try {
            daoMaster.getDatabase().close();
        } catch (Exception e) {
        }

        try {
            helper.close();
        } catch (Exception e) {

        }
    }

}
