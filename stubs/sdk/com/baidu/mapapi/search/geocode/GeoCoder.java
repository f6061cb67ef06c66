/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry): reverse
 * geocoding without a place database. The answer carries the asked point and, as its address,
 * the point written as "lat,lng". Answers are posted to the main looper.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** @return false when the option has no location; true when an answer is on its way. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.getLocation() == null) {
            return false;
        }
        final LatLng point = option.getLocation();
        final String address = String.format(Locale.US, "%.6f,%.6f", point.latitude, point.longitude);
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnGetGeoCoderResultListener target = listener;
                if (target != null) {
                    target.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(point, address));
                }
            }
        });
        return true;
    }
}
