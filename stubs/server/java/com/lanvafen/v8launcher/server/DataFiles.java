package com.lanvafen.v8launcher.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in server for the app's hosts (see StandInServer).
 *
 * Reads the stand-in's tab-separated data files from the class path root. Lines starting with
 * '#' and blank lines are skipped; a missing trailing field reads as "".
 */
final class DataFiles {

    private DataFiles() {
    }

    static List<String[]> read(String name, int columns) {
        InputStream in = DataFiles.class.getResourceAsStream("/" + name);
        if (in == null) {
            throw new IllegalStateException("data file /" + name + " is not on the class path");
        }
        List<String[]> rows = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split("\t", -1);
                String[] row = new String[columns];
                for (int i = 0; i < columns; i++) {
                    row[i] = i < parts.length ? parts[i].trim() : "";
                }
                rows.add(row);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return rows;
    }

    /** A stable 64-bit FNV-1a hash, so computed values do not change between runs. */
    static long hash(String s) {
        long h = 0xcbf29ce484222325L;
        for (int i = 0; i < s.length(); i++) {
            h ^= s.charAt(i);
            h *= 0x100000001b3L;
        }
        // Final mix so that close inputs spread over the whole range.
        h ^= h >>> 33;
        h *= 0xff51afd7ed558ccdL;
        h ^= h >>> 33;
        return h;
    }

    /** The hash of s as a fraction in [0, 1). */
    static double fraction(String s) {
        return (hash(s) >>> 11) / (double) (1L << 53);
    }
}
