package com.lanvafen.v8launcher;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The application under Robolectric (robolectric.properties). Robolectric keeps static state
 * from one test to the next, while each test is a new device with empty folders: the app's
 * singletons are forgotten, as a new process would, and external storage is mounted, as on a
 * phone (unmounted, the app's folders would root at "/").
 */
public class TestLauncherApplication extends LauncherApplication {
    @Override
    public void onCreate() {
        TestHost.forgetSingletons();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        super.onCreate();
    }
}
