/*
 * Dialog fragment that asks the user to make this app the home screen. Creating it stores a
 * preference marking the prompt as shown. A click on its root, its close button or its
 * set-as-default button dismisses it. Only the set-as-default button first opens the system
 * activity chooser for the home intent.
 */
package com.lanvafen.v8launcher;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvafen.v8launcher.utils.SharedPrefs;

public class DefaultLauncherFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = DefaultLauncherFragment.class.getSimpleName();

    @Override
    public void onClick(View v) {
        // Only the set-as-default button launches the chooser; every other clicked view falls
        // straight through to the removal below.
        if(R.id.update_download == v.getId()) {
            try {
                // Opens the system chooser for the home screen app.
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
                // Starting only when some activity resolves avoids ActivityNotFoundException where
                // this chooser component is absent. Any other exception is printed, and the dialog
                // still closes.
                if(startMain.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(startMain);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Committing with state loss allowed keeps the dismissal from throwing when the activity
        // has already saved its state.
        ft.remove(this).commitAllowingStateLoss();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPrefs.saveBoolean(getActivity(), "pref_set_default_launcher",
                true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.update_dialog_set_default_launcher, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnClickListener(this);
        View close = view.findViewById(R.id.close);
        View setAsDef = view.findViewById(R.id.update_download);
        close.setOnClickListener(this);
        setAsDef.setOnClickListener(this);
    }
}
