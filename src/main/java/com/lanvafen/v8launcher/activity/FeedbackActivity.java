/*
 * Shows a feedback conversation: a message list in a ListItemAdapter, a text field and a send
 * button. Messages are reloaded on every resume and sent through tasks run on the ThreadHelper
 * loader thread. Both paths create the shared messages list first. refreshList copies that list
 * into the adapter and scrolls to the last row. Opening the screen stores feedback_mark as false,
 * and pausing calls FeedbackManager.requestFeedback(true).
 */
package com.lanvafen.v8launcher.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.ThreadHelper;
import com.lanvafen.v8launcher.data.FeedbackManager;
import com.lanvafen.v8launcher.utils.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends Activity implements View.OnClickListener {
	private static final String TAG = FeedbackActivity.class.getSimpleName();
	private ListItemAdapter adapter;
	private EditText inputText;
	private ListView listView;
	/**
	 * Package-visible and created lazily by loadMessages or sendMessage before their tasks run, so
	 * it is non-null by the time any task starts.
	 */
	List messages;

	private void initViews() {
		((TextView) findViewById(R.id.title)).setText(R.string.feedback_bar_title);
		findViewById(R.id.btnback).setVisibility(View.VISIBLE);
		findViewById(R.id.btnback).setOnClickListener(this);
		this.listView = (ListView) findViewById(R.id.feedback_list);
		this.adapter = new ListItemAdapter(this);
		this.listView.setAdapter(this.adapter);
		this.inputText = (EditText) findViewById(R.id.feedback_edittext);
		findViewById(R.id.feedback_send).setOnClickListener(this);
		SharedPrefs.saveBoolean(this, "feedback_mark", false);
	}

	private void loadMessages(Context ctx) {
		if (this.messages == null)
			this.messages = new ArrayList();
		// Runs on every onResume, so returning to the screen reloads the conversation.
		ThreadHelper.getInstance().runOnLoaderThread(new FeedbackLoadTask(this, ctx));
	}

	private void sendMessage(Context ctx, String contents) {
		if (this.messages == null) {
            this.messages = new ArrayList();
        }

		ThreadHelper.getInstance().runOnLoaderThread(new FeedbackSubmitTask(this, contents, ctx));
	}

	/**
	 * Skips copying while messages is null, but still scrolls to the adapter's last position.
	 */
	final void refreshList() {
		if (this.messages != null)
			this.adapter.setItems(this.messages);
		this.listView.setSelection(this.adapter.getCount() - 1);
	}

	public void onClick(View v) {
		int id = v.getId();
		if (R.id.btnback == id)
			finish();
		else if (R.id.feedback_send == id) {

			String input = this.inputText.getText().toString();
            // The field is cleared before the emptiness check, so even an empty submission empties
            // it.
            this.inputText.setText("");

			// TextUtils.isEmpty only rejects length zero: a single space is sent, while an empty
			// field shows the toast.
			if (!TextUtils.isEmpty(input)) {
				sendMessage(this, input);
			} else {
				Toast.makeText(this, R.string.feedback_empty_text, Toast.LENGTH_SHORT).show();
			}
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feedback);
		initViews();
	}

	protected void onPause() {
		super.onPause();
		FeedbackManager.requestFeedback(true);
	}

	protected void onResume() {
		super.onResume();
		loadMessages(this);
	}
}
