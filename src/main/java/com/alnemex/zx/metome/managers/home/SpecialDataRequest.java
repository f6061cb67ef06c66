/*
 * Request for the special feed. Its emotion string replaces the sinceId used by the other home
 * requests and is sent unchanged.
 */
package com.alnemex.zx.metome.managers.home;

import com.alnemex.zx.metome.managers.base.BaseRequest;

/**
 * Description:SpecialDataRequest
 */
public class SpecialDataRequest extends BaseRequest{

    private String emotion;

    public String getEmotion() {
        return emotion;
    }

    public SpecialDataRequest(String emotion){
        this.emotion=emotion;
    }
}
