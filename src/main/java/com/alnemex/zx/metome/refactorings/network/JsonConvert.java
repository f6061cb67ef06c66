package com.alnemex.zx.metome.refactorings.network;

/**
 * The retrofit converter of this layer is the app's fastjson converter; kept under this name for
 * RestClient.
 */
public class JsonConvert extends com.alnemex.zx.metome.network.JsonConvert {
}
