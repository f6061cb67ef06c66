/*
 * Stand-in for the Baidu location SDK (com.baidu.location, not served by any registry): the
 * listener LocationClient answers. Only the one method the app implements.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
