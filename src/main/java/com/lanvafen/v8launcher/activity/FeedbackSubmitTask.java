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

	/**
	 * Each value stays "unknown" if its encoding fails. UTF-8 is a required charset in Java, so
	 * this does not happen in practice.
	 */
	public void run() {
		String s = "unknown";
		String s1 = "unknown";
		try {
			s1 = URLEncoder.encode(content, "utf-8");
			s = URLEncoder.encode(DeviceInfo.getDeviceModel(), "utf-8");
		} catch (UnsupportedEncodingException unsupportedencodingexception) {
			unsupportedencodingexception.printStackTrace();
		}
		// Content and model are URL-encoded so that spaces and symbols survive the query string.
		// The screen resolution is appended unencoded.
		String s2 = (new StringBuilder()).append("http://feedback.example/api/feedback/push/?screen=").append(DeviceInfo.getScreenResolution(context)).append("&content=").append(s1).append("&devmodel=").append(s).toString();
		OkHttpManager.getInstance().newGetRequest().url(s2).callback(new FeedbackSubmitCallback(this)).execute();
	}

	final String content;
	final FeedbackActivity activity;
	final Context context;
}
