/*
 * Base for API managers: it keeps the context and creates a Retrofit implementation of the
 * interface class cls from the shared RestClient adapter.
 */
package com.alnemex.zx.metome.managers.base;

import android.content.Context;

import com.alnemex.zx.metome.network.RestClient;

import retrofit.RestAdapter;

public class BaseApiManager <T> {
	protected Context mContext;
	protected T mApi;
	protected BaseApiManager(Context context, Class<T> cls) {
		mContext = context;
		
		RestAdapter adapter = RestClient.getInstance().getAdapter(context);
		mApi = adapter.create(cls);
	}
}
