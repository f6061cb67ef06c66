/*
 * Serializable display record for one project: private fields, each with one getter and one
 * setter, and no logic. Only projectId and islike are numeric. Counts, money and flags are all
 * held as Strings, so callers must parse them before doing arithmetic.
 */
package com.mitalio.zhuoxinim.entities;

import java.io.Serializable;

/**
 * 项目信息实体Entity，项目的一些展示信息
 * 
 */

public class ProjectEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Defaults to 0 until setProjectId runs; the String fields default to null.
     */
    private long projectId;
    private String projectname;
    private String projectposition;
    private String city; // 地理位置
    private String projectindustry; // 所属行业
    /**
     * The amount is kept as text, with no unit or format enforced here.
     */
    private String projectmoney;// 融资金额
    private String statge;// 发展阶段
    /**
     * frounds and frounds2 are separate fields with their own accessors; setting one leaves the
     * other untouched.
     */
    private String frounds;
    private String frounds2; // 融资进展
    private String projectstatus;// 项目状态
    /**
     * Click count kept as text. Parse it before incrementing or sorting numerically, because
     * String order puts "10" before "9".
     */
    private String projectclicknum;
    /**
     * Compare with equals against "1" or "0"; null means the value was never set.
     */
    private String rs;// 项目是否浏览过标示 1：浏览过 0：未浏览过
    /**
     * fans and browse are also text and need the same parsing as the click count.
     */
    private String fans;
    private String browse;
    private String teams;// 核心团队标识
    private String projectpicture; // 图片
    /**
     * An int flag, unlike rs, so it is tested numerically; it reads 0 until set.
     */
    private int islike;

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public String getProjectname() {
        return projectname;
    }

    public void setProjectname(String projectname) {
        this.projectname = projectname;
    }

    public String getProjectposition() {
        return projectposition;
    }

    public void setProjectposition(String projectposition) {
        this.projectposition = projectposition;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProjectindustry() {
        return projectindustry;
    }

    public void setProjectindustry(String projectindustry) {
        this.projectindustry = projectindustry;
    }

    public String getProjectmoney() {
        return projectmoney;
    }

    public void setProjectmoney(String projectmoney) {
        this.projectmoney = projectmoney;
    }

    public String getStatge() {
        return statge;
    }

    public void setStatge(String statge) {
        this.statge = statge;
    }

    public String getFrounds() {
        return frounds;
    }

    public void setFrounds(String frounds) {
        this.frounds = frounds;
    }

    public String getProjectstatus() {
        return projectstatus;
    }

    public void setProjectstatus(String projectstatus) {
        this.projectstatus = projectstatus;
    }

    public String getProjectclicknum() {
        return projectclicknum;
    }

    public void setProjectclicknum(String projectclicknum) {
        this.projectclicknum = projectclicknum;
    }

    public String getRs() {
        return rs;
    }

    public void setRs(String rs) {
        this.rs = rs;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getBrowse() {
        return browse;
    }

    public void setBrowse(String browse) {
        this.browse = browse;
    }

    public String getTeams() {
        return teams;
    }

    public void setTeams(String teams) {
        this.teams = teams;
    }

    public String getProjectpicture() {
        return projectpicture;
    }

    public void setProjectpicture(String projectpicture) {
        this.projectpicture = projectpicture;
    }

    public int getIslike() {
        return islike;
    }

    public void setIslike(int islike) {
        this.islike = islike;
    }

    /**
     * The accessors for frounds2 sit at the end of the class, apart from those for frounds.
     */
    public String getFrounds2() {
        return frounds2;
    }

    public void setFrounds2(String frounds2) {
        this.frounds2 = frounds2;
    }
}
