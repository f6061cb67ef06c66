/*
 * Holds app-wide constants: version name and code, a result code, the request host, and static
 * screen metrics that stay zero until assigned.
 */
package com.alnemex.zx.metome.refactorings.network.utils;

public class Constant {

    public static String VERSION_NAME = "3.0.3";
    public static final int VERSION_CODE = 44;


    public static final int RESULT_OK = 10000;

    /**
     * 请求域名
     */
    public static final String HOST = "http://api.example/";


    //---存放屏幕密度
    public static float screenDensity;
    //---存放屏幕宽度
    public static int screenWidth;
    //---存放屏幕高度
    public static int screenHeight;
    //---存放屏幕dpi
    public static int screenDpi;
}
