/*
 * Shows a target point on a Baidu map together with its street address. onCreate reads the target
 * from the "mineLng" and "mineLat" extras, converts it with BMapUtil.gaodeToBaidu, zooms the map
 * and asks the shared location helper for the device position. A successful fix fills the
 * my-location layer and posts message 0 to myHandler. The handler reverse-geocodes the target, and
 * the result then places a marker, shows the address and centres the map, once only because of
 * isFirstLoc. is_exit, set by back(), makes fixes that arrive after leaving do nothing.
 */
package com.mitalio.zhuoxinim.activity.map.baidu;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.callback.IGetLocationListener;
import com.mitalio.zhuoxinim.utilities.BMapUtil;

public class LocationNavigationActivity extends Activity implements OnGetGeoCoderResultListener
{

	MapView mMapView;
	BaiduMap mBaiduMap;

	// UI相关
	RadioGroup.OnCheckedChangeListener radioButtonListener;

	// 定位相关
	BitmapDescriptor mCurrentMarker;
	private TextView showAddr;
	/**
	 * These stay 0.0 when either extra is missing or empty, and the marker and geocode then use
	 * the point (0, 0).
	 */
	private double endLatitude = 0.0;
	private double endLongitude = 0.0;
	// 搜索相关
	GeoCoder mSearch = null; // 搜索模块

	boolean isFirstLoc = true;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 在使用SDK各组件之前初始化context信息，传入ApplicationContext
		// 注意该方法要再setContentView方法之前实现
		SDKInitializer.initialize(getApplicationContext());

		setContentView(R.layout.activity_location_navigation);
		showAddr = (TextView) findViewById(R.id.map_bubbleText);
		TextView title = (TextView) findViewById(R.id.title_textview);
		title.setText(getResources().getString(R.string.look_location));
		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

		// Both extras must be non-empty; a non-numeric value makes Double.parseDouble throw
		// NumberFormatException out of onCreate.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("mineLng")) && !TextUtils.isEmpty(getIntent().getStringExtra("mineLat")))
		{
			endLongitude = Double.parseDouble(getIntent().getStringExtra("mineLng"));
			endLatitude = Double.parseDouble(getIntent().getStringExtra("mineLat"));
			// The returned pair is read as [0] latitude and [1] longitude and replaces the parsed
			// values.
			double[] end = BMapUtil.gaodeToBaidu(endLatitude, endLongitude);
			endLatitude = end[0];
			endLongitude = end[1];
		}

		// 地图初始化
		mMapView = (MapView) findViewById(R.id.get_now_addresss_map_view);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		float zoomLevel = 16f;
		// 设置地图缩放比例
		MapStatusUpdate zoomUpdate = MapStatusUpdateFactory.zoomTo(zoomLevel);
		mBaiduMap.animateMapStatus(zoomUpdate);
		// Requested only after mBaiduMap exists, because the success callback writes my-location
		// data into it.
		getLocation();
		this.findViewById(R.id.back_layout).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				back();
			}
		});
	}

	private void getLocation()
	{
		ZhuoXinImApplication.getInstance().GetBaiduLoacationUtil().getLoaction(new IGetLocationListener()
		{

			@Override
			public void onSuccess(BDLocation location)
			{
				// Fixes that arrive after back() or while finishing are dropped, so the map is not
				// touched during teardown.
				if (!is_exit && !isFinishing())
				{
					MyLocationData locData = new MyLocationData.Builder().latitude(location.getLatitude()).longitude(location.getLongitude()).build();
					mBaiduMap.setMyLocationData(locData);

					// The geocode is started through myHandler rather than directly, so it runs on
					// the handler's thread after the map update.
					Message msg = myHandler.obtainMessage();
					msg.what = 0;
					myHandler.sendMessage(msg);
				}
			}

			// A failed fix triggers no geocode, which leaves the map without a marker or address.
			@Override
			public void onFail()
			{
			}
		});
	}

	@Override
	protected void onPause()
	{
		// Forwarding here and in onResume keeps the MapView's lifecycle in step with the activity.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		// 退出时销毁定位
		if (mBaiduMap != null)
			mBaiduMap.setMyLocationEnabled(false);
		// Nulling mMapView after destroying it keeps a second pass from calling onDestroy on it
		// again.
		if (mMapView != null)
		{
			mMapView.onDestroy();
			mMapView = null;
		}
		super.onDestroy();
	}

	boolean is_exit = false;

	@Override
	public void onBackPressed()
	{
		back();
		super.onBackPressed();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result)
	{
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result)
	{
		// Only the first result is shown, and later reverse-geocode results are ignored.
		if (isFirstLoc)
		{
			// The marker is placed at the target coordinates sent to reverseGeoCode, not the
			// user's position.
			LatLng ll = new LatLng(endLatitude, endLongitude);
			mBaiduMap.addOverlay(new MarkerOptions().position(ll).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_point_navigation)));
			// An empty address leaves the bubble text as the layout set it.
			if (!TextUtils.isEmpty(result.getAddress()))
			{
				this.showAddr.setText(result.getAddress());
			}

			isFirstLoc = false;
			MapStatusUpdate locUpdate = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(locUpdate);
		}
	}

	/**
	 * Reverse-geocodes the target point, and the answer arrives asynchronously in
	 * onGetReverseGeoCodeResult.
	 */
	public void SearchButtonProcess()
	{
		LatLng ptCenter = new LatLng(endLatitude, endLongitude);
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
	}

	private Handler myHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 0)
			{
				SearchButtonProcess();
			}
		}
	};

	/**
	 * Sets is_exit before finish so that location callbacks still pending see it and return early.
	 */
	private void back()
	{
		this.is_exit = true;
		finish();
	}
}
