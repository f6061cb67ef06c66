/*
 * Gson-mapped holder for two word lists; either list stays null when its key is missing from the
 * JSON.
 */
package com.alnemex.zx.metome.bean.delaymsg;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DelayMsgSceneWord implements Serializable {

    @SerializedName(value = "default")
    private List<String> defaultX;
    private List<String> all;

    public void setDefaultX(List<String> defaultX) {
        this.defaultX = defaultX;
    }

    public void setAll(List<String> all) {
        this.all = all;
    }

    public List<String> getDefaultX() {
        return defaultX;
    }

    public List<String> getAll() {
        return all;
    }
}
