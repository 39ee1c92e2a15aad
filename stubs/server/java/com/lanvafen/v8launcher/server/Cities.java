package com.lanvafen.v8launcher.server;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Part of the stand-in server for the app's hosts (see StandInServer).
 *
 * The city table of cities.tsv: name, English country name, ISO code, coordinates and a climate
 * line ("mean=55 swing=22 wet=0.33").
 */
final class Cities {

    static final class City {
        final String name;
        final String country;
        final String iso;
        final double lat;
        final double lng;
        /** Yearly mean temperature, F. */
        final double mean;
        /** Half the yearly range, F. */
        final double swing;
        /** Share of days with rain or snow. */
        final double wet;

        City(String[] row) {
            name = row[0];
            country = row[1];
            iso = row[2];
            lat = Double.parseDouble(row[3]);
            lng = Double.parseDouble(row[4]);
            double m = 60, s = 10, w = 0.3;
            for (String part : row[5].split("\\s+")) {
                int eq = part.indexOf('=');
                if (eq < 0) {
                    continue;
                }
                String key = part.substring(0, eq);
                double value = Double.parseDouble(part.substring(eq + 1));
                if (key.equals("mean")) {
                    m = value;
                } else if (key.equals("swing")) {
                    s = value;
                } else if (key.equals("wet")) {
                    w = value;
                }
            }
            mean = m;
            swing = s;
            wet = w;
        }
    }

    final List<City> all;

    Cities() {
        List<City> list = new ArrayList<>();
        for (String[] row : DataFiles.read("cities.tsv", 6)) {
            list.add(new City(row));
        }
        all = Collections.unmodifiableList(list);
    }

    /** Compares names ignoring case, accents, dots and extra spaces ("São Paulo" = "sao paulo"). */
    static String key(String s) {
        if (s == null) {
            return "";
        }
        String n = Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}+", "");
        return n.toLowerCase(Locale.ROOT).replace(".", "").replaceAll("\\s+", " ").trim();
    }

    /** The first city listed for an ISO code, or null. */
    City countryOfCode(String code) {
        for (City c : all) {
            if (c.iso.equalsIgnoreCase(code == null ? "" : code.trim())) {
                return c;
            }
        }
        return null;
    }

    /**
     * The city named in "city, country" as the weather query sends it. The country may be the
     * English name or the ISO code; when the app had only a country it sends it twice
     * ("France, France"), which gives that country's first listed city. Null when unknown.
     */
    City find(String city, String country) {
        String cityKey = key(city);
        String countryKey = key(country);
        City byName = null;
        for (City c : all) {
            if (key(c.name).equals(cityKey)) {
                if (countryKey.isEmpty() || countryKey.equals(key(c.country)) || countryKey.equalsIgnoreCase(c.iso)) {
                    return c;
                }
                if (byName == null) {
                    byName = c;
                }
            }
        }
        if (byName != null) {
            return null;
        }
        if (cityKey.equals(countryKey)) {
            for (City c : all) {
                if (key(c.country).equals(countryKey) || c.iso.equalsIgnoreCase(countryKey)) {
                    return c;
                }
            }
        }
        return null;
    }

    /** The city nearest to a point, by great-circle distance. */
    City nearest(double lat, double lng) {
        City best = null;
        double bestDistance = Double.MAX_VALUE;
        for (City c : all) {
            double d = distanceKm(lat, lng, c.lat, c.lng);
            if (d < bestDistance) {
                bestDistance = d;
                best = c;
            }
        }
        return best;
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A city chosen from a client address: the same address always gets the same city. */
    City forAddress(String address) {
        int index = (int) Long.remainderUnsigned(DataFiles.hash(address == null ? "" : address), all.size());
        return all.get(index);
    }
}
