/*
 * Application interceptor that leaves requests marked no-cache or max-age=0 as they are. For every
 * other request it adds FORCE_CACHE whenever OkHttpManager finds no connected network. Offline
 * calls are then served from the disk cache, or OkHttp answers 504 when nothing is cached.
 */
package com.lanvafen.v8launcher;

import okhttp3.Response;
import okhttp3.Request;
import okhttp3.Interceptor;
import okhttp3.CacheControl;
import android.content.Context;

import java.io.IOException;

class CacheInterceptor implements Interceptor{
	final OkHttpManager manager;
	final Context context;

	CacheInterceptor(OkHttpManager manager, Context context) {
		this.manager = manager;
		this.context = context;
	}

	@Override
	public Response intercept(Interceptor.Chain chain) throws IOException {
		Request request = chain.request();
		request = request.newBuilder().build();
		// Without a connection, cacheable requests are answered from the cache only.
		return request.cacheControl().noCache() || request.cacheControl().maxAgeSeconds() == 0
				? chain.proceed(request)
				: chain.proceed(manager.isNetworkAvailable(context)
					? request
					: request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build());
	}
}
