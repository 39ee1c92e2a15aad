/*
 * reply turns a city and an instant into the reply map. It finds the city's local date through
 * offsetHours, builds today and six more days with day, and places sunrise and sunset with sun and
 * clock. With no city it returns a count of 0 and null results.
 */
package com.lanvafen.v8launcher.server;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the stand-in server for the app's hosts (see StandInServer).
 *
 * Weather in the shape of the old YQL weather.forecast reply, in degrees F, computed for a city
 * and a date from the city's climate line: a yearly cosine around the mean (warmest in July in the
 * north, in January in the south), a day-to-day wobble and the sky both drawn from a hash of city
 * and date (so a day's weather is the same in every reply), the wet share deciding rain or snow,
 * and sunrise and sunset from the latitude and the day of the year. The city's clock is its
 * longitude's hour offset from UTC.
 */
final class Weather {

    private static final int FORECAST_DAYS = 7;

    private Weather() {
    }

    static final class Day {
        int high;
        int low;
        int code;
        String text;
        int wind;
        boolean precipitation;
    }

    static Day day(Cities.City c, LocalDate date) {
        String seed = c.name + "|" + c.iso + "|" + date;
        double peakDay = c.lat >= 0 ? 200 : 17;
        double seasonal = Math.cos(2 * Math.PI * (date.getDayOfYear() - peakDay) / 365.25);
        double wobble = (DataFiles.fraction(seed + "|t") - 0.5) * 8;
        double mean = c.mean + c.swing * seasonal + wobble;
        double sky = DataFiles.fraction(seed + "|sky");
        Day d = new Day();
        d.precipitation = sky < c.wet;
        // Dry places swing more between day and night; wet days swing less.
        double range = 8 + 10 * (1 - c.wet);
        if (d.precipitation) {
            range *= 0.6;
        }
        d.high = (int) Math.round(mean + range / 2);
        d.low = (int) Math.round(mean - range / 2);
        d.wind = (int) Math.round(4 + DataFiles.fraction(seed + "|wind") * 14 + (d.precipitation ? 6 : 0));
        if (d.precipitation) {
            if (d.high <= 34) {
                set(d, 16, "Snow");
            } else if (d.low <= 32) {
                set(d, 5, "Mixed Rain And Snow");
            } else if (mean >= 68 && sky < c.wet * 0.3) {
                set(d, 4, "Thunderstorms");
            } else {
                set(d, 12, "Rain");
            }
        } else {
            double v = (sky - c.wet) / (1 - c.wet);
            if (d.wind >= 17) {
                set(d, 24, "Windy");
            } else if (v < 0.35) {
                if (d.high >= 95) {
                    set(d, 36, "Hot");
                } else {
                    set(d, 32, "Sunny");
                }
            } else if (v < 0.6) {
                set(d, 30, "Partly Cloudy");
            } else if (v < 0.8) {
                set(d, 28, "Mostly Cloudy");
            } else {
                set(d, 26, "Cloudy");
            }
        }
        return d;
    }

    private static void set(Day d, int code, String text) {
        d.code = code;
        d.text = text;
    }

    static int offsetHours(Cities.City c) {
        return (int) Math.round(c.lng / 15.0);
    }

    /** Sunrise and sunset in hours of the city's clock. */
    static double[] sun(Cities.City c, LocalDate date) {
        double declination = Math.toRadians(-23.44 * Math.cos(2 * Math.PI * (date.getDayOfYear() + 10) / 365.0));
        double cosH = -Math.tan(Math.toRadians(c.lat)) * Math.tan(declination);
        double halfDay = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosH)))) / 15.0;
        double noon = 12 + (offsetHours(c) * 15 - c.lng) / 15.0;
        return new double[]{Math.max(0, noon - halfDay), Math.min(23.99, noon + halfDay)};
    }

    static String clock(double hours) {
        int minutes = (int) Math.round(hours * 60) % (24 * 60);
        int h = minutes / 60;
        int m = minutes % 60;
        int h12 = h % 12 == 0 ? 12 : h % 12;
        return String.format(Locale.US, "%d:%02d %s", h12, m, h < 12 ? "am" : "pm");
    }

    static Map<String, Object> reply(Cities.City c, Instant now) {
        String created = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
                .format(LocalDateTime.ofInstant(now, ZoneOffset.UTC));
        if (c == null) {
            return Json.obj("query", Json.obj("count", 0, "created", created, "lang", "en-US", "results", null));
        }
        ZoneOffset zone = ZoneOffset.ofHours(offsetHours(c));
        LocalDateTime local = LocalDateTime.ofInstant(now, zone);
        LocalDate today = local.toLocalDate();
        Day d = day(c, today);
        double[] sun = sun(c, today);
        double hour = local.getHour() + local.getMinute() / 60.0;

        // Coolest at 3 am, warmest at 3 pm.
        double warmth = (1 - Math.cos(2 * Math.PI * (hour - 3) / 24)) / 2;
        int temp = (int) Math.round(d.low + (d.high - d.low) * warmth);
        int code = d.code;
        String text = d.text;
        boolean night = hour < sun[0] || hour > sun[1];
        if (night) {
            if (code == 32 || code == 36) {
                code = 31;
                text = "Clear";
            } else if (code == 30) {
                code = 29;
            } else if (code == 28) {
                code = 27;
            }
        }
        int chill = temp;
        if (temp <= 50 && d.wind > 3) {
            double v = Math.pow(d.wind, 0.16);
            chill = (int) Math.round(35.74 + 0.6215 * temp - 35.75 * v + 0.4275 * temp * v);
        }
        int humidity = (int) Math.round(35 + c.wet * 50 + (d.precipitation ? 20 : 0)
                + (DataFiles.fraction(c.name + "|" + today + "|hum") - 0.5) * 10);
        humidity = Math.max(10, Math.min(100, humidity));
        int visibility = d.code == 16 || d.code == 5 ? 2 : d.precipitation ? 6 : d.code == 26 || d.code == 28 ? 9 : 10;
        int direction = (int) (DataFiles.fraction(c.name + "|" + today + "|dir") * 360);
        int pressure = (int) Math.round(1013 + (DataFiles.fraction(c.name + "|" + today + "|p") - 0.5) * 30 - (d.precipitation ? 8 : 0));

        DateTimeFormatter dayName = DateTimeFormatter.ofPattern("EEE", Locale.US);
        DateTimeFormatter dayDate = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US);
        List<Object> forecast = new ArrayList<>();
        for (int i = 0; i < FORECAST_DAYS; i++) {
            LocalDate date = today.plusDays(i);
            Day f = i == 0 ? d : day(c, date);
            forecast.add(Json.obj("code", f.code, "date", dayDate.format(date), "day", dayName.format(date),
                    "high", f.high, "low", f.low, "text", f.text));
        }
        String place = c.name + ", " + c.country;
        String pubDate = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy hh:mm a", Locale.US).format(local)
                + " UTC" + (offsetHours(c) >= 0 ? "+" : "") + offsetHours(c);

        Map<String, Object> channel = Json.obj(
                "units", Json.obj("distance", "mi", "pressure", "hPa", "speed", "mph", "temperature", "F"),
                "title", "Stand-in Weather - " + place,
                "location", Json.obj("city", c.name, "country", c.country, "region", ""),
                "wind", Json.obj("chill", chill, "direction", direction, "speed", d.wind),
                "atmosphere", Json.obj("humidity", humidity, "pressure", pressure, "rising", 0, "visibility", visibility),
                "astronomy", Json.obj("sunrise", clock(sun[0]), "sunset", clock(sun[1])),
                "item", Json.obj(
                        "title", "Conditions for " + place + " at " + pubDate,
                        "lat", c.lat,
                        "long", c.lng,
                        "pubDate", pubDate,
                        "condition", Json.obj("code", code, "date", pubDate, "temp", temp, "text", text),
                        "forecast", forecast));
        return Json.obj("query", Json.obj("count", 1, "created", created, "lang", "en-US",
                "results", Json.obj("channel", channel)));
    }

    /**
     * The "city, country" inside text="..." of a YQL query, split at the last comma; null when the
     * query holds no such text.
     */
    static String[] placeOf(String yql) {
        if (yql == null) {
            return null;
        }
        int start = yql.indexOf("text=\"");
        if (start < 0) {
            return null;
        }
        start += 6;
        int end = yql.indexOf('"', start);
        if (end < 0) {
            return null;
        }
        String text = yql.substring(start, end);
        int comma = text.lastIndexOf(',');
        if (comma < 0) {
            return new String[]{text.trim(), ""};
        }
        return new String[]{text.substring(0, comma).trim(), text.substring(comma + 1).trim()};
    }
}
