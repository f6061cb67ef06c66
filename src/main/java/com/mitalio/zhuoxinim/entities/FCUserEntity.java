/*
 * Serializable set of public user-profile fields, filled and read directly with no accessors or
 * checks.
 */
package com.mitalio.zhuoxinim.entities;

import android.common.Guid;

import java.io.Serializable;

/**
 * 用户实体信息Entity
 *
 */

public class FCUserEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts as an empty string rather than null, unlike most String fields here, which stay null
     * until assigned.
     */
    public String cust_id = "";

    public String address;

    public String avatar;

    public String avatar_big;
    public String avatar_normal;

    public int friend_status;

    public String email;

    public String tel;

    public String job_name;

    public String school_name;

    public int sex;

    public String name;

    public String company;
    public String identity;
    public String financing_status;
    public String invest_rounds;
    public String team_scope;
    public String business_card;
    public String growth_phase;

    public int cust_class;

    public String company_intro;

    /**
     * Typed Guid rather than String, so callers must convert it when mixing it with String ids
     * such as FriendEntity.displayId.
     */
    public Guid displayId;

    public String mobile_phone;

    public String qq;

    public String weixin;
    public String amount_limit;
    public String fund_currency;

    public String follow_realm;

    public String owned_realm;
    public String advise_period;

    public String website;
    /**
     * Defaults to 0; the int fields without an initializer also start at 0 by Java's rules.
     */
    public int cust_status = 0;
}
