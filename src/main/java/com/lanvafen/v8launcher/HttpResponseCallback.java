/*
 * Adapts OkHttp's asynchronous callback to a StringCallback. A 2xx response passes its body text
 * to onSuccess, while any other status or an I/O failure passes a message to onFailure. A
 * cancelled call reports nothing, and with a null listener all results are dropped.
 */
package com.lanvafen.v8launcher;

import okhttp3.Response;
import okhttp3.Callback;
import okhttp3.Call;
import android.util.Log;

import java.io.IOException;

// call this back in background thread.
class HttpResponseCallback implements Callback {
    private final StringCallback listener;

    public HttpResponseCallback(StringCallback listener) {
        this.listener = listener;
    }

    @Override public void onResponse(Call call, Response response) throws IOException {
        try {
            if (OkHttpManager.debugMode) {
                Log.d(OkHttpManager.TAG, "onResponse: " + response.body().toString());
                Log.d(OkHttpManager.TAG, "onResponse response:" + response);
                Log.d(OkHttpManager.TAG, "onResponse cache response: " + response.cacheResponse());
                Log.d(OkHttpManager.TAG, "onResponse network response: " + response.networkResponse());
            }

            if (response.isSuccessful()) {
                // The body can be read only once, so it is read here as a string before the
                // finally block closes it.
                String body = response.body().string();
                if(listener != null) {
                    listener.onSuccess(body);
                }
            } else {
                int code = response.code();
                String message = response.message();
                // For example, a 404 with reason "Not Found" becomes "code: 404, message: Not
                // Found".
                String formattedMessage = String.format("code: %d, message: %s", code, message);
                if(listener != null) {
                    listener.onFailure(formattedMessage);
                }
            }
        } finally {
            response.body().close();
        }
    }

    @Override public void onFailure(Call call, IOException e) {
        String message = e.getMessage();
        // Exceptions without a message still give the listener non-null text.
        if(null == message) {
            message = "Unknown exception";
        }
        if(call.isCanceled()) //task canceled
            return;
        if(listener != null) {
            listener.onFailure(message);
        }
    }

}
