/*
 * One-time hint dialog: creating it stores a preference marking the hint as shown. Tapping the
 * update button or the close button removes the fragment with no other action. Its root view has
 * no click listener, so taps elsewhere in it do not dismiss it.
 */
package com.lanvafen.v8launcher;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvafen.v8launcher.utils.SharedPrefs;

public class ThreeDTouchFragment extends Fragment implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // State loss is allowed so the dismissal does not throw after the activity saved its
        // state.
        ft.remove(this).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPrefs.saveBoolean(getActivity(), "pref_3d_touch_dialog_show",
                true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.update_dialog_fragment_3d_touch, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.update_download).setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
    }
}
