/*
 * doInBackground downloads the requests one after another, storing each outcome on its request,
 * and returns the same array. AsyncTask hands that array to onPostExecute, which calls the
 * callbacks.
 */
package com.lanvafen.v8launcher.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.lanvafen.v8launcher.OkHttpManager;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.CacheControl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads each request's url into its path (parent folders made) on a background thread with
 * the shared HTTP client, then calls onSuccess() or onFailure() on the main thread.
 */
public class DownloadTask extends AsyncTask<DownloadRequest, Void, DownloadRequest[]> {

    @Override
    protected DownloadRequest[] doInBackground(DownloadRequest... requests) {
        for (DownloadRequest request : requests) {
            if (request != null) {
                // Kept on the request because the callback reads it later, on another thread.
                request.succeeded = download(request.url, request.path);
            }
        }
        return requests;
    }

    @Override
    protected void onPostExecute(DownloadRequest[] requests) {
        for (DownloadRequest request : requests) {
            // Null requests and requests without a callback are skipped.
            if (request != null && request.callback != null) {
                if (request.succeeded) {
                    request.callback.onSuccess();
                } else {
                    request.callback.onFailure();
                }
            }
        }
    }

    private static boolean download(String url, String path) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Bypasses the HTTP cache both ways, so the file is fetched fresh and the client does not
        // keep it.
        Request request = new Request.Builder().url(url)
                .cacheControl(new CacheControl.Builder().noCache().noStore().build())
                .build();
        Response response = null;
        try {
            response = OkHttpManager.getInstance().getHttpClient().newCall(request).execute();
            // A non-2xx status or a missing body counts as failure, and no file is written.
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            IoUtils.copyStream(response.body().byteStream(), new FileOutputStream(file), true);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Removes a partly written file, so a failed download leaves nothing at path.
            file.delete();
            return false;
        } finally {
            // Runs on every path, including the early return above.
            IoUtils.closeQuietly(response);
        }
    }
}
