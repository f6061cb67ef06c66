/*
 * Gives fragments RxJava helpers that bind streams with AppObservable.bindFragment,
 * intent-building startActivity overloads, and toast shortcuts that all go through ToastUtil.
 * blockingSubscribe subscribes, shows a BlockingProgressFragment in the child fragment manager
 * with the subscription as its cancel listener, and dismisses it from a terminate hook. The class
 * keeps no record of subscriptions, so callers hold the returned Subscription to end it.
 */
package com.alnemex.zx.metome.refactorings.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alnemex.zx.metome.refactorings.dialog.BlockingProgressFragment;
import com.alnemex.zx.metome.refactorings.network.HttpClient;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.app.AppObservable;
import rx.functions.Action0;

@SuppressLint("NewApi")
public class RxCoreFragment extends CoreFragment {
	protected HttpClient		httpClient;
	protected Context			mContext;
	private BlockingProgressFragment	blockingProgressFragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so mContext already holds the host activity while the
		// superclass's creation steps run.
		mContext = getActivity();
		httpClient = HttpClient.getInstance();
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Activity切换
	 */
	@Override
	protected void startActivity(Class<?> targetActivity) {
		startActivity(targetActivity, null);
	}
	
	@Override
	protected void startActivity(Class<?> targetActivity, Bundle data) {
		// Explicit intent: the target class is resolved against the host activity, and extras are
		// copied only when data is non-null.
		Intent intent = new Intent();
		intent.setClass(getActivity(), targetActivity);
		if (data != null) {
			intent.putExtras(data);
		}
		startActivity(intent);
	}
	
	@Override
	protected void startActivity(String IntentKey) {
		startActivity(IntentKey, null);
	}
	
	@Override
	protected void startActivity(String IntentKey, Bundle data) {
		// Implicit intent: only the action is set, so the system picks the target by action.
		Intent intent = new Intent();
		intent.setAction(IntentKey);
		if (data != null) {
			intent.putExtras(data);
		}
		startActivity(intent);
	}
	
	/**
	 * toast显示
	 */
	protected void toast(String msg) {
		ToastUtil.show(getActivity(), msg);
	}
	
	/**
	 * showShort and showLong give the same toast, because ToastUtil.show always uses LENGTH_SHORT.
	 */
	protected void showShort(String msg) {
		ToastUtil.show(getActivity(), msg);
	}
	
	protected void showLong(String msg) {
		ToastUtil.show(getActivity(), msg);
	}
	protected void dismissBlockingProgress() {
		if (blockingProgressFragment != null) {
			blockingProgressFragment.dismiss();
			blockingProgressFragment = null;
		}
	}
	protected <T> Subscription blockingSubscribe(rx.Observable< T > observable, Observer< T > observer) {
		// The subscription is created before the fragment is shown so that it can be handed to the
		// cancel listener.
		Subscription subscription = bind(observable).doOnTerminate(new Action0() {
			
			@Override
			public void call() {
				dismissBlockingProgress();
			}
		}).subscribe(observer);
		
		
		showBlockingProgress(subscription);
		
		return subscription;
	}
	protected void showBlockingProgress(Subscription subscription) {
		blockingProgressFragment = BlockingProgressFragment.newInstance();
		blockingProgressFragment.show(getChildFragmentManager(), BlockingProgressFragment.TAG);
		
		blockingProgressFragment.setOnCancelListener(subscription);
	}
	protected <T> Subscription subscribe(Observable< T > observable, Observer< T > observer) {
		return bind(observable).subscribe(observer);
	}
	public <T> rx.Observable< T > bind(rx.Observable< T > observable) {
		return AppObservable.bindFragment(this, observable);
	}
}
