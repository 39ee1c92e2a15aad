package com.lanvafen.v8launcher;

import android.app.Application;
import android.content.Context;

import com.lanvafen.v8launcher.LaunchModel.LaunchServices;

/**
 * The application: makes the app's folders and starts the shared HTTP client and the launcher
 * model once per process.
 */
public class LauncherApplication extends Application {
    private static LauncherApplication instance;

    public static LauncherApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        StoragePaths.createDirectories(this);
        OkHttpManager.init(this);
        LaunchServices.getInstance().init(this);
    }
}
