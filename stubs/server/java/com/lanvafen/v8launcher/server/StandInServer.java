package com.lanvafen.v8launcher.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for every host the app calls. The hosts in the app's code are placeholders
 * ({@code *.example}: launcher config and search config, the daily-active report, feedback push
 * and pull, the theme list, like and download counts, theme files, IP location) or services that
 * no longer answer (Google's reverse geocoding at maps.google.com, Yahoo's YQL weather at
 * query.yahooapis.com). This server runs beside the app on loopback (127.0.0.1, a free port) for
 * the tests and the start runner; a system property set there makes the app's HTTP client send
 * every request here with scheme, host and port replaced and path and query kept, so requests are
 * routed by path alone. Each reply is computed from the request and from the small data files on
 * the class path (cities.tsv, themes.tsv, config.tsv, searchconfig.tsv, feedback_replies.tsv);
 * URLs inside replies (icons, pictures, theme zips, promo downloads, web pages) point back here.
 * Plain JDK (com.sun.net.httpserver, java.awt/ImageIO for the placeholder pictures), plus org.json
 * from the test class path to write the replies and read the one JSON value the app posts.
 *
 * <pre>
 * StandInServer server = StandInServer.start();
 * ... point the app at server.baseUrl() ...
 * server.stop();
 * </pre>
 */
public final class StandInServer {

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final Cities cities = new Cities();
    private final Themes themes = new Themes();
    private final List<String[]> configRows = DataFiles.read("config.tsv", 4);
    private final List<String[]> searchRows = DataFiles.read("searchconfig.tsv", 7);
    private final List<String[]> replyRows = DataFiles.read("feedback_replies.tsv", 2);
    private final List<Feedback> feedback = new ArrayList<>();
    private final Map<String, Integer> requestCounts = new ConcurrentHashMap<>();
    private final Map<String, String> lastQueries = new ConcurrentHashMap<>();
    private final Map<String, Integer> activeReports = new ConcurrentHashMap<>();
    private volatile int releaseCode;
    private volatile String releaseName;

    private static final class Feedback {
        final String content;
        final String model;
        final String screen;
        final long time;

        Feedback(String content, String model, String screen, long time) {
            this.content = content;
            this.model = model;
            this.screen = screen;
            this.time = time;
        }
    }

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts a server on a free loopback port. */
    public static StandInServer start() {
        try {
            StandInServer s = new StandInServer();
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:PORT", without a trailing slash. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        try {
            executor.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Publishes a new build of the app: while its version code is above the config's
     * upgrade_version_code, the config offers it as an update (is_upgrade, code and name).
     */
    public void publishRelease(int versionCode, String versionName) {
        releaseName = versionName;
        releaseCode = versionCode;
    }

    /** How many requests reached a path (without query and trailing slash, e.g. "/api/config"). */
    public int requestCount(String path) {
        Integer n = requestCounts.get(trimSlash(path));
        return n == null ? 0 : n;
    }

    /** The raw query of the latest request to a path ("" when it had none), or null before one came. */
    public String lastQuery(String path) {
        return lastQueries.get(trimSlash(path));
    }

    /** How many daily-active reports were accepted. */
    public int activeReportCount() {
        int n = 0;
        for (int v : activeReports.values()) {
            n += v;
        }
        return n;
    }

    // ---- routing ----

    private void handle(HttpExchange ex) {
        try {
            String path = trimSlash(ex.getRequestURI().getPath());
            requestCounts.merge(path, 1, Integer::sum);
            lastQueries.put(path, ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery());
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            if (path.equals("/api/config")) {
                json(ex, 200, config(q.get("country")));
            } else if (path.equals("/api/searchconfig")) {
                json(ex, 200, searchConfig(q.get("country")));
            } else if (path.equals("/stat/useractive")) {
                q.putAll(formBody(ex));
                json(ex, 200, activeReport(q.get("data")));
            } else if (path.equals("/api/feedback/push")) {
                json(ex, 200, feedbackPush(q.get("content"), q.get("devmodel"), q.get("screen")));
            } else if (path.equals("/api/feedback/pull")) {
                json(ex, 200, feedbackPull());
            } else if (path.equals("/api/theme/list")) {
                json(ex, 200, themes.listPage(intOr(q.get("page"), 1), baseUrl));
            } else if (path.equals("/api/themebag/like_download")) {
                json(ex, 200, likeDownload(q.get("id"), q.get("type")));
            } else if (path.startsWith("/theme/") && path.endsWith(".zip")) {
                themeZip(ex, path.substring("/theme/".length(), path.length() - ".zip".length()));
            } else if (path.startsWith("/img/")) {
                image(ex, path.substring("/img/".length()));
            } else if (path.equals("/api/location")) {
                json(ex, 200, ipLocation(ex.getRemoteAddress().getAddress().getHostAddress()));
            } else if (path.equals("/maps/api/geocode/json")) {
                json(ex, 200, geocode(q.get("latlng")));
            } else if (path.equals("/v1/public/yql")) {
                json(ex, 200, weather(q.get("q")));
            } else if (path.startsWith("/apk/") && path.endsWith(".apk")) {
                apk(ex, path.substring("/apk/".length(), path.length() - ".apk".length()));
            } else if (path.startsWith("/web/")) {
                webPage(ex, path.substring("/web/".length()), q);
            } else {
                notFound(ex, path);
            }
        } catch (Throwable t) {
            try {
                json(ex, 500, Json.obj("status", "500", "msg", String.valueOf(t)));
            } catch (IOException | RuntimeException ignored) {
                // The headers may already be sent; the exchange is closed below.
            }
        } finally {
            ex.close();
        }
    }

    // ---- 1 config ----

    /**
     * The default column, or the column of the asked country when cities.tsv knows the code
     * ("null", missing and unknown codes get the defaults); placeholders filled from the request;
     * a release published newer than the file's upgrade_version_code is offered as an update.
     */
    Map<String, Object> config(String country) {
        String cc = knownCountry(country);
        Map<String, Object> data = new LinkedHashMap<>();
        for (String[] row : configRows) {
            String value = row[2];
            if (cc != null) {
                for (String part : row[3].split("\\|")) {
                    int eq = part.indexOf('=');
                    if (eq > 0 && part.substring(0, eq).trim().equals(cc)) {
                        value = part.substring(eq + 1).trim();
                    }
                }
            }
            value = fill(value, cc);
            if (row[1].equals("b")) {
                data.put(row[0], Boolean.parseBoolean(value));
            } else if (row[1].equals("i")) {
                data.put(row[0], Integer.parseInt(value));
            } else {
                data.put(row[0], value);
            }
        }
        if (releaseCode > (Integer) data.get("upgrade_version_code")) {
            data.put("is_upgrade", true);
            data.put("upgrade_version_code", releaseCode);
            data.put("upgrade_version_name", releaseName);
        }
        return Json.obj("data", data);
    }

    /** The upper-case ISO code when cities.tsv has a city of that country, else null. */
    private String knownCountry(String country) {
        Cities.City c = cities.countryOfCode(country);
        return c == null ? null : c.iso;
    }

    private String fill(String value, String cc) {
        return value.replace("{base}", baseUrl)
                .replace("{cc}", cc == null ? "intl" : cc.toLowerCase(Locale.ROOT))
                .replace("{CC}", cc == null ? "INTL" : cc);
    }

    // ---- 2 search config ----

    /** Rows of the country first, then rows for every country, at most four per section. */
    Map<String, Object> searchConfig(String country) {
        String cc = knownCountry(country);
        return Json.obj("data", Json.obj("suggest", searchSection("suggest", cc), "site", searchSection("site", cc)));
    }

    private List<Object> searchSection(String section, String cc) {
        List<Object> out = new ArrayList<>();
        for (int pass = 0; pass < 2; pass++) {
            for (String[] row : searchRows) {
                if (out.size() == 4 || !row[0].equals(section)) {
                    continue;
                }
                boolean forAll = row[1].equals("*");
                boolean forCountry = cc != null && (',' + row[1].replace(" ", "") + ',').contains(',' + cc + ',');
                if (pass == 0 ? !forCountry : !forAll) {
                    continue;
                }
                boolean app = row[3].equals("app");
                String url = fill(row[5], cc);
                String slug = row[2].toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "_");
                out.add(Json.obj(
                        "title", row[2],
                        "icon_url", baseUrl + "/img/icon/" + section + "_" + slug + ".png",
                        "category", row[3],
                        "package_name", row[4],
                        "download_url", app ? url : "",
                        "link_url", app ? "" : url,
                        "open_in_store", Boolean.parseBoolean(row[6])));
            }
        }
        return out;
    }

    // ---- 3 daily-active report ----

    private static final String[] REQUIRED_REPORT_FIELDS = {"os", "model", "resolution", "version", "appid", "phonetime"};

    /**
     * "0" when the JSON in the form field data holds every field the report needs (channel and
     * deviceid may be missing), "1" when data is missing or not JSON, "2" when a field is missing.
     */
    Map<String, Object> activeReport(String data) {
        if (data == null || data.trim().isEmpty()) {
            return Json.obj("status", "1", "msg", "form field data is missing");
        }
        JSONObject report;
        try {
            report = new JSONObject(data);
        } catch (JSONException e) {
            return Json.obj("status", "1", "msg", "data is not a JSON object: " + e.getMessage());
        }
        List<Object> missing = new ArrayList<>();
        for (String field : REQUIRED_REPORT_FIELDS) {
            if (report.isNull(field) || report.optString(field).trim().isEmpty()) {
                missing.add(field);
            }
        }
        if (!missing.isEmpty()) {
            return Json.obj("status", "2", "msg", "missing fields", "missing", missing);
        }
        String phoneTime = report.optString("phonetime");
        String day = phoneTime.length() >= 10 ? phoneTime.substring(0, 10) : phoneTime;
        String key = report.opt("appid") + "|" + report.opt("deviceid") + "|" + day;
        int times = activeReports.merge(key, 1, Integer::sum);
        return Json.obj("status", "0", "msg", "ok", "data", Json.obj("appid", report.opt("appid"), "day", day, "reports_that_day", times));
    }

    // ---- 4 feedback ----

    Map<String, Object> feedbackPush(String content, String model, String screen) {
        if (content == null || content.trim().isEmpty()) {
            return Json.obj("data", Json.obj("message", "content is empty"));
        }
        synchronized (feedback) {
            feedback.add(new Feedback(content, model == null ? "unknown" : model, screen == null ? "unknown" : screen,
                    System.currentTimeMillis()));
        }
        return Json.obj("data", Json.obj("message", "OK"));
    }

    /**
     * Every pushed message in order; one whose text matches a line of feedback_replies.tsv has its
     * reply (status 1), the others wait (status 0, empty reply).
     */
    Map<String, Object> feedbackPull() {
        List<Object> out = new ArrayList<>();
        synchronized (feedback) {
            for (Feedback f : feedback) {
                String reply = replyTo(f);
                out.add(Json.obj(
                        "status", reply == null ? 0 : 1,
                        "feedback_content", f.content,
                        "reply_content", reply == null ? "" : reply,
                        "create_time", f.time / 1000));
            }
        }
        return Json.obj("data", out);
    }

    private String replyTo(Feedback f) {
        String text = f.content.toLowerCase(Locale.ROOT);
        for (String[] row : replyRows) {
            for (String keyword : row[0].split("\\|")) {
                if (!keyword.isEmpty() && text.contains(keyword.toLowerCase(Locale.ROOT))) {
                    String quote = f.content.length() > 40 ? f.content.substring(0, 40) + "…" : f.content;
                    return row[1].replace("{quote}", quote).replace("{model}", f.model).replace("{screen}", f.screen);
                }
            }
        }
        return null;
    }

    // ---- 6 like and download counts ----

    Map<String, Object> likeDownload(String id, String type) {
        Themes.Theme t = themes.get(id);
        if (t == null) {
            return Json.obj("status", "1", "msg", "no theme " + id);
        }
        int n = themes.count(t, type);
        if (n < 0) {
            return Json.obj("status", "2", "msg", "type must be like or download");
        }
        return Json.obj("status", "0", "msg", "ok", "data", Json.obj("theme_id", t.id, "type", type,
                "like", String.valueOf(t.likes.get()), "download_count", String.valueOf(t.downloads.get())));
    }

    // ---- 7 theme zips and pictures ----

    private void themeZip(HttpExchange ex, String id) throws IOException {
        Themes.Theme t = themes.get(id);
        if (t == null) {
            notFound(ex, "/theme/" + id + ".zip");
            return;
        }
        ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + id + ".zip\"");
        bytes(ex, 200, "application/zip", themes.pack(t).zip);
    }

    /**
     * /img/theme/ID/NAME is a picture of a known theme, a shade of its colour; any other
     * /img/...NAME.png|jpg is coloured by its path. Size from the name.
     */
    private void image(HttpExchange ex, String rest) throws IOException {
        String name = rest.substring(rest.lastIndexOf('/') + 1);
        String format = Images.formatOf(name);
        if (format == null) {
            notFound(ex, "/img/" + rest);
            return;
        }
        int color = Images.colorFor("/img/" + rest);
        if (rest.startsWith("theme/")) {
            String[] parts = rest.split("/");
            Themes.Theme t = parts.length == 3 ? themes.get(parts[1]) : null;
            if (t != null) {
                color = Images.themeColor(t.color, name);
            }
        }
        int[] size = Images.sizeFor(rest.startsWith("theme/") ? name : rest);
        bytes(ex, 200, format.equals("png") ? "image/png" : "image/jpeg", Images.solid(size[0], size[1], color, format));
    }

    // ---- 8 IP location ----

    Map<String, Object> ipLocation(String address) {
        Cities.City c = cities.forAddress(address);
        return Json.obj("status", "0", "data", Json.obj("country_code", c.iso, "country", c.country, "city", c.name,
                "ip", address));
    }

    // ---- 9 reverse geocode ----

    Map<String, Object> geocode(String latlng) {
        double lat;
        double lng;
        try {
            String[] parts = latlng.split(",");
            lat = Double.parseDouble(parts[0].trim());
            lng = Double.parseDouble(parts[1].trim());
        } catch (RuntimeException e) {
            return Json.obj("results", Json.arr(), "status", "INVALID_REQUEST",
                    "error_message", "latlng must be LAT,LNG");
        }
        if (Math.abs(lat) > 90 || Math.abs(lng) > 180) {
            return Json.obj("results", Json.arr(), "status", "INVALID_REQUEST",
                    "error_message", "latlng out of range");
        }
        Cities.City c = cities.nearest(lat, lng);
        Map<String, Object> result = Json.obj(
                "address_components", Json.arr(
                        Json.obj("long_name", c.name, "short_name", c.name, "types", Json.arr("locality", "political")),
                        Json.obj("long_name", c.country, "short_name", c.iso, "types", Json.arr("country", "political"))),
                "formatted_address", c.name + ", " + c.country,
                "geometry", Json.obj("location", Json.obj("lat", c.lat, "lng", c.lng), "location_type", "APPROXIMATE"),
                "place_id", "standin-" + c.iso.toLowerCase(Locale.ROOT) + "-" + Cities.key(c.name).replace(' ', '-'),
                "types", Json.arr("locality", "political"));
        return Json.obj("results", Json.arr(result), "status", "OK");
    }

    // ---- 10 weather ----

    Map<String, Object> weather(String yql) {
        String[] place = Weather.placeOf(yql);
        Cities.City c = place == null ? null : cities.find(place[0], place[1]);
        return Weather.reply(c, Instant.now());
    }

    // ---- promo downloads and web pages ----

    /** A tiny archive standing in for a promoted or updated app's package. */
    private void apk(HttpExchange ex, String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(("Stand-in download for " + name + ", served by the test server.\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        bytes(ex, 200, "application/vnd.android.package-archive", out.toByteArray());
    }

    private void webPage(HttpExchange ex, String rest, Map<String, String> q) throws IOException {
        String title;
        String body;
        Themes.Theme t = rest.startsWith("theme/") ? themes.get(rest.substring(6)) : null;
        if (t != null) {
            title = t.name;
            body = t.description + " " + t.likes.get() + " likes, " + t.downloads.get() + " downloads.";
        } else {
            String last = rest.substring(rest.lastIndexOf('/') + 1);
            title = last.isEmpty() ? "Stand-in page" : Character.toUpperCase(last.charAt(0)) + last.substring(1).replace('-', ' ');
            body = "Stand-in page for " + rest + (q.get("country") != null ? " (country " + q.get("country") + ")" : "") + ".";
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(title) + "</title></head>"
                + "<body><h1>" + html(title) + "</h1><p>" + html(body) + "</p></body></html>";
        bytes(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- plumbing ----

    private static void notFound(HttpExchange ex, String path) throws IOException {
        json(ex, 404, Json.obj("status", "404", "msg", "no such path: " + path));
    }

    private static void json(HttpExchange ex, int code, Map<String, Object> reply) throws IOException {
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        bytes(ex, code, "application/json; charset=utf-8", new JSONObject(reply).toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void bytes(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String trimSlash(String path) {
        if (path == null || path.isEmpty()) {
            return "/";
        }
        return path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    private static int intOr(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Decodes a query or form body (a=b&c=d, + for space); a repeated name keeps its first value. */
    static Map<String, String> params(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            map.putIfAbsent(name, value);
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return s;
        }
    }

    /** The fields of a url-encoded form body. */
    private static Map<String, String> formBody(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        return params(new String(body, StandardCharsets.UTF_8).trim());
    }
}
