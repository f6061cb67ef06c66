/*
 * User directory record with public fields, most described by their own comments. It also serves
 * as a Comparator that orders users by a pinyin sort key of name. The pinyin utility is static and
 * shared by all instances, and the class is not Serializable, unlike FriendEntity.
 */
package com.mitalio.zhuoxinim.entities;

import android.common.ChinesePinyinUtility;
import android.common.Guid;

import java.util.Comparator;

/**
 * 好友Entity
 * 
 */
public class UserEntity implements Comparator<UserEntity> {

    /// 拼音匹配
    private static ChinesePinyinUtility chinesePinyinUtility = new ChinesePinyinUtility();

    /**
     * 用户ID
     */
    public Guid id;

    /**
     * 所属机构
     */
    public Guid corporationId;

    /**
     * 所属组织
     */
    public Guid organizationId;

    /**
     * 域名
     */
    public String domain = "";

    /**
     * 域名用户名
     */
    public String domainUserName = "";

    /**
     * 人员名称
     */
    public String name;

    /**
     * 英文名称
     */
    public String englishName;

    /**
     * 管理员帐号ID
     */
    public Guid managerUserId;

    /**
     * 用户在其组织下的排序方式
     */
    public float orderInOrganization;

    /**
     * 办公电话
     */
    public String officeTel;

    /**
     * 家庭电话
     */
    public String homeTel;

    /**
     * 电子邮箱
     */
    public String email;

    /**
     * 手机
     */
    public String mobile;

    /**
     * 人员图像ID
     */
    public Guid portraitId;

    /**
     * 表情标题
     */
    public String emotionSignature;

    /**
     * 表情图片组json字符串
     */
    public String emotionImagesJson;

    /**
     * 身份证号码
     */
    public String citizenIdNumber = "";

    /**
     * 是否用户被禁用了
     */
    public boolean disabled;

    /**
     * 办公地点
     */
    public String officeAddress;

    /**
     * 性别。
     */
    public UserGender gender;

    /**
     * 在组织里的职位（问讯和聊天使用）
     */
    public String position;

    /**
     * 在组织里的职称（本地通讯录使用）
     */
    public String title;

    /**
     * Passes name straight to getSortKey with no empty check, unlike FriendEntity, which returns a
     * space for an empty name.
     */
    public String generateQueryString() {
        return chinesePinyinUtility.getSortKey(name);
    }

    /**
     * Ascending by pinyin key.
     */
    @Override
    public int compare(UserEntity lhs, UserEntity rhs) {
        // Ignores this instance and compares the lhs and rhs keys with String.compareTo, so a
        // negative result puts lhs first.
        String lKey = chinesePinyinUtility.getSortKey(lhs.name);
        String rKey = chinesePinyinUtility.getSortKey(rhs.name);
        return lKey.compareTo(rKey);
    }
}
