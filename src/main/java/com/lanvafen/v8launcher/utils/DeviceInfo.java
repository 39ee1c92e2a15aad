/*
 * Static helpers that read facts about the device, the app and the display through Android
 * services, and that start system activities with intents. Most take a Context from the caller,
 * but the weekday lookup gets the application instance itself. The date helpers work in epoch
 * milliseconds, and isSameDay is built on formatDate. A failed package lookup is swallowed and
 * replaced by a default value or null, while a null Context is dereferenced and throws.
 */
package com.lanvafen.v8launcher.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.lanvafen.v8launcher.LauncherApplication;
import com.lanvafen.v8launcher.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 设备信息类
 */
public class DeviceInfo {

    @Deprecated
    private static String firstStartKey = "first_start";

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Days 1 (Sunday) to 7 give their names, and any other value gives "". Uses the application
     * instance, so no Context is needed, but the application must already exist.
     */
    public static String getWeekdayName(int dayOfWeek) {
        String filterString = "";
        Context con = LauncherApplication.getInstance();
        Resources res = con.getResources();
        // The case labels are the raw day numbers, the same values as Calendar.SUNDAY (1) through
        // Calendar.SATURDAY (7).
        switch (dayOfWeek) {
            case 1:
                filterString = res.getString(R.string.abbrtime);
                break;

            case 2:
                filterString = res.getString(R.string.abprice);
                break;

            case 3:
                filterString = res.getString(R.string.closethen);
                break;

            case 4:
                filterString = res.getString(R.string.expirenow);
                break;

            case 5:
                filterString = res.getString(R.string.abdistance);
                break;

            case 6:
                filterString = res.getString(R.string.hot);
                break;

            case 7:
                filterString = res.getString(R.string.mostavalible);
                break;

            default:
                filterString = "";
                break;
        }

        return filterString;
    }

    public static int getAppVersionCode(final Context context) {
        // Fails at once on null, while getAppVersionName only fails later, at getPackageManager.
        if (context == null) {
            throw new NullPointerException();
        }

        PackageManager packageManager = context.getPackageManager();
        // 1 is returned when the app's own package cannot be found.
        int versionCode = 1;
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (NameNotFoundException e) {
        }

        return versionCode;

    }

    public static String getAppVersionName(final Context context) {
        final PackageManager packageManager = context.getPackageManager();
        // This default is returned if the package lookup fails.
        String versionName = "0.0";
        try {
            final PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),
                    0);
            versionName = packInfo.versionName;
        } catch (final NameNotFoundException e) {
        }

        return versionName;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 将输入的日期变成yyyy-MM-dd这样的形式
     *
     * @param date
     * @return 返回类似2013-09-26
     */
    public static String formatDate(Date date) {
        // A new formatter is made on each call, so concurrent callers never share a
        // SimpleDateFormat, which is not thread-safe. It uses the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    public static void sendSms(final Context context, final String phone) {
        Uri uri = null;
        // A null phone opens the SMS app with no recipient, instead of the text "smsto:null".
        if (phone != null) {
            uri = Uri.parse("smsto:" + phone);
        } else {
            uri = Uri.parse("smsto:");
        }

        Intent sendSmsIntent = new Intent(Intent.ACTION_SENDTO, uri);
        context.startActivity(sendSmsIntent);
    }

    public static void callPhone(Context context, String phone) {
        Uri uri = Uri.parse("tel:" + phone);

        // ACTION_CALL dials at once and needs the CALL_PHONE permission. Without that permission,
        // startActivity throws SecurityException.
        Intent callIntent = new Intent(Intent.ACTION_CALL, uri);
        context.startActivity(callIntent);
    }

    /**
     * 根据文件路径打开文件
     *
     * @param context
     * @param filePath
     * @param MIMEType
     */
    public static void openFile(Context context, String filePath, String MIMEType) {
        Intent intent = new Intent();
        // NEW_TASK lets a Context that is not an Activity, such as the application, start the
        // viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        File file = new File(filePath);
        // A missing path or a directory returns silently, with no toast.
        if (file.exists() && !file.isDirectory()) {
            Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, MIMEType);
            // A failure to start, such as no app for the MIME type, is caught and shown as a toast
            // instead of being thrown.
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, context.getResources().getString(R.string.error_open_file), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static String getScreenResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For example, a display 1080 wide and 1920 high gives "1080x1920".
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /**
     * 是否同一天
     *
     * @param thisTime
     * @param lastTime
     * @return
     */
    public static boolean isSameDay(long thisTime, long lastTime) {
        Date date1 = new Date(thisTime);
        Date date2 = new Date(lastTime);
        // Both times are formatted as yyyy-MM-dd in the default time zone. So 23:30 and 00:30 on
        // the next local day differ although they are one hour apart, while 00:05 and 23:55 on the
        // same day match.
        return TextUtils.equals(formatDate(date1), formatDate(date2));// 时间相等
    }

    /**
     * 是否超过指定天数
     *
     * @param thisTime 现在的时间
     * @param lastTime 比较的时间
     * @param valid    几天
     * @return
     */
    public static boolean isOlderThanDays(long thisTime, long lastTime, int valid) {
        // Counts elapsed milliseconds, not calendar days. With valid 2 the threshold is 172800000
        // ms, so a gap of 47 hours gives false even when it spans two midnights. abs makes the
        // order of the arguments irrelevant, and valid 0 always gives true.
        return Math.abs(thisTime - lastTime) >= 86400000L * valid;
    }

    public static String getDefaultLauncherPackage(Context con) {
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // Returns the package of whichever activity the HOME intent resolves to.
        final ResolveInfo res = con.getPackageManager().resolveActivity(intent, 0);

        if (res.activityInfo == null) {
            return null;
        }
        return res.activityInfo.packageName;
    }

    public static boolean hasWebSearchApp(final Context con) {
        final Intent webSearchIntent = new Intent(Intent.ACTION_WEB_SEARCH);
        final ResolveInfo res = con.getPackageManager().resolveActivity(webSearchIntent,
                PackageManager.MATCH_DEFAULT_ONLY);
        // MATCH_DEFAULT_ONLY limits the match to activities that declare CATEGORY_DEFAULT, so true
        // means an ACTION_WEB_SEARCH intent can be started directly.
        if (res != null) {
            return true;
        } else {
            return false;
        }
    }

    public static String getAndroidId(final Context con) {
        // Reads the ANDROID_ID secure setting as a string.
        return Settings.Secure.getString(con.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * <!-- 友盟统计的渠道 --> <meta-data android:name="UMENG_CHANNEL" android:value="1"/>
     *
     * @param context
     * @return
     */
    public static String getChannel(Context context) {
        // Stays null when the context, the package manager or the meta-data is missing, or when
        // the package lookup fails.
        String channel = null;

        try {
            if (context != null) {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                            context.getPackageName(), PackageManager.GET_META_DATA);
                    if (applicationInfo == null) return null;
                    if (applicationInfo != null && applicationInfo.metaData != null) {
                        // Reads the UMENG_CHANNEL meta-data key declared on the application in the
                        // manifest.
                        channel = applicationInfo.metaData.getString("UMENG_CHANNEL");
                    }
                }
            }
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        return channel;
    }

    public static boolean isWifiConnected(Context con) {
        boolean isWifi = false;
        // If the connectivity service is missing, the result stays false.
        ConnectivityManager connectivityManager = (ConnectivityManager) con
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Only the state of the Wi-Fi network itself is checked, so true does not mean Wi-Fi
            // is the active default network.
            if (networkInfo !=null && networkInfo.isConnected()) {
                isWifi = true;
            }
        }
        return isWifi;
    }

}
