/*
 * Two tests inject a fixed position through the static LocationClient.setTestLocation before
 * starting a Baidu map screen, and each clears it in a finally block so no later test inherits it.
 * The report test reads the fix back as six-decimal text, then from the result intent the screen
 * sets on 发送. The navigation test starts the map with a received point and checks the map's
 * own-location layer, its first overlay and its last camera move.
 */
package com.mitalio.zhuoxinim;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alnemex.zx.metome.AppDriver;
import com.alnemex.zx.metome.AppTestRunner;
import com.alnemex.zx.metome.R;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.mitalio.zhuoxinim.activity.map.baidu.LocationNavigationActivity;
import com.mitalio.zhuoxinim.activity.map.baidu.LocationReportActivity;
import com.mitalio.zhuoxinim.utilities.BMapUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * IM location: the chat's 位置 screen finds where the phone is, shows the address and returns the point on 发送; a
 * location message opens the navigation screen, which marks its point on the map.
 */
@RunWith(AppTestRunner.class)
public class LocationTest {

    /**
     * JUnit builds a new instance for each test method, so every test gets its own driver.
     */
    private final AppDriver app = new AppDriver();

    @Test
    public void reportsTheLocation() {
        BDLocation here = new BDLocation();
        here.setLocType(161);
        here.setLatitude(39.915);
        here.setLongitude(116.404);
        LocationClient.setTestLocation(here);
        try {
            Activity report = app.start(new Intent(RuntimeEnvironment.getApplication(), LocationReportActivity.class));
            // The fix shows as latitude and longitude with six decimals joined by a comma, so
            // 39.915 becomes 39.915000. It is polled for up to 5000 ms because the text appears
            // only after the screen has started.
            assertTrue(app.until(() -> AppDriver.visibleTexts(report).contains("39.915000,116.404000"), 5000));
            ImAccounts.tapText(report, "发送");
            // Tapping 发送 must finish the screen with RESULT_OK and an intent that carries the same
            // text under addr.
            assertTrue(report.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(report).getResultCode());
            Intent result = shadowOf(report).getResultIntent();
            assertEquals("39.915000,116.404000", result.getStringExtra("addr"));
            // the point goes out as the system's (GCJ-02) coordinates, a few hundred metres from Baidu's
            assertEquals(39.915, result.getDoubleExtra("locationlat", 0), 0.01);
            assertEquals(116.404, result.getDoubleExtra("locationlng", 0), 0.01);
        } finally {
            // Runs even when an assertion fails, since the injected position is held by a static
            // call rather than by this test.
            LocationClient.setTestLocation(null);
        }
    }

    @Test
    public void showsAReceivedLocationOnTheMap() {
        // The phone's own fix differs from the received point, so the checks below can tell the
        // own-location layer from the marker.
        BDLocation here = new BDLocation();
        here.setLocType(161);
        here.setLatitude(39.990);
        here.setLongitude(116.300);
        LocationClient.setTestLocation(here);
        try {
            // as a location message (category 17) in the chat starts it: its point, in the system's coordinates
            Bundle sent = new Bundle();
            sent.putString("mineLat", "39.908692");
            sent.putString("mineLng", "116.397477");
            Activity map = app.start(new Intent(RuntimeEnvironment.getApplication(), LocationNavigationActivity.class).putExtras(sent));
            // The expected point is the received one run through the same gaodeToBaidu conversion,
            // with latitude at index 0 and longitude at index 1. Locale.US keeps a dot as the
            // decimal separator in the expected text.
            double[] baidu = BMapUtil.gaodeToBaidu(39.908692, 116.397477);
            String address = String.format(Locale.US, "%.6f,%.6f", baidu[0], baidu[1]);
            assertTrue(app.until(() -> AppDriver.visibleTexts(map).contains(address), 5000));
            assertTrue(AppDriver.visibleTexts(map).contains("查看位置"));

            BaiduMap shown = ((MapView) map.findViewById(R.id.get_now_addresss_map_view)).getMap();
            // The location layer carries the phone's own fix unconverted, exact to 1e-9.
            assertEquals(39.990, shown.getLocationData().latitude, 1e-9);
            LatLng marker = ((MarkerOptions) shown.getOverlays().get(0)).getPosition();
            assertEquals(baidu[0], marker.latitude, 1e-9);
            assertEquals(baidu[1], marker.longitude, 1e-9);
            // Only the last camera move is checked: whatever moves came earlier, the map must end
            // centred on the converted point.
            List<MapStatusUpdate> moves = shown.getMapStatusUpdates();
            LatLng centre = moves.get(moves.size() - 1).getTarget();
            assertEquals(baidu[0], centre.latitude, 1e-9);
            assertEquals(baidu[1], centre.longitude, 1e-9);
        } finally {
            LocationClient.setTestLocation(null);
        }
    }
}
