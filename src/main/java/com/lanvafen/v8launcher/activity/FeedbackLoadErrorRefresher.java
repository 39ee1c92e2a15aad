/*
 * Main-thread step after a failed history parse; it redraws the list with the entries added before
 * the error.
 */
package com.lanvafen.v8launcher.activity;

class FeedbackLoadErrorRefresher implements Runnable {
	FeedbackLoadErrorRefresher(FeedbackLoadTask feedbackloadtask) {
		loader = feedbackloadtask;
	}

	public void run() {
		loader.activity.refreshList();
	}

	final FeedbackLoadTask loader;
}
