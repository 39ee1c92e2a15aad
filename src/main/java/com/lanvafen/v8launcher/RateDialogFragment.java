/*
 * Rating prompt fragment. Creating it records in preferences that the prompt was shown, and either
 * button dismisses it. The positive button first logs an event and calls ApkInstaller.openMarket
 * with this app's own package name.
 */
package com.lanvafen.v8launcher;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvafen.v8launcher.utils.ApkInstaller;
import com.lanvafen.v8launcher.utils.SharedPrefs;

public class RateDialogFragment extends Fragment implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (R.id.dialog_positive_btn == v.getId()) {
            EventTracker.trackEvent(v.getContext(), "GPR001", null);
            ApkInstaller.openMarket(getActivity(), getActivity().getPackageName());
        }
        // Both buttons reach this removal, so the dialog closes whichever one was pressed.
        FragmentManager fm = getFragmentManager();
        fm.beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is written on creation, before any button is pressed, so it marks the prompt as
        // shown rather than answered.
        SharedPrefs.saveBoolean(getActivity(), "pref_rate_dialog_show", true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialg_rate, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.dialog_positive_btn).setOnClickListener(this);
        view.findViewById(R.id.dialog_nagative_btn).setOnClickListener(this);
    }
}
