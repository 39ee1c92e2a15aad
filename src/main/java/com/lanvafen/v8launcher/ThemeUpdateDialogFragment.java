/*
 * Theme update prompt fragment. On creation it stores the current time under
 * pref_theme_update_date, sends message 12 to the launch model and logs an event. A click on the
 * root or either button dismisses it. The positive button first logs another event, saves
 * pref_theme_update_show as true and sends message 6 to the launch model.
 */
package com.lanvafen.v8launcher;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvafen.v8launcher.LaunchModel.LaunchServices;
import com.lanvafen.v8launcher.utils.SharedPrefs;

public class ThemeUpdateDialogFragment extends Fragment implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (R.id.dialog_positive_btn == v.getId()) {
            EventTracker.trackEvent(getActivity(), "FLP002", null);
            SharedPrefs.saveBoolean(getActivity(),"pref_theme_update_show",true);

            LaunchServices.getInstance().getLaunchModel().sendMessage(6,-1,"ios20160118");
        }
        FragmentManager fm = getFragmentManager();
        fm.beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is saved each time the fragment is created, re-creation included, so the date marks
        // the latest showing.
        SharedPrefs.saveLong(getActivity(), "pref_theme_update_date", System.currentTimeMillis());
        LaunchServices.getInstance().getLaunchModel().sendMessage(12,-1,-1);

        EventTracker.trackEvent(getActivity(), "FLP003", null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_theme_update, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root view listens too, so a tap outside both buttons also dismisses the dialog
        // without the positive actions.
        view.setOnClickListener(this);
        view.findViewById(R.id.dialog_nagative_btn).setOnClickListener(this);
        view.findViewById(R.id.dialog_positive_btn).setOnClickListener(this);
    }
}
