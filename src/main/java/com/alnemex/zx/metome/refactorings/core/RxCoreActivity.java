/*
 * Gives activities a base that ties RxJava streams to the activity: bind routes each observable
 * through AppObservable.bindActivity, and bindSubscribe and blockingSubscribe add their
 * subscriptions to one CompositeSubscription that onDestroy unsubscribes. blockingSubscribe also
 * shows a BlockingProgressFragment that gets the subscription as its cancel listener and that a
 * terminate hook dismisses. A LoadingMessageDialog, taken in onCreate, is shown with a randomly
 * chosen message and dismissed on request.
 */
package com.alnemex.zx.metome.refactorings.core;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.refactorings.dialog.BlockingProgressFragment;
import com.alnemex.zx.metome.refactorings.network.HttpClient;
import com.alnemex.zx.metome.view.LoadingMessageDialog;

import java.util.Random;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.app.AppObservable;
import rx.functions.Action0;
import rx.subscriptions.CompositeSubscription;

public abstract class RxCoreActivity extends CoreActivity {
	protected HttpClient						httpClient;
	/**
	 * Holds every subscription made through bindSubscribe and blockingSubscribe so onDestroy can
	 * end them all in one call.
	 */
	private CompositeSubscription					mCompositeSubscription	= new CompositeSubscription();
	/** 对话框标签 */
	private static String	mDialogTag				= "MyDialog";
	private BlockingProgressFragment				blockingProgressFragment;
	private LoadingMessageDialog				loadProgressDialog	= null;
	
	private int[]	loadingMsgIds	= new int[] { R.string.loading_msg_01, R.string.loading_msg_02, R.string.loading_msg_03, R.string.loading_msg_04, R.string.loading_msg_05, R.string.loading_msg_06, R.string.loading_msg_07,
	        R.string.loading_msg_08					};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the client is already set while the superclass's
		// creation steps run.
		httpClient = HttpClient.getInstance();
		super.onCreate(savedInstanceState);
		
		loadProgressDialog = LoadingMessageDialog.getInstance(this);
		
	}
	
	protected <T> Observable< T > bind(Observable< T > observable) {
		return AppObservable.bindActivity(this, observable);
	}
	
	protected <T> Subscription bindSubscribe(Observable< T > observable, Observer< T > observer) {
		Subscription subscription = bind(observable).subscribe(observer);
		mCompositeSubscription.add(subscription);
		return subscription;
	}
	
	@Override
	protected void onDestroy() {
		// Unsubscribes before super.onDestroy; once unsubscribed, a CompositeSubscription also
		// unsubscribes anything added to it later.
		mCompositeSubscription.unsubscribe();
		super.onDestroy();
	}
	
	protected void removeDialog() {
		// Any failure while building or committing the transaction is printed and swallowed; the
		// transaction is committed with a back-stack entry even when no fragment carries the tag.
		try {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
			Fragment prev = getFragmentManager().findFragmentByTag(mDialogTag);
			if (prev != null) {
				ft.remove(prev);
			}
			ft.addToBackStack(null);
			ft.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void dismissBlockingProgress() {
		if (blockingProgressFragment != null) {
			blockingProgressFragment.dismiss();
			blockingProgressFragment = null;
		}
	}
	
	protected void showBlockingProgress(Subscription subscription) {
		blockingProgressFragment = BlockingProgressFragment.newInstance();
		blockingProgressFragment.show(getSupportFragmentManager(), mDialogTag);
		
		blockingProgressFragment.setOnCancelListener(subscription);
	}
	
	protected <T> Subscription blockingSubscribe(Observable< T > observable, Observer< T > observer) {
		// The hook sits after bind, so it runs on the main thread after this method has shown
		// the fragment.
		Subscription subscription = bind(observable).doOnTerminate(new Action0() {
			
			@Override
			public void call() {
				dismissBlockingProgress();
			}
		}).subscribe(observer);
		
		mCompositeSubscription.add(subscription);
		showBlockingProgress(subscription);
		
		return subscription;
	}
	public  void showLoadingProgressDialog(){
		if(loadProgressDialog!=null)
		{
			Random random = new Random();
			// nextInt(8) yields 0 to 7, so for example 3 selects R.string.loading_msg_04.
			int rand = random.nextInt(loadingMsgIds.length);
			loadProgressDialog.setMessage(getString(loadingMsgIds[rand]));
			loadProgressDialog.setLoadingGif(R.raw.loading);
			loadProgressDialog.show();
		}
	}
	public  void dismissLoadingProgressDialog() {
	
			// Exceptions from isShowing or dismiss are printed and swallowed, so callers need no
			// guard.
			try{
				if (loadProgressDialog != null && loadProgressDialog.isShowing()) {
					loadProgressDialog.dismiss();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		
		
	}
}
