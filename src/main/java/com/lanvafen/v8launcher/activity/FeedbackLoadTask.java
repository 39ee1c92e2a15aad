/*
 * Rebuilds the feedback conversation from the JSON saved under the feedback_content preference.
 * Each entry with a status becomes a sent user message, followed by a reply message when that
 * status is 1. The rebuilt list lives in the activity's messages. The list is redrawn on the main
 * thread by FeedbackLoadRefresher, or by FeedbackLoadErrorRefresher if parsing fails partway.
 */
package com.lanvafen.v8launcher.activity;

import android.content.Context;

import com.lanvafen.v8launcher.ThreadHelper;
import com.lanvafen.v8launcher.utils.SharedPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FeedbackLoadTask implements Runnable {
	FeedbackLoadTask(FeedbackActivity feedbackactivity, Context context1) {
		activity = feedbackactivity;
		context = context1;
	}

	public void run() {
		String s = SharedPrefs.getString(context, "feedback_content", null);
		// With no saved history, or no data key, the task returns without clearing or redrawing
		// the list.
		if (s == null)
			return;
		try {
			JSONObject jsonobject = new JSONObject(s);
			if (jsonobject == null || !jsonobject.has("data"))
				return;
			JSONArray jsonarray = jsonobject.getJSONArray("data");
			if (jsonarray == null)
				return;
			activity.messages.clear();
			// getString and getInt throw JSONException on a missing key, so an entry without
			// feedback_content ends the loop through the error path, and the items already added
			// stay in the list.
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject entry = (JSONObject)jsonarray.get(i);
				if (entry.has("status")) {
					FeedbackItem message = new FeedbackItem();
					message.content = entry.getString("feedback_content");
					message.status = 0;
					message.sent = true;
					activity.messages.add(message);
					// Status 1 means the feedback has been answered
					if (entry.getInt("status") == 1 && entry.getString("reply_content") != null) {
						FeedbackItem reply = new FeedbackItem();
						reply.content = entry.getString("reply_content");
						reply.status = 1;
						activity.messages.add(reply);
					}
				}
			}

		} catch (JSONException jsonexception) {
			ThreadHelper.getInstance().runOnMainThread(new FeedbackLoadErrorRefresher(this));
			jsonexception.printStackTrace();
			return;
		}
		ThreadHelper.getInstance().runOnMainThread(new FeedbackLoadRefresher(this));
	}

	final FeedbackActivity activity;
	final Context context;
}
