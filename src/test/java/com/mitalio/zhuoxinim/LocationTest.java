package com.mitalio.zhuoxinim;

import android.app.Activity;
import android.content.Intent;

import com.alnemex.zx.metome.AppDriver;
import com.alnemex.zx.metome.AppTestRunner;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.mitalio.zhuoxinim.activity.map.baidu.LocationReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** IM location: the chat's 位置 screen finds where the phone is, shows the address and returns the point on 发送. */
@RunWith(AppTestRunner.class)
public class LocationTest {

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
            assertTrue(app.until(() -> AppDriver.visibleTexts(report).contains("39.915000,116.404000"), 5000));
            ImAccounts.tapText(report, "发送");
            assertTrue(report.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(report).getResultCode());
            Intent result = shadowOf(report).getResultIntent();
            assertEquals("39.915000,116.404000", result.getStringExtra("addr"));
            // the point goes out as the system's (GCJ-02) coordinates, a few hundred metres from Baidu's
            assertEquals(39.915, result.getDoubleExtra("locationlat", 0), 0.01);
            assertEquals(116.404, result.getDoubleExtra("locationlng", 0), 0.01);
        } finally {
            LocationClient.setTestLocation(null);
        }
    }
}
