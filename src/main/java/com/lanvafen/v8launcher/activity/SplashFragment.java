/*
 * Shows the splash layout with its guide button hidden. Two seconds later, on the main thread,
 * SplashLaunchTask opens Launcher and finishes the host activity.
 */
package com.lanvafen.v8launcher.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.ThreadHelper;

public class SplashFragment extends Fragment {

    public static SplashFragment newInstance() {
        return new SplashFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splash, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_guide_finish).setVisibility(View.GONE);
        // The task holds this fragment, not its activity, and reads getActivity() when it fires
        // 2000 ms later.
        ThreadHelper.getInstance().postOnMainThreadDelayed(new SplashLaunchTask(this), 2000L);
    }

}
