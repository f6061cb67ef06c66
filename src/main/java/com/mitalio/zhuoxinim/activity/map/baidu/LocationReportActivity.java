/*
 * onCreate builds the screen with the send button disabled and asks the app's Baidu location
 * helper for a fix. The fix is stored, converted, in point, while the unconverted Baidu
 * coordinates are reverse geocoded. onGetReverseGeoCodeResult stores the address and only then
 * enables sending, so the send handler can rely on both point and addr being set.
 */
package com.mitalio.zhuoxinim.activity.map.baidu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.callback.IGetLocationListener;
import com.mitalio.zhuoxinim.utilities.BMapUtil;

/**
 * Finds where the user is and, on "发送", returns it for a location message: "locationlat" and
 * "locationlng" (GCJ-02, the system location messages carry; LocationNavigationActivity turns
 * them back into Baidu's) and "addr", the address found for the point.
 */
public class LocationReportActivity extends Activity implements OnGetGeoCoderResultListener {
	private TextView address;
	private Button send;
	private GeoCoder geoCoder;
	/**
	 * Latitude is at index 0 and longitude at index 1, as the send handler reads them; point is
	 * null until a fix arrives.
	 */
	private double[] point;
	private String addr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(32, 32, 32, 32);
		address = new TextView(this);
		address.setText("正在定位...");
		root.addView(address);
		send = new Button(this);
		send.setText("发送");
		send.setEnabled(false);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle result = new Bundle();
				result.putDouble("locationlat", point[0]);
				result.putDouble("locationlng", point[1]);
				result.putString("addr", addr);
				setResult(RESULT_OK, new Intent().putExtras(result));
				finish();
			}
		});
		root.addView(send);
		setContentView(root);

		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
		ZhuoXinImApplication.getInstance().GetBaiduLoacationUtil().getLoaction(new IGetLocationListener() {
			@Override
			public void onSuccess(BDLocation location) {
				// A fix that arrives after the screen has started finishing is dropped.
				if (isFinishing()) {
					return;
				}
				point = BMapUtil.baiduToGaode(location.getLatitude(), location.getLongitude());
				// The geocoder is given the fix's own Baidu coordinates, not the converted point.
				geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(location.getLatitude(), location.getLongitude())));
			}

			@Override
			public void onFail() {
				// After a failure the send button stays disabled, so nothing can be returned.
				address.setText("定位失败");
			}
		});
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A missing result, or one that arrives before a fix was stored, leaves sending disabled.
		if (result == null || point == null) {
			return;
		}
		addr = result.getAddress();
		address.setText(addr);
		send.setEnabled(true);
	}
}
