package com.lanvafen.v8launcher.activity;

import android.content.Context;

import com.lanvafen.v8launcher.utils.SharedPrefs;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Record of the apps launched from the home screen, kept in the preferences as a JSON array of
 * app ids (as AppInfo.generateId gives them). Each id appears once, oldest first, newest last, at
 * most MAX_ENTRIES of them; LauncherModel.getHistory turns them back into apps.
 */
public class UsageStats {
    private static final String PREF_KEY = "pref_launch_history";
    private static final int MAX_ENTRIES = 20;
    private final Context context;

    public UsageStats(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Moves the id to the newest end, dropping the oldest entries beyond MAX_ENTRIES.
     */
    public void recordLaunch(String id) {
        List<String> ids = getRecentIds();
        ids.remove(id);
        ids.add(id);
        while (ids.size() > MAX_ENTRIES) {
            ids.remove(0);
        }
        SharedPrefs.saveString(context, PREF_KEY, new JSONArray(ids).toString());
    }

    /**
     * The recorded ids, oldest first; empty when nothing was launched yet.
     */
    public List<String> getRecentIds() {
        List<String> ids = new ArrayList<String>();
        String saved = SharedPrefs.getString(context, PREF_KEY);
        if (saved != null) {
            try {
                JSONArray array = new JSONArray(saved);
                for (int i = 0; i < array.length(); i++) {
                    ids.add(array.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ids;
    }
}
