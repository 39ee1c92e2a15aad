/*
 * Holds one feedback conversation entry. parseResponse accepts a submit reply only when the text
 * of its data value parses to an object whose message is exactly OK, e.g.
 * {"data":"{\"message\":\"OK\"}"}, and then sets status 0 and the current time.
 */
package com.lanvafen.v8launcher.activity;

import org.json.JSONException;
import org.json.JSONObject;

class FeedbackItem {
	public boolean parseResponse(String s) {
		boolean flag = false;
		try {
			JSONObject jsonobject = new JSONObject(s);
			if (jsonobject.has("data")) {
				String data = jsonobject.getString("data");
				if (data != null) {
					JSONObject dataJson = new JSONObject(data);
					if (dataJson.has("message")) {
						String message = dataJson.getString("message");
						if (message != null && message.equals("OK")) {
							status = 0;
							time = System.currentTimeMillis();
							flag = true;
						}
					}
				}
			}
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
		}
		return flag;
	}

	String content;
	/**
	 * 0 marks the user's own text and 1 a reply, as FeedbackLoadTask sets them.
	 */
	int status;
	long time;
	boolean sent;
}
