/*
 * Contact record with public fields that also acts as its own Comparator, ordering contacts by a
 * sort key derived from custName. That key comes from a pinyin utility shared by all instances.
 * Because the utility is static, it is not part of the serialized state.
 */
package com.mitalio.zhuoxinim.entities;

import android.common.ChinesePinyinUtility;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 好友Entity
 * 
 */
public class FriendEntity implements Comparator<FriendEntity>, Serializable {

    private static final long serialVersionUID = 1L;

    private static ChinesePinyinUtility chinesePinyinUtility = new ChinesePinyinUtility();

    public String custId;

    public String displayId = "";

    public String custName = "";

    public String custNameEn = "";
    public String companyName = "";

    public String schoolName = "";

    public String avatar = "";

    public String className = "";

    public String startYear = "";
    public int organizationTypeId;

    public int cust_class = -1;

    public int schoolID = 0;

    public int Type = 0;

    /**
     * Returns a single space when custName is null or empty, otherwise the utility's sort key for
     * the name.
     */
    public String generateQueryString() {
        if (!TextUtils.isEmpty(custName))
            return chinesePinyinUtility.getSortKey(custName);
        else return " ";
    }

    /**
     * Ignores this instance and compares the two keys with String.compareTo. Unlike
     * generateQueryString, it makes no empty-name check before calling getSortKey.
     */
    @Override
    public int compare(FriendEntity friend1, FriendEntity friend2) {
        String key1 = chinesePinyinUtility.getSortKey(friend1.custName);
        String key2 = chinesePinyinUtility.getSortKey(friend2.custName);
        return key1.compareTo(key2);
    }

    @Override
    public String toString() {
        return "FriendEntity [custId=" + custId + ", custName=" + custName
                + ", schoolName=" + schoolName + ", avatar=" + avatar
                + ", organizationTypeId=" + organizationTypeId + ", companyName = " + companyName + ",Type=" + Type + "]";
    }
}
