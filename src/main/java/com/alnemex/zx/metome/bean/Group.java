/*
 * Holds the fields of one group record as plain getters and setters, with no validation or logic.
 */
package com.alnemex.zx.metome.bean;

public class Group {
    private long cg_CreateDate;
    /**
     * A long here, while GroupDetail's ChatgroupEntity stores cg_Id as an int, so copying this
     * value into that class needs a narrowing cast that can lose high bits.
     */
    private long cg_Id;
    private int cg_InputerId;
    private int cg_MemberCount;
    private String cg_Memo;
    private String cg_Name;
    private int cg_TempGroup;
    /**
     * Independent of cg_CreateDate. Setting either date field never updates the other, so callers
     * must fill both if both are read.
     */
    private String groupCreateDate;

    public void setCg_CreateDate(long cg_CreateDate) {
        this.cg_CreateDate = cg_CreateDate;
    }

    public void setCg_Id(long cg_Id) {
        this.cg_Id = cg_Id;
    }

    public void setCg_InputerId(int cg_InputerId) {
        this.cg_InputerId = cg_InputerId;
    }

    public void setCg_MemberCount(int cg_MemberCount) {
        this.cg_MemberCount = cg_MemberCount;
    }

    public void setCg_Memo(String cg_Memo) {
        this.cg_Memo = cg_Memo;
    }

    public void setCg_Name(String cg_Name) {
        this.cg_Name = cg_Name;
    }

    public void setCg_TempGroup(int cg_TempGroup) {
        this.cg_TempGroup = cg_TempGroup;
    }

    public void setGroupCreateDate(String groupCreateDate) {
        this.groupCreateDate = groupCreateDate;
    }

    public long getCg_CreateDate() {
        return cg_CreateDate;
    }

    public long getCg_Id() {
        return cg_Id;
    }

    public int getCg_InputerId() {
        return cg_InputerId;
    }

    public int getCg_MemberCount() {
        return cg_MemberCount;
    }

    public String getCg_Memo() {
        return cg_Memo;
    }

    public String getCg_Name() {
        return cg_Name;
    }

    public int getCg_TempGroup() {
        return cg_TempGroup;
    }

    public String getGroupCreateDate() {
        return groupCreateDate;
    }
}
