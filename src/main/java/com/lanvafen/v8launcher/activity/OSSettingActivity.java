package com.lanvafen.v8launcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.data.FeedbackManager;
import com.lanvafen.v8launcher.utils.SharedPrefs;
import com.lanvafen.v8launcher.widget.SettingSelectedItem;

/**
 * Launcher settings, opened by the settings tile: rows to Personalise, Hide apps and Feedback.
 * The feedback row's remind mark shows pref feedback_mark, which the daily feedback pull started
 * here sets when a new reply came.
 */
public class OSSettingActivity extends Activity implements View.OnClickListener {
    private SettingSelectedItem feedbackItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_os_setting);
        findViewById(R.id.setting_back).setOnClickListener(this);
        findViewById(R.id.setting_personal).setOnClickListener(this);
        findViewById(R.id.setting_hide_apps).setOnClickListener(this);
        feedbackItem = (SettingSelectedItem) findViewById(R.id.setting_feedback);
        feedbackItem.setOnClickListener(this);
        // Not forced: the pull runs at most once a day.
        FeedbackManager.requestFeedback(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        feedbackItem.setNewRemindState(SharedPrefs.getBoolean(this, "feedback_mark", false));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.setting_back) {
            finish();
        } else if (id == R.id.setting_personal) {
            startActivity(new Intent(this, PersonalActivity.class));
        } else if (id == R.id.setting_hide_apps) {
            startActivity(HideAppsActivity.createIntent(this));
        } else if (id == R.id.setting_feedback) {
            startActivity(new Intent(this, FeedbackActivity.class));
        }
    }
}
