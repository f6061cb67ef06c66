/*
 * Serializable description of one material document: private fields, each with one getter and one
 * setter, and no validation or derived values.
 */
package com.mitalio.zhuoxinim.entities;

import java.io.Serializable;

/**
 * 该类描述了材料信息的实体类
 * 
 */
public class MaterialEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * docid and size default to 0, and the String fields default to null, until their setters run.
     */
    private long docid; // 材料的ID
    private String dname;// 材料的名称
    private long size;// 材料的大小
    private String node; // 材料的类型（如：材料，密压）
    /**
     * Entry time is stored as text, so sorting or comparing by date needs parsing by the caller.
     */
    private String doctime;// 材料录入的时间
    private String createby;// 材料录入人的姓名
    private String docurl;// 材料的URL

    public long getDocid() {
        return docid;
    }

    public void setDocid(long docid) {
        this.docid = docid;
    }

    public String getDname() {
        return dname;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getNode() {
        return node;
    }

    public void setNode(String node) {
        this.node = node;
    }

    public String getDoctime() {
        return doctime;
    }

    public void setDoctime(String doctime) {
        this.doctime = doctime;
    }

    public String getCreateby() {
        return createby;
    }

    public void setCreateby(String createby) {
        this.createby = createby;
    }

    public String getDocurl() {
        return docurl;
    }

    public void setDocurl(String docurl) {
        this.docurl = docurl;
    }

}
