package com.lanvafen.v8launcher;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * Sends every request to the server named by the Java system property
 * {@link OkHttpManager#SERVER_PROPERTY} (for example "http://127.0.0.1:8080"): scheme, host and
 * port are replaced, path and query kept. Unset (as on a device), requests go where they name.
 */
class ServerInterceptor implements Interceptor {

    @Override
    public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String server = System.getProperty(OkHttpManager.SERVER_PROPERTY);
        if (server == null || server.trim().length() == 0) {
            return chain.proceed(request);
        }
        HttpUrl target = HttpUrl.parse(server.trim());
        if (target == null) {
            throw new IOException("bad " + OkHttpManager.SERVER_PROPERTY + ": " + server);
        }
        HttpUrl url = request.url().newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
