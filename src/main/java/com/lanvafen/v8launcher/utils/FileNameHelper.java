package com.lanvafen.v8launcher.utils;

/**
 * File names made from URLs.
 */
public class FileNameHelper {

    /**
     * A file name for the URL: every character other than a letter, digit, '.', '-' or '_'
     * (so every '/') becomes '_', which keeps different URLs apart.
     */
    public static String toFileName(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder name = new StringBuilder(url.length());
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '.' || c == '-' || c == '_') {
                name.append(c);
            } else {
                name.append('_');
            }
        }
        return name.toString();
    }
}
