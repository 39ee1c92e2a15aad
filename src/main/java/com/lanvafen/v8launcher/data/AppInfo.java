package com.lanvafen.v8launcher.data;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.lanvafen.v8launcher.LauncherApplication;
import com.lanvafen.v8launcher.activity.WeatherDetailActivity;

public class AppInfo extends LauncherItem {

    public Intent intent;
    public ActivityInfo activityInfo;
    public String iconUri;

    public String label;
    public boolean visible;
    public boolean checked;

    public int order2;
    public String groupKey;

    public AppInfo() {
        this.title = null;
        this.visible = true;
        // order2 starts at Integer.MIN_VALUE, below any value assigned later.
        this.order2 = Integer.MIN_VALUE;
    }

    /**
     * Only order 6 opens a page. Any other order does nothing.
     */
    public static void openSpecialPage(Context context, AppInfo appInfo) {

        /*order 6 is the weather item*/
        if (appInfo.order == 6) {
            context.startActivity(new Intent(context, WeatherDetailActivity.class));
        }
    }

    public String generateId() {
        // toShortString gives "{package/class}", e.g. "{com.example/com.example.Main}". Without a
        // component the id is the order, e.g. "6", so the two forms cannot collide.
        return intent != null && intent.getComponent() != null?
                intent.getComponent().toShortString() : String.valueOf(order);
    }

    /**
     * get the app's package name, if it has no package, use order instead
     */
    public String getPackageNameOrDefault() {
        Context context = LauncherApplication.getInstance();
        String packageName;
        try {
            packageName = intent.getComponent().getPackageName();
            // This app's own items all share one package name, so they are told apart by order.
            if (packageName.equals(context.getPackageName())) {
                /*if it's this app's package name, use order instead*/
                packageName = String.valueOf(this.order);
            }
        } catch (Exception e) {
            /*intent or component may be null*/
            packageName = String.valueOf(this.order);
        }
        return packageName;
    }
}
