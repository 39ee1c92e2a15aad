/*
 * Receives the response to a feedback submit. On success it records the text as a message whose
 * sent flag says whether the server answered OK, then redraws on the main thread. On failure it
 * hands off to FeedbackSubmitFailureNotifier, which adds the unsent item itself.
 */
package com.lanvafen.v8launcher.activity;

import com.lanvafen.v8launcher.StringCallback;
import com.lanvafen.v8launcher.ThreadHelper;

class FeedbackSubmitCallback implements StringCallback {
	FeedbackSubmitCallback(FeedbackSubmitTask feedbacksubmittask) {
		task = feedbacksubmittask;
	}

	@Override
	public void onSuccess(String s) {
		FeedbackItem feedbackitem = new FeedbackItem();
		feedbackitem.content = task.content;
		feedbackitem.sent = feedbackitem.parseResponse(s);
		task.activity.messages.add(feedbackitem);
		ThreadHelper.getInstance().runOnMainThread(new FeedbackSubmitSuccessRefresher(this));
	}

	@Override
	public void onFailure(String s) {
		ThreadHelper.getInstance().runOnMainThread(new FeedbackSubmitFailureNotifier(this));
	}

	final FeedbackSubmitTask task;
}
