package com.lanvafen.v8launcher;

import android.content.Context;

import java.util.Map;

import okhttp3.Call;
import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * One HTTP request on the shared client, set up in a chain and sent with execute(). Method 1 is
 * GET, 2 is POST (the params are sent as form fields). The callback runs on OkHttp's thread.
 */
public class RequestBuilder {
    static final int METHOD_GET = 1;
    static final int METHOD_POST = 2;

    private final int method;
    private final OkHttpClient client;
    private String url;
    private StringCallback callback;
    private CacheMode cacheMode = CacheMode.UseCache;
    private Map params;
    private Context context;

    public RequestBuilder(int method, OkHttpClient client) {
        this.method = method;
        this.client = client;
    }

    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder callback(StringCallback callback) {
        this.callback = callback;
        return this;
    }

    public RequestBuilder cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    /**
     * The form fields of a POST.
     */
    public RequestBuilder params(Map params) {
        this.params = params;
        return this;
    }

    public RequestBuilder body(Map body) {
        return params(body);
    }

    /**
     * The context the request is made for; it tags the request.
     */
    public RequestBuilder context(Context context) {
        this.context = context;
        return this;
    }

    /**
     * Enqueues the request; the returned call can be cancelled.
     */
    public Call execute() {
        Request.Builder builder = new Request.Builder().url(url);
        if (context != null) {
            builder.tag(context);
        }
        // NoCache neither reads nor stores a cached reply, Refresh fetches anew and stores it,
        // UseCache may answer from the cache.
        if (cacheMode == CacheMode.NoCache) {
            builder.cacheControl(new CacheControl.Builder().noCache().noStore().build());
        } else if (cacheMode == CacheMode.Refresh) {
            builder.cacheControl(CacheControl.FORCE_NETWORK);
        }
        if (method == METHOD_POST) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Object entry : params.entrySet()) {
                    Map.Entry field = (Map.Entry) entry;
                    if (field.getKey() != null && field.getValue() != null) {
                        form.add(String.valueOf(field.getKey()), String.valueOf(field.getValue()));
                    }
                }
            }
            builder.post(form.build());
        }
        Call call = client.newCall(builder.build());
        call.enqueue(new HttpResponseCallback(callback));
        return call;
    }
}
