/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry): a forward
 * geocoding result. The app uses the type only (it never asks for forward geocoding).
 */
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {

    GeoCodeResult() {
    }
}
