/*
 * Wraps one Baidu LocationClient in a lazily created shared instance and turns its asynchronous
 * fixes into success or failure callbacks. getLoaction and getGoogleLoaction store the caller's
 * listener and a coordinate flag in shared fields, then start the client or ask it for a new fix.
 * MyLocationListenner classifies each fix and posts a code to the handler, which maps 0 to
 * onSuccess, 2 to onFail and 3 to a new request. Because listener and flag are single fields, a
 * later request takes over any pending result.
 */
package com.mitalio.zhuoxinim.activity.map.baidu;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mitalio.zhuoxinim.callback.IGetLocationListener;
import com.mitalio.zhuoxinim.utilities.BMapUtil;

public class BaiduLoacationUtil
{

	/**
	 * volatile so the double-checked locking in getInstance publishes a fully constructed
	 * instance.
	 */
	private static volatile BaiduLoacationUtil instance;
	LocationClient mLocClient;
	private MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Shared by every request and decremented only on type-63 results.
	 */
	private int try_count = 3;
	private boolean isGoogleLoc = false;

	private BaiduLoacationUtil(Context context)
	{
		mLocClient = new LocationClient(context);

		LocationClientOption option = new LocationClientOption();

		option.setOpenGps(true);
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(300000);
		option.setAddrType("all");
		option.setIsNeedAddress(true);

		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

		mLocClient.registerLocationListener(myListener); // 注册监听函数

		mLocClient.setLocOption(option);
	}

	/**
	 * Only the first call's context builds the client; contexts passed later are ignored.
	 */
	public static BaiduLoacationUtil getInstance(Context context)
	{
		if (instance == null)
		{
			synchronized (BaiduLoacationUtil.class)
			{
				if (instance == null)
				{
					instance = new BaiduLoacationUtil(context);
				}
			}
		}
		return instance;
	}

	private IGetLocationListener getLocationListener;

	public void getLoaction(IGetLocationListener getLocationListener)
	{
		isGoogleLoc = false;
		this.getLocationListener = getLocationListener;
		getLoaction();
	}

	public void getGoogleLoaction(IGetLocationListener getLocationListener)
	{
		isGoogleLoc = true;
		this.getLocationListener = getLocationListener;
		getLoaction();
	}

	/**
	 * The first call starts the client; once it is started, requestLocation asks for one more fix.
	 */
	private void getLoaction()
	{
		if (!mLocClient.isStarted())
		{
			mLocClient.start();
		} else
		{
			mLocClient.requestLocation();
		}
	}

	public class MyLocationListenner implements BDLocationListener
	{

		@Override
		public void onReceiveLocation(BDLocation location)
		{
			if (location == null)
			{
				handler.sendEmptyMessage(2);
				return;
			}

			// retry this location type while attempts remain
			if (location.getLocType() == 63)
			{
				// Starting from 3, the first two type-63 results trigger retries (3→2, 2→1), and
				// the third drops the count to 0 and reports failure.
				try_count--;
				if (try_count > 0)
				{
					handler.sendEmptyMessage(3);
				} else
				{
					handler.sendEmptyMessage(2);
				}
			} else
			{
				double lLatitude = location.getLatitude();
				double lLongitude = location.getLongitude();
				// A zero latitude or longitude is treated as no fix.
				if (lLatitude == 0.0 || lLongitude == 0.0)
				{
					handler.sendEmptyMessage(2);
					return;
				}

				if (isGoogleLoc)
				{
					// The converted coordinates are written back into the BDLocation, so the
					// callback receives them in place of the originals.
					double[] lat_lng = BMapUtil.baiduToGaode(lLatitude, lLongitude);
					lLatitude = lat_lng[0];
					lLongitude = lat_lng[1];
					location.setLatitude(lLatitude);
					location.setLongitude(lLongitude);
				}
				Message msg = new Message();
				msg.what = 0;
				msg.obj = location;
				handler.sendMessage(msg);
			}
		}

	}

	/**
	 * Built with the no-argument constructor, so messages run on the looper of the thread that
	 * created the singleton, not on the SDK's callback thread.
	 */
	Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 0)
			{
				if (BaiduLoacationUtil.this.getLocationListener != null)
					BaiduLoacationUtil.this.getLocationListener.onSuccess((BDLocation) msg.obj);
			} else if (msg.what == 2)
			{
				if (BaiduLoacationUtil.this.getLocationListener != null)
					BaiduLoacationUtil.this.getLocationListener.onFail();
			} else if (msg.what == 3)
			{
				getLoaction();
			}

		}

	};

}
