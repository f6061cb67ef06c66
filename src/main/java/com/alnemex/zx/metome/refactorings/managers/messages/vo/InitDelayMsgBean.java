/*
 * Mutable Serializable holder of a list position, a scene string, an anonymity name and an
 * anonymity flag, with a convenience constructor that fills only the position.
 */
package com.alnemex.zx.metome.refactorings.managers.messages.vo;

import java.io.Serializable;

public class InitDelayMsgBean implements Serializable {

    /**
     * Leaves position at 0, both strings null and the flag false until the setters run.
     */
    public InitDelayMsgBean() {
    }

    /**
     * Sets only position; the name, scene and flag keep their defaults.
     */
    public InitDelayMsgBean(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    private int position;

    public String getAnonymouseName() {
        return anonymouseName;
    }

    public void setAnonymouseName(String anonymouseName) {
        this.anonymouseName = anonymouseName;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public boolean isAnonymouse() {
        return isAnonymouse;
    }

    public void setIsAnonymouse(boolean isAnonymouse) {
        this.isAnonymouse = isAnonymouse;
    }

    private String anonymouseName;
    private String scene;
    private boolean isAnonymouse;

}
