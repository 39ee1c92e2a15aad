/*
 * Fetches launcher settings from the server at most once per calendar day, judged by the stored
 * fetch time. loadServerConfigIfStale sends two asynchronous GET requests. On success, their
 * callbacks call parseServerConfig, which copies known keys from the response's data object into
 * shared preferences by type, and downloadIcon, which saves icon images to app-private files. Both
 * callbacks write the same fetch time, so either success stops refetching for the rest of that
 * day.
 */
package com.lanvafen.v8launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.lanvafen.v8launcher.activity.Launcher;
import com.lanvafen.v8launcher.utils.DeviceInfo;
import com.lanvafen.v8launcher.utils.FileNameHelper;
import com.lanvafen.v8launcher.utils.IoUtils;
import com.lanvafen.v8launcher.utils.SharedPrefs;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerConfigLoader {

    private static final String TAG = ServerConfigLoader.class.getSimpleName();

    /**
     * Fetches the URL with 8-second connect and read timeouts and no caching, decodes the body as
     * a bitmap, and rewrites it as PNG into a private file named from the URL, replacing any
     * earlier copy. A null URL does nothing; network, I/O and null-pointer errors are caught here,
     * so callers get no signal of failure.
     */
    void downloadIcon(final Context context, final String url) {
        if (url != null) {
            HttpURLConnection httpURLConnection = null;
            InputStream inputStream = null;
            FileOutputStream out = null;
            try {
                httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
                httpURLConnection.setConnectTimeout(8000);
                httpURLConnection.setReadTimeout(8000);
                httpURLConnection.setDoInput(true);
                httpURLConnection.setUseCaches(false);
                httpURLConnection.setRequestProperty("Accept-Encoding", "identity");
                httpURLConnection.setRequestMethod("GET");
                inputStream = httpURLConnection.getInputStream();
                final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                out = context.openFileOutput(FileNameHelper.toFileName(url), Context.MODE_PRIVATE);
                final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                if (bitmap != null) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                }
                out.write(byteArrayOutputStream.toByteArray());
                out.flush();
            } catch (MalformedURLException malformedURLException) {
            } catch (ProtocolException protocolException) {
            } catch (IOException ioException) {
            } catch (NullPointerException ex) {
            } finally {
                // Both streams are closed and the connection released on every path, including
                // after a caught exception.
                IoUtils.closeQuietly(out);
                IoUtils.closeQuietly(inputStream);
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
        }
    }

    /**
     * Reads the nested data object and stores each listed key that is present, as a string,
     * boolean or integer. Keys missing from the response keep their previous preference values. A
     * missing data object, or a value that cannot be converted to its type, stops parsing with a
     * stack trace, and keys already written stay written.
     */
    void parseServerConfig(final Launcher launcher, final String json) {
        try {
            final JSONObject jsonObject = new JSONObject(json).getJSONObject("data");
            // String keys are applied first, then booleans, then integers; the order matters
            // because an exception stops all later keys.
            final String[] stringKeys = {"ad_source", "upgrade_version_name", "upgrade_apk", "upgrade_content", "vshare_icon_url", "vshare_download_url", "vshare_package_name", "vshare_title", "instawally_icon_url", "instawally_download_url", "instawally_package_name", "instawally_title", "other_icon_url", "other_download_url", "other_package_name", "other_title", "search_default_ad_package", "boost_default_ad_package", "search_app_store_package", "instawall_apk_url", "instaWall_package"};
            final String[] booleanKeys = {"ad_wallpaper_open", "ad_other_app_open", "ad_search_open", "ad_boost_open", "ad_vsharecell_open", "is_upgrade"};
            final String[] integerKeys = {"upgrade_version_code", "theme_version_code", "rating_dialog_time", "notification_remind_time", "instawall_download_type"};
            for (final String key : stringKeys) {
                this.applyConfigValue(launcher, jsonObject, String.class, key);
            }
            for (final String key : booleanKeys) {
                this.applyConfigValue(launcher, jsonObject, Boolean.class, key);
            }
            for (final String key : integerKeys) {
                this.applyConfigValue(launcher, jsonObject, Integer.class, key);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Empty strings are skipped, so a blank server value does not erase a stored one; integers and
     * booleans are stored whatever their value. For example, "rating_dialog_time": "3" stores 3,
     * because getInt converts numeric strings. A class other than these three does nothing.
     */
    private void applyConfigValue(final Launcher launcher, final JSONObject jsonObject, final Class clazz, final String key) throws JSONException {
        if (jsonObject.has(key)) {
            if (clazz == String.class) {
                final String string = jsonObject.getString(key);
                if (!TextUtils.isEmpty(string)) {
                    SharedPrefs.saveString(launcher, key, string);
                }
            } else if (clazz == Integer.class) {
                SharedPrefs.saveInt(launcher, key, jsonObject.getInt(key));
            } else if (clazz == Boolean.class) {
                SharedPrefs.saveBoolean(launcher, key, jsonObject.getBoolean(key));
            }
        }
    }

    private void requestMainConfig(final Launcher launcher) {
        final ConfigLoadCallback callback = new ConfigLoadCallback(this, launcher);
        OkHttpManager.getInstance().newGetRequest().url(ApiUrls.configUrl()).callback(callback).execute();
    }

    private void requestSearchConfig(final Launcher launcher) {
        final SearchConfigCallback callback = new SearchConfigCallback(this, launcher);
        OkHttpManager.getInstance().newGetRequest().url(ApiUrls.searchConfigUrl()).callback(callback).execute();
    }

    /**
     * When the stored time is on a different day from now, both requests are sent together. The
     * time is written only by the success callbacks, so after a failed fetch the next call tries
     * again. Calls repeated before a reply arrives each send new requests.
     */
    public void loadServerConfigIfStale(final Launcher launcher) {
        final long lastConfigTime = SharedPrefs.getLong(launcher, "pref_server_config_time");
        if (!DeviceInfo.isSameDay(System.currentTimeMillis(), lastConfigTime)) {
            this.requestMainConfig(launcher);
            this.requestSearchConfig(launcher);
        }
    }
}
