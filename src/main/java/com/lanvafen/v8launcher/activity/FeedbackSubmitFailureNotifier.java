/*
 * Main-thread reaction to a failed submit: it adds the submitted text as an unsent message,
 * redraws the list and shows a short toast using the task's context.
 */
package com.lanvafen.v8launcher.activity;

import android.widget.Toast;

import com.lanvafen.v8launcher.R;

class FeedbackSubmitFailureNotifier implements Runnable {
	FeedbackSubmitFailureNotifier(FeedbackSubmitCallback feedbacksubmitcallback) {
		callback = feedbacksubmitcallback;
	}

	public void run() {
		FeedbackItem feedbackitem = new FeedbackItem();
		feedbackitem.content = callback.task.content;
		feedbackitem.sent = false;
		callback.task.activity.messages.add(feedbackitem);
		callback.task.activity.refreshList();
		Toast.makeText(callback.task.context, R.string.feedback_send_failed, Toast.LENGTH_SHORT).show();
	}

	final FeedbackSubmitCallback callback;
}
