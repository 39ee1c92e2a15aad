package com.lanvafen.v8launcher;

import android.content.Context;

import java.io.IOException;

class CacheInterceptor implements RequestInterceptor{
	final OkHttpManager manager;
	final Context context;

	CacheInterceptor(OkHttpManager manager, Context context) {
		this.manager = manager;
		this.context = context;
	}

	@Override
	public HttpResponse intercept(InterceptorChain chain) throws IOException {
		HttpRequest request = chain.request();
		request = request.newBuilder().build();
		// Without a connection, cacheable requests are answered from the cache only.
		return request.cacheControl().noCache() || request.cacheControl().maxAgeSeconds() == 0
				? chain.proceed(request)
				: chain.proceed(manager.isNetworkAvailable(context)
					? request
					: request.newBuilder().cacheControl(CacheDirective.FORCE_CACHE).build());
	}
}
