package com.lanvafen.v8launcher.activity;

import android.content.Context;

import com.lanvafen.v8launcher.ThreadHelper;
import com.lanvafen.v8launcher.utils.SharedPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rebuilds the feedback thread from the cached JSON preference off the main thread, then refreshes
 * the list on the main thread.
 */
class FeedbackLoadTask implements Runnable {
	FeedbackLoadTask(FeedbackActivity feedbackactivity, Context context1) {
		activity = feedbackactivity;
		context = context1;
	}

	public void run() {
		String s = SharedPrefs.getString(context, "feedback_content", null);
		// With no cached content, or no data key, the task returns without touching the list or
		// refreshing it.
		if (s == null)
			return;
		try {
			JSONObject jsonobject = new JSONObject(s);
			if (jsonobject == null || !jsonobject.has("data"))
				return;
			JSONArray jsonarray = jsonobject.getJSONArray("data");
			if (jsonarray == null)
				return;
			// The list is cleared only once a data array exists, so the earlier returns keep the
			// current messages.
			activity.messages.clear();
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jsonobject2 = (JSONObject)jsonarray.get(i);
				// Entries without status are skipped. Each kept entry adds the user's message,
				// followed by the reply when one exists.
				if (jsonobject2.has("status")) {
					FeedbackItem feedbackitem1 = new FeedbackItem();
					feedbackitem1.content = jsonobject2.getString("feedback_content");
					feedbackitem1.status = 0;
					feedbackitem1.sent = true;
					activity.messages.add(feedbackitem1);
					// Status 1 means the feedback has been answered
					if (jsonobject2.getInt("status") == 1 && jsonobject2.getString("reply_content") != null) {
						FeedbackItem feedbackitem2 = new FeedbackItem();
						feedbackitem2.content = jsonobject2.getString("reply_content");
						feedbackitem2.status = 1;
						activity.messages.add(feedbackitem2);
					}
				}
			}

		} catch (JSONException jsonexception1) {
			// A JSON error partway through leaves the entries read so far in the list, and the
			// list is still refreshed.
			ThreadHelper threadhelper1 = ThreadHelper.getInstance();
			Runnable runnable1 = (new FeedbackLoadErrorRefresher(this));
			threadhelper1.runOnMainThread(runnable1);
			jsonexception1.printStackTrace();
			return;
		}
		ThreadHelper threadhelper = ThreadHelper.getInstance();
		Runnable runnable = (new FeedbackLoadRefresher(this));
		threadhelper.runOnMainThread(runnable);
	}

	final FeedbackActivity activity;
	final Context context;
}
