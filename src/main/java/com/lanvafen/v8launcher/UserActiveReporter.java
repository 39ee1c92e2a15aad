/*
 * Decides when to report device activity and sends the report. reportIfActive asks
 * checkAndUpdateDate whether a report is due; that check stores today's day of year and sets a
 * pending flag. sendActiveReport posts the device description with ActiveReportCallback, which
 * clears the flag once the server answers with status "0".
 */
package com.lanvafen.v8launcher;

import android.content.Context;
import android.util.Log;

import com.lanvafen.v8launcher.utils.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class UserActiveReporter {
    static final String TAG = UserActiveReporter.class.getSimpleName();

    /**
     * Formats the current local time as "yyyy-MM-dd HH:mm:ss" for the report's phonetime field.
     */
    public static String getCurrentTime(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = new Date(System.currentTimeMillis() + 1000 * 0);
        return sdf.format(d);
    }

    /**
     * With indent set, the only change is a trailing newline; the JSON text itself is not
     * reformatted.
     */
    public static String toJsonString(JSONObject json, boolean indent) {
        if(indent) {
            return "" + json + "\n";
        }
        return String.valueOf(json);
    }

    /**
     * An exception from any getter stops filling at that field, but the partial object is still
     * returned and sent.
     */
    private static JSONObject buildDeviceInfo(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("os", DeviceInfo.getOsVersion());
            json.put("model", DeviceInfo.getDeviceModel());
            json.put("resolution", DeviceInfo.getScreenResolution(context));
            json.put("deviceid", DeviceInfo.getAndroidId(context));
            json.put("channel", DeviceInfo.getChannel(context));
            json.put("version", DeviceInfo.getAppVersionName(context));
            json.put("appid", context.getPackageName());
            json.put("phonetime",getCurrentTime());
        } catch (Exception e){
            e.printStackTrace();
        }
        return json;
    }

    private static void sendActiveReport(Context context, String key) {
        String jsonDeviceInfo = toJsonString(buildDeviceInfo(context), false);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("data", jsonDeviceInfo);
        ActiveReportCallback callback = new ActiveReportCallback(context, key);
        OkHttpManager.getInstance().newPostRequest()
                .url("https://launcherapi.example/stat/useractive/")
                .context(context)
                .params(params)
                .callback(callback)
                .cacheMode(CacheMode.NoCache)
                .execute();
    }

    /**
     * With useClientIfEmpty false, only a still-pending flag triggers a report.
     */
    public static void reportIfActive(Context context, boolean useClientIfEmpty) {
        boolean shouldBeReport = false;
        if(checkDailyActive(context, useClientIfEmpty)) {
            shouldBeReport = true;
        }
        if(shouldBeReport) {
            sendActiveReport(context, "key_is_active");
        }
    }

    private static boolean checkAndUpdateDate(Context context,
            boolean useClient, String type_key,
            String active_key) {
        String last_date = com.lanvafen.v8launcher.utils.SharedPrefs.getString(context, type_key);
        Calendar calendar = Calendar.getInstance();
        String currentDate = String.valueOf(calendar.get(Calendar.DAY_OF_YEAR));
        boolean isActive = false;
        // The four clauses reduce to this: a report is due if the stored flag is true, or if
        // useClient is set and the stored day differs from today, a missing day counting as
        // different. For example, with "45" stored, today 46 and useClient true, the check saves
        // "46", sets the flag and returns true. A second call on day 46, after the server cleared
        // the flag, returns false. Only the day of the year is compared, so the same day in
        // another year matches.
        if ( (last_date == null && useClient)
                || (!currentDate.equals(last_date)
                && com.lanvafen.v8launcher.utils.SharedPrefs.getBoolean(context, active_key))
                || (!currentDate.equals(last_date)
                && useClient)
                || (currentDate.equals(last_date)
                && com.lanvafen.v8launcher.utils.SharedPrefs.getBoolean(context, active_key))) {
            com.lanvafen.v8launcher.utils.SharedPrefs.saveString(context, type_key, currentDate);
            com.lanvafen.v8launcher.utils.SharedPrefs.saveBoolean(context, active_key, true);
            isActive = true;
        }
        return isActive;
    }

    /**
     * True only for a JSON object whose "status" reads "0"; unparsable text or any other status is
     * logged and gives false.
     */
    public static boolean checkResponse(String tag, String response) {
        try {
            JSONObject jsonObj = new JSONObject(response);
            if(jsonObj.has("status") && jsonObj.getString("status").equals("0")){
                return true;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        Log.d(tag, "onsuccess->error" + response);
        return false;
    }

    private static boolean checkDailyActive(Context context, boolean useClient) {
        return checkAndUpdateDate(context, useClient, "key_date", "key_is_active");
    }

}
