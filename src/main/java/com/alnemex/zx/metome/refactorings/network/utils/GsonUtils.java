/*
 * Builds a new Gson with default GsonBuilder settings on each call.
 */
package com.alnemex.zx.metome.refactorings.network.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtils {

    public static Gson newInstance() {
        return new GsonBuilder().create();
    }

}
