/*
 * Sends one feedback text as a GET request whose query carries the screen resolution, the content
 * and the device model. The result goes to FeedbackSubmitCallback, which refers back to this task
 * for the text and the activity.
 */
package com.lanvafen.v8launcher.activity;

import android.content.Context;

import com.lanvafen.v8launcher.OkHttpManager;
import com.lanvafen.v8launcher.utils.DeviceInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class FeedbackSubmitTask implements Runnable {
	FeedbackSubmitTask(FeedbackActivity feedbackactivity, String s, Context context1) {
		activity = feedbackactivity;
		content = s;
		context = context1;
	}

	public void run() {
		String model = "unknown";
		String encodedContent = "unknown";
		// Content and model are URL-encoded as UTF-8, e.g. "a b&c" becomes "a+b%26c"; if encoding
		// throws, any field not yet encoded stays "unknown".
		try {
			encodedContent = URLEncoder.encode(content, "utf-8");
			model = URLEncoder.encode(DeviceInfo.getDeviceModel(), "utf-8");
		} catch (UnsupportedEncodingException unsupportedencodingexception) {
			unsupportedencodingexception.printStackTrace();
		}
		String url = (new StringBuilder()).append("http://feedback.example/api/feedback/push/?screen=").append(DeviceInfo.getScreenResolution(context)).append("&content=").append(encodedContent).append("&devmodel=").append(model).toString();
		OkHttpManager.getInstance().newGetRequest().url(url).callback(new FeedbackSubmitCallback(this)).execute();
	}

	final String content;
	final FeedbackActivity activity;
	final Context context;
}
