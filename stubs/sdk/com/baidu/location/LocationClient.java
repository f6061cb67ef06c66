/*
 * Stand-in for the Baidu location SDK (com.baidu.location, not served by any registry): the
 * location client, with no positioning device behind it.
 *
 * start() marks the client started and, like the real client, reports a first fix;
 * requestLocation() reports one more. A report is a copy of the location set through the
 * stand-in hook setTestLocation(BDLocation), or, when none is set, a BDLocation with locType 63
 * (network failure, no fix). Reports are posted to the main looper.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    /** Location type for "network failed, no fix". */
    static final int TYPE_NETWORK_EXCEPTION = 63;

    private static volatile BDLocation testLocation;

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    /**
     * Hook of the stand-in (not part of the vendor API): the fix every client reports from now on;
     * null goes back to reporting locType 63.
     */
    public static void setTestLocation(BDLocation location) {
        testLocation = location == null ? null : new BDLocation(location);
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * The option is only kept. Reports take no account of it, so a scan span brings no repeated
     * fixes, unlike the Baidu client.
     */
    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        report();
    }

    /** @return 0 when a report was requested, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        report();
        return 0;
    }

    private void report() {
        final List<BDLocationListener> targets;
        synchronized (listeners) {
            targets = new ArrayList<BDLocationListener>(listeners);
        }
        BDLocation set = testLocation;
        final BDLocation base;
        if (set != null) {
            base = set;
        } else {
            base = new BDLocation();
            base.setLocType(TYPE_NETWORK_EXCEPTION);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : targets) {
                    listener.onReceiveLocation(new BDLocation(base));
                }
            }
        });
    }
}
