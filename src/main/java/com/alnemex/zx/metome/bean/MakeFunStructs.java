/*
 * Holds four strings for one item: a scene word, a voice URL, an image URL and display text. Every
 * field starts null, so each getter returns null until its setter runs.
 */
package com.alnemex.zx.metome.bean;

public class MakeFunStructs
{
    private String sceneword = null;

    private String voiceurl = null;
    public String getVoiceurl() {
        return voiceurl;
    }
    public void setVoiceurl(String voiceurl) {
        this.voiceurl = voiceurl;
    }

    private String imgurl = null;
    public String getImgurl() {
        return imgurl;
    }
    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    private String showText = null;
    public String getShowText() {
        return showText;
    }
    public void setShowText(String showText) {
        this.showText = showText;
    }

    public String getSceneword()
    {
        return this.sceneword;
    }
    public void setSceneword(String sceneword)
    {
        this.sceneword = sceneword;
    }
}
