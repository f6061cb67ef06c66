/*
 * Holds one development-stage option, made of a stage label and a child label, plus two display
 * flags. It implements Serializable so the whole object can be passed between components. The
 * constructor takes every value except selection, which always starts false, and plain getters and
 * setters expose each field.
 */
package com.mitalio.zhuoxinim.entities;

import java.io.Serializable;

/**
 * 项目发展阶段实体Entity
 * 
 */
public class DevelopmentStageEntity implements Serializable{
    private static final long serialVersionUID = 1L;
    private int id;
    private String stage;
    private String stageChild;
    /**
     * Selection state; it can change only through setIs_selected after construction.
     */
    private boolean is_selected;
    private boolean isShowStage;
    
    public DevelopmentStageEntity(int _id, String _stage, String _stageChild, boolean _isShowStage) {
        this.id = _id;
        this.stage = _stage;
        this.stageChild = _stageChild;
        this.is_selected = false;
        this.isShowStage = _isShowStage;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getStageChild() {
        return stageChild;
    }

    public void setStageChild(String stageChild) {
        this.stageChild = stageChild;
    }

    public boolean isIs_selected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }

    public boolean isShowStage() {
        return isShowStage;
    }

    public void setShowStage(boolean isShowStage) {
        this.isShowStage = isShowStage;
    }
}
