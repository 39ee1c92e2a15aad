/*
 * Fetches the feedback list from the server at most once a day unless forced, and turns the reply
 * into stored preferences. requestFeedback checks the time saved under feedback_content_time, then
 * issues a GET request. Its FeedbackCallback hands the body to FeedbackResponseTask on the loader
 * thread, which calls parseFeedback. Parsing counts the replied entries, raises feedback_mark when
 * that count grew, and saves the content, the count and the time.
 */
package com.lanvafen.v8launcher.data;

import android.content.Context;

import com.lanvafen.v8launcher.LauncherApplication;
import com.lanvafen.v8launcher.OkHttpManager;
import com.lanvafen.v8launcher.utils.SharedPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackManager {

    public static void requestFeedback(boolean forceRefresh) {

        LauncherApplication launcherApplication = LauncherApplication.getInstance();

        // A default of 0 makes the first run always fetch.
        long lastUpdateTime = SharedPrefs.getLong(launcherApplication, "feedback_content_time", 0L);
        long currentTime = System.currentTimeMillis();

        /*refresh at most once a day unless forced*/
        if (forceRefresh || currentTime - lastUpdateTime > 86400000L) {

            // 86400000 ms is 24 × 60 × 60 × 1000, one day. If the last fetch was 25 hours ago the
            // request goes out; if it was 23 hours ago it does not.
            OkHttpManager
                    .getInstance()
                    .newGetRequest()
                    .url("http://launcherapi.example/api/feedback/pull/")
                    .callback(new FeedbackCallback(launcherApplication, forceRefresh))
                    .execute();
        }
    }

    /**
     * A JSONException anywhere, such as a missing data key, leaves every stored value unchanged,
     * because all saves come after the parsing.
     */
    static void parseFeedback(Context context, String data, boolean forceRefresh) {

        if (data != null) {
            try {

                JSONObject result = new JSONObject(data);
                // data is read twice: as a string to be stored, and as an array to be counted.
                String data1 = result.getString("data");

                if (data1 == null) {
                    return;
                } else {

                    JSONArray array = result.getJSONArray("data");

                    int replyNumber = 0;
                    // An entry counts as a reply only when its status is 1 and reply_content is
                    // present. A status-1 entry without reply_content makes getString throw, so
                    // the whole parse is dropped.
                    for (int h = 0; h < array.length(); h++) {
                        JSONObject object = (JSONObject) array.get(h);

                        if (object.has("status")) {
                            int status = object.getInt("status");
                            if (status == 1) {

                                if (object.getString("reply_content") != null) {
                                    replyNumber++;
                                }
                            }
                        }

                    }

                    int lastFeedbackRplNum = SharedPrefs.getInt(context, "feedback_content_rpl_num", 0);
                    // The mark is raised only when replies grew, for example 2 stored and 3 now. A
                    // forced refresh updates the count without raising the mark, so the next
                    // unforced fetch compares against the new count.
                    if (replyNumber > lastFeedbackRplNum && !forceRefresh) {
                        SharedPrefs.saveBoolean(context, "feedback_mark", true);
                    }

                    /*save feedback content*/
                    SharedPrefs.saveString(context, "feedback_content",
                            "{\"data\":" + data1 + "}");

                    /*save reply number*/
                    SharedPrefs.saveInt(context, "feedback_content_rpl_num",
                            replyNumber);

                    /*save the updating time*/
                    long currentTime = System.currentTimeMillis();
                    SharedPrefs.saveLong(context, "feedback_content_time", currentTime);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
