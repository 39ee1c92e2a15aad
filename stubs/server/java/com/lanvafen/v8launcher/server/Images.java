package com.lanvafen.v8launcher.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * Part of the stand-in server for the app's hosts (see StandInServer).
 *
 * Plain one-colour placeholder pictures (PNG or JPEG), drawn on request. The colour comes from a
 * seed (a path, or a theme and a file name) and the size from the kind of picture the name says.
 */
final class Images {

    static {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
    }

    private Images() {
    }

    /** A saturated, mid-bright colour chosen by the seed, as 0xRRGGBB. */
    static int colorFor(String seed) {
        float hue = (float) DataFiles.fraction(seed);
        float saturation = 0.45f + 0.35f * (float) DataFiles.fraction(seed + "|s");
        float brightness = 0.65f + 0.25f * (float) DataFiles.fraction(seed + "|b");
        return Color.HSBtoRGB(hue, saturation, brightness) & 0xffffff;
    }

    /**
     * A shade of a theme's base colour (0xRRGGBB) chosen by the seed, a file name: a little hue
     * drift, lighter or darker, so each picture of a theme differs but all keep its colour.
     */
    static int themeColor(int base, String seed) {
        float[] hsb = Color.RGBtoHSB((base >> 16) & 0xff, (base >> 8) & 0xff, base & 0xff, null);
        float hue = hsb[0] + (float) (DataFiles.fraction(seed + "|h") - 0.5) * 0.06f;
        float saturation = clamp(hsb[1] + (float) (DataFiles.fraction(seed + "|s") - 0.5) * 0.2f);
        float brightness = clamp(hsb[2] + (float) (DataFiles.fraction(seed + "|b") - 0.5) * 0.3f);
        return Color.HSBtoRGB(hue, saturation, brightness) & 0xffffff;
    }

    private static float clamp(float v) {
        return Math.max(0.05f, Math.min(1f, v));
    }

    /**
     * Width and height for a file name or path: icons (and the theme icon files) are square,
     * banners wide, wallpapers and everything else (pictures, previews) phone screens.
     */
    static int[] sizeFor(String name) {
        String n = name.toLowerCase();
        if (n.contains("icon") || n.startsWith("app_") || n.endsWith("_bg.png")
                || n.equals("home_setting.png")) {
            return new int[]{144, 144};
        }
        if (n.contains("banner")) {
            return new int[]{720, 360};
        }
        if (n.contains("wallpaper")) {
            return new int[]{720, 1280};
        }
        return new int[]{360, 640};
    }

    /** Encodes a w×h picture of one colour; format is "png" or "jpg". */
    static byte[] solid(int width, int height, int rgb, String format) {
        boolean png = format.equals("png");
        BufferedImage image = new BufferedImage(width, height, png ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        int[] row = new int[width];
        Arrays.fill(row, 0xff000000 | rgb);
        for (int y = 0; y < height; y++) {
            image.setRGB(0, y, width, 1, row, 0, width);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (!ImageIO.write(image, png ? "png" : "jpg", out)) {
                throw new IllegalStateException("no ImageIO writer for " + format);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** "png" or "jpg" for a file name, or null when it names no picture. */
    static String formatOf(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) {
            return "png";
        }
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "jpg";
        }
        return null;
    }
}
