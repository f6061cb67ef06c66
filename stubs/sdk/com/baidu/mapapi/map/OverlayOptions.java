/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry): the base of
 * what BaiduMap.addOverlay takes.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
