/*
 * Serializable record of a meeting's feedback texts, address and type codes, exposed through one
 * getter and setter per private field with no checks.
 */
package com.mitalio.zhuoxinim.entities;

import java.io.Serializable;

/**
 * 会议信息Entity
 * 
 */
public class MeetingEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String address;
    private String profb; // 项目反馈
    private String invfb; // 投资人反馈
    private String recordinfo; // 会议记录
    private String vfeedback; // 终局段反馈
    /**
     * ir_type is an int code, but fbtype below holds its codes as a String. So fbtype must be
     * compared with equals, for example "1".equals(fbtype), not by numeric value.
     */
    private int ir_type;// 标识类型(1.bp,2.项目,3.会议)
    private String fbtype;//项目反馈类型(1.反馈给投资人,2.投资人反馈)
    /**
     * The feedback time is kept as text; no parsing or format check happens here.
     */
    private String pdate; // 项目反馈时间

    public String getPdate() {
        return pdate;
    }

    public void setPdate(String pdate) {
        this.pdate = pdate;
    }

    public String getFbtype() {
        return fbtype;
    }

    public void setFbtype(String fbtype) {
        this.fbtype = fbtype;
    }

    public String getVfeedback() {
        return vfeedback;
    }

    public void setVfeedback(String vfeedback) {
        this.vfeedback = vfeedback;
    }

    public String getRecordinfo() {
        return recordinfo;
    }

    public void setRecordinfo(String recordinfo) {
        this.recordinfo = recordinfo;
    }

    public String getInvfb() {
        return invfb;
    }

    public void setInvfb(String invfb) {
        this.invfb = invfb;
    }

    public String getProfb() {
        return profb;
    }

    public void setProfb(String profb) {
        this.profb = profb;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns 0 until set, which matches none of the listed codes.
     */
    public int getIr_type() {
        return ir_type;
    }

    public void setIr_type(int ir_type) {
        this.ir_type = ir_type;
    }
}
