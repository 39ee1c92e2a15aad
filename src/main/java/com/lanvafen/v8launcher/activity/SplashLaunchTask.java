package com.lanvafen.v8launcher.activity;

import android.content.Intent;

class SplashLaunchTask implements Runnable {

    final SplashFragment fragment;

    SplashLaunchTask(SplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A splash turned or closed meanwhile has no activity, and a new one posts its own task.
        if (fragment.getActivity() == null) {
            return;
        }
        // Opens Launcher and finishes the splash so back does not return to it.
        Intent intent = Launcher.createIntent(fragment.getActivity());
        fragment.getActivity().startActivity(intent);
        fragment.getActivity().finish();
    }
}
