/*
 * Listing a page builds every listed theme's zip through pack, because item needs the zip's size
 * label, and the Package kept by computeIfAbsent is reused for later listings and downloads. Like
 * and download counts live in AtomicIntegers that count adds to and item reads back as strings.
 */
package com.lanvafen.v8launcher.server;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Part of the stand-in server for the app's hosts (see StandInServer).
 *
 * The theme table of themes.tsv: the paged theme list, the like and download counts (counted in
 * memory from the table's starting values) and the theme zips, drawn on first request.
 */
final class Themes {

    static final int PAGE_SIZE = 5;

    /** The icon file names IconProvider maps (icon ids 100 to 121; app_store.png serves two ids). */
    static final String[] ICON_NAMES = {
            "app__browser.png", "app__calculator.png", "app__camera.png", "app__clock.png",
            "app__contacts.png", "app__dialer.png", "app__gallery.png", "app__mail.png",
            "app__map.png", "app__music.png", "app__settings.png", "app__text.png",
            "app_store.png", "app_wallpaper.png", "home_setting.png", "calendar_bg.png",
            "app_theme.png", "app_common_bg.png", "weather_bg.png", "app__download.png",
            "boost_bg.png"};

    static final class Theme {
        final String id;
        final int css;
        final String name;
        final String description;
        final boolean hot;
        final String version;
        /** Base colour of the theme's pictures, 0xRRGGBB. */
        final int color;
        final AtomicInteger likes;
        final AtomicInteger downloads;

        Theme(String[] row) {
            id = row[0];
            css = Integer.parseInt(row[1]);
            name = row[2];
            description = row[3];
            hot = Boolean.parseBoolean(row[4]);
            likes = new AtomicInteger(Integer.parseInt(row[5]));
            downloads = new AtomicInteger(Integer.parseInt(row[6]));
            version = row[7];
            color = Integer.parseInt(row[8], 16);
        }
    }

    /** A built theme zip and the size label of its pictures. */
    static final class Package {
        final byte[] zip;
        final String size;

        Package(byte[] zip, String size) {
            this.zip = zip;
            this.size = size;
        }
    }

    final List<Theme> all;
    private final Map<String, Theme> byId = new LinkedHashMap<>();
    private final Map<String, Package> packages = new ConcurrentHashMap<>();

    Themes() {
        List<Theme> list = new ArrayList<>();
        for (String[] row : DataFiles.read("themes.tsv", 9)) {
            Theme t = new Theme(row);
            list.add(t);
            byId.put(t.id, t);
        }
        all = Collections.unmodifiableList(list);
    }

    Theme get(String id) {
        return id == null ? null : byId.get(id);
    }

    /**
     * One page of the list. page_next equals page on the last page (the app loads more while
     * page &lt; page_next); a page past the end has no items.
     */
    Map<String, Object> listPage(int page, String base) {
        int total = all.size();
        int pageTotal = Math.max(1, (total + PAGE_SIZE - 1) / PAGE_SIZE);
        int p = Math.max(1, page);
        int from = Math.min(total, (p - 1) * PAGE_SIZE);
        int to = Math.min(total, from + PAGE_SIZE);
        List<Object> items = new ArrayList<>();
        for (Theme t : all.subList(from, to)) {
            items.add(item(t, base));
        }
        Map<String, Object> paging = Json.obj(
                "row_total", total,
                "row_start", from + 1,
                "page_size", PAGE_SIZE,
                "page_total", pageTotal,
                "page_previous", Math.max(1, p - 1),
                "page", p,
                "page_next", p < pageTotal ? p + 1 : p);
        return Json.obj("msg", items.isEmpty() ? "no more themes" : "ok",
                "data", Json.obj("extra_data", "", "paging", paging, "data", items));
    }

    Map<String, Object> item(Theme t, String base) {
        String img = base + "/img/theme/" + t.id + "/";
        return Json.obj(
                "theme_id", t.id,
                "name", t.name,
                "content", t.description,
                "banner", img + "banner.jpg",
                "icon", img + "icon.png",
                "size", pack(t).size,
                "download_count", String.valueOf(t.downloads.get()),
                "like", String.valueOf(t.likes.get()),
                "hot_tag", t.hot,
                "css", t.css,
                "jump_css", t.css == 1 ? 1 : 0,
                "detail_images", Json.arr(img + "detail1.jpg", img + "detail2.jpg"),
                "recommend_pictures", Json.arr(img + "recommend1.jpg", img + "recommend2.jpg", img + "recommend3.jpg"),
                "download_url", base + "/theme/" + t.id + ".zip",
                "package", "com.lanvafen.v8launcher.theme." + t.id,
                "web_url", base + "/web/theme/" + t.id);
    }

    /** Adds one like or download; returns the new count, or -1 for another type. */
    int count(Theme t, String type) {
        if ("like".equals(type)) {
            return t.likes.incrementAndGet();
        }
        if ("download".equals(type)) {
            return t.downloads.incrementAndGet();
        }
        return -1;
    }

    Package pack(Theme t) {
        return packages.computeIfAbsent(t.id, id -> build(t));
    }

    /**
     * Top-level files as ThemeInfo.loadTheme reads them: themeInfo.xml (JSON), pic.jpg,
     * wallpaper1.jpg to wallpaper3.jpg, then the icons/ directory entry before its icons.
     */
    private static Package build(Theme t) {
        Map<String, byte[]> pictures = new LinkedHashMap<>();
        pictures.put("pic.jpg", picture(t, "pic.jpg"));
        for (int i = 1; i <= 3; i++) {
            pictures.put("wallpaper" + i + ".jpg", picture(t, "wallpaper" + i + ".jpg"));
        }
        for (String icon : ICON_NAMES) {
            pictures.put("icons/" + icon, picture(t, icon));
        }
        long bytes = 0;
        for (byte[] b : pictures.values()) {
            bytes += b.length;
        }
        String size = sizeLabel(bytes);
        String info = new JSONObject(Json.obj("name", t.name, "size", size, "version", t.version,
                "description", t.description)).toString();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            put(zip, "themeInfo.xml", info.getBytes(StandardCharsets.UTF_8));
            boolean iconsDir = false;
            for (Map.Entry<String, byte[]> e : pictures.entrySet()) {
                if (!iconsDir && e.getKey().startsWith("icons/")) {
                    zip.putNextEntry(new ZipEntry("icons/"));
                    zip.closeEntry();
                    iconsDir = true;
                }
                put(zip, e.getKey(), e.getValue());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Package(out.toByteArray(), size);
    }

    private static void put(ZipOutputStream zip, String name, byte[] data) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }

    /** A picture of a theme: the theme's colour, shaded by the file name. */
    static byte[] picture(Theme t, String fileName) {
        int[] size = Images.sizeFor(fileName);
        String format = Images.formatOf(fileName);
        return Images.solid(size[0], size[1], Images.themeColor(t.color, fileName), format == null ? "png" : format);
    }

    static String sizeLabel(long bytes) {
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1fK", bytes / 1024.0);
        }
        return String.format(Locale.US, "%.1fM", bytes / (1024.0 * 1024.0));
    }
}
