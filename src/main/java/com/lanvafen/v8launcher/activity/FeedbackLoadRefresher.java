/*
 * Main-thread step after the feedback history has loaded; it redraws the activity's list from the
 * rebuilt messages.
 */
package com.lanvafen.v8launcher.activity;

class FeedbackLoadRefresher implements Runnable {
	FeedbackLoadRefresher(FeedbackLoadTask feedbackloadtask) {
		loader = feedbackloadtask;
	}

	public void run() {
		loader.activity.refreshList();
	}

	final FeedbackLoadTask loader;
}
