/*
 * Main-thread redraw after a submit response, once FeedbackSubmitCallback has added the new
 * message.
 */
package com.lanvafen.v8launcher.activity;

class FeedbackSubmitSuccessRefresher implements Runnable {
	FeedbackSubmitSuccessRefresher(FeedbackSubmitCallback feedbacksubmitcallback) {
		callback = feedbacksubmitcallback;
	}

	public void run() {
		callback.task.activity.refreshList();
	}

	final FeedbackSubmitCallback callback;
}
