/*
 * Builds FCUserEntity profiles from user JSON. When a record's cust_id equals
 * ZhuoXinImApplication.getCustId(), it also copies the avatar, check status, identity label and
 * auth value into application state. Which extra profile fields are read depends on cust_class: 1
 * and 2 each have their own set, and any other value, including a missing one read as 0, takes the
 * third set. deserializeUsers maps every array element through deserializeUser in order.
 */
package com.mitalio.zhuoxinim.serializations;

import android.common.Guid;
import android.text.TextUtils;

import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.entities.FCUserEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FCUserSerializer {

    public static FCUserEntity deserializeUser(JSONObject jsonObject) {
        FCUserEntity user = new FCUserEntity();


        // Absent string keys become the empty string, and absent int keys such as cust_class and
        // sex become 0.
        user.cust_id = jsonObject.optString("cust_id");
        user.name = jsonObject.optString("cust_name");
        user.displayId = Guid.parse(jsonObject.optString("display_id"));
        user.email = jsonObject.optString("email");
        user.cust_class = jsonObject.optInt("cust_class");
        user.business_card = jsonObject.optString("business_card");
        user.company = jsonObject.optString("company_name");
        user.sex = jsonObject.optInt("sex");
        user.address = jsonObject.optString("area");
        user.website = jsonObject.optString("company_url");
        // Optional keys are assigned only when present, so an absent one keeps the entity's
        // initial value instead of an empty string or 0.
        if (jsonObject.has("friend_status")) {
            user.friend_status = jsonObject.optInt("friend_status");
        }
        if (jsonObject.has("avatar")) {
            user.avatar = jsonObject.optString("avatar");
        }
        if (jsonObject.has("avatar_normal")) {
            user.avatar_normal = jsonObject.optString("avatar_normal");
            // The stored avatar is replaced only by a non-empty avatar_normal that belongs to the
            // getCustId() account.
            if (!TextUtils.isEmpty(user.avatar_normal)) {
                if (ZhuoXinImApplication.getCustId().equals(user.cust_id)) {
                    ZhuoXinImApplication.config.setUserAvatar(user.avatar_normal);
                }
            }
        }
        if (jsonObject.has("avatar_big")) {
            user.avatar_big = jsonObject.optString("avatar_big");
        }
        if (jsonObject.has("job_name")) {
            user.job_name = jsonObject.optString("job_name");
        }
        if (jsonObject.has("cust_status")) {
            user.cust_status = jsonObject.optInt("cust_status");
            if (ZhuoXinImApplication.getCustId().equals(user.cust_id)) {
                ZhuoXinImApplication.config.setCheckStatus(user.cust_status);
            }
        }

        // For example, cust_class 2 reads follow_realm, fund_currency, amount_limit and
        // invest_rounds, while cust_class 5 falls to the last branch and reads the contact fields
        // instead. company_info is read only in the first two branches.
        if (user.cust_class == 1) {
            user.identity = "创业者";
            user.owned_realm = jsonObject.optString("owned_realm");
            user.growth_phase = jsonObject.optString("growth_phase");
            user.team_scope = jsonObject.optString("team_scope");
            user.financing_status = jsonObject.optString("financing_status");
            user.company_intro = jsonObject.optString("company_info");
        } else if (user.cust_class == 2) {
            user.identity = "投资人";
            user.follow_realm = jsonObject.optString("follow_realm");
            user.fund_currency = jsonObject.optString("fund_currency");
            user.amount_limit = jsonObject.optString("amount_limit");
            user.invest_rounds = jsonObject.optString("invest_rounds");
            user.company_intro = jsonObject.optString("company_info");
        } else {
            user.identity = "拙心顾问";
            user.advise_period = jsonObject.optString("advise_period");
            user.mobile_phone = jsonObject.optString("mobile_phone");
            user.school_name = jsonObject.optString("school_name");
            user.tel = jsonObject.optString("tel");
            user.qq = jsonObject.optString("qq");
            user.weixin = jsonObject.optString("weixin");
        }
        // The chosen label is saved to config only for the getCustId() account.
        if (!TextUtils.isEmpty(user.identity)) {
            if (ZhuoXinImApplication.getCustId().equals(user.cust_id)) {
                ZhuoXinImApplication.config.setUserIdentity(user.identity);
            }
        }
        // auth is not stored on the entity; it only updates the application when the record
        // belongs to the getCustId() account.
        if (jsonObject.has("auth")) {
            if (ZhuoXinImApplication.getCustId().equals(user.cust_id)) {
                ZhuoXinImApplication.setAuth(jsonObject.optString("auth"));
            }
        }
        return user;
    }

    public static ArrayList<FCUserEntity> deserializeUsers(JSONArray jsons) {

        ArrayList<FCUserEntity> list = new ArrayList<FCUserEntity>();

        // Elements are expected to be objects, because a non-object element yields null and
        // deserializeUser then fails on it.
        for (int i = 0; i < jsons.length(); i++) {
            list.add(deserializeUser(jsons.optJSONObject(i)));
        }

        return list;
    }

}
