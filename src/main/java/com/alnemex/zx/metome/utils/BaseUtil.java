/*
 * Keeps the app's shared base configuration in one private SharedPreferences file and turns stored
 * IDs back into display names. saveBaseInfo flattens each server table (religion, gender, hobbies
 * and the rest) into a count key plus indexed id and value keys. readBase and readBaseInfo rebuild
 * the tables from those keys, and conversion, conversionLike and getArray look names up through
 * readBase, so they give empty or null results until saveBaseInfo has run once. obtainBase fetches
 * the configuration, saves it and only then calls back. Small helpers also cache weather, relation
 * and mood JSON strings, map scene names to drawables and return fixed option lists.
 */
package com.alnemex.zx.metome.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alnemex.zx.metome.MyApplication;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.BaseInfo;
import com.alnemex.zx.metome.bean.CitysInfo;
import com.alnemex.zx.metome.bean.MakeFunStructs;
import com.alnemex.zx.metome.http.HttpService;
import com.alnemex.zx.metome.refactorings.managers.base.vo.RelationBean;
import com.alnemex.zx.metome.refactorings.network.utils.GsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseUtil {
    /**
     * Used as the log tag for the raw response that obtainBase prints.
     */
    private static final String TAG= BaseUtil.class.getName();
    /**
     * The three suffixes are joined to a table name and an index to form keys; for two religion
     * entries saveBaseInfo writes religion_item=2, religion_value0, religion_id0, religion_value1
     * and religion_id1.
     */
    private static final String BASE_ID = "_id";
    private static final String BASE_ITEM = "_item";
    private static final String BASE_VALUE = "_value";
    /**
     * Every method in this class reads or writes this one preferences file, so all the keys below
     * share one namespace.
     */
    private static final String METOME_SHARE_BASE = "metome_share_base";
    /**
     * The public table names are the values callers pass as baseName or base_name to readBase,
     * conversion and getArray; they must match the prefixes saveBaseInfo writes.
     */
    public static final String BASE_RELIGION = "religion";
    public static final String BASE_WORKSTATUS = "workstatus";
    public static final String BASE_SOCIALSTATUS = "socialstatus";
    public static final String BASE_GENDER = "gender";
    public static final String BASE_HOBBIES = "hobbies";
    public static final String BASE_PERSONALITY = "personality";
    public static final String BASE_INDUSTRY = "industry";
    public static final String BASE_MARRIAGESTATUS = "marriagestatus";
    /**
     * readBaseInfo treats the presence of this key as proof that saveBaseInfo has stored the
     * tables, because both are written in the same commit.
     */
    public static final String BASE_VERSIONID = "versionId";
    private static final String BASE_RELATION = "relation";
    private static final String BASE_WEATHER = "weather";
    private static final String BASE_MAKEFUN_STRUCTS = "MakeFunStructs";

    /**
     * 场景名称
     */
    private static final String[] scenesStr = new String[]{"默认", "奋斗", "想约", "吐槽",
            "等待", "失恋", "纠结", "疲劳", "孤单", "受挫", "思念", "兴奋", "发呆", "崩溃",
            "蹲坑", "心塞", "犯困", "赖床", "早餐", "休假", "生病", "家务", "翘班", "午餐",
            "午休", "看电视", "游戏", "休闲", "晚餐", "聚会", "做饭", "无聊", "加班",
            "陪Ta", "不想动", "夜宵", "睡觉", "失眠", "熬夜", "工作", "开会", "偷懒",
            "闲聊", "放松", "等餐", "茶歇", "等下班", "外卖", "歇一会", "加班", "累趴",
            "发狂", "路上", "等车", "晨练", "候机", "外勤", "散步", "排队", "回家",
            "逛街", "运动", "看电影", "早起", "宅在家", "郊游", "返途", "旅游", "出差"
    };
    /**
     * 场景图片
     */
    private static final int[] scenesImg = new int[]{R.drawable.wuliao, R.drawable.fendou, R.drawable.xiangyue, R.drawable.tucao,
            R.drawable.wait, R.drawable.shilian, R.drawable.jiujie, R.drawable.tired, R.drawable.lonely, R.drawable.shoucuo,
            R.drawable.miss, R.drawable.exciting, R.drawable.fadai, R.drawable.benkui, R.drawable.dunkeng, R.drawable.xinsai,
            R.drawable.fankun, R.drawable.laichuang, R.drawable.breakfast, R.drawable.vacation, R.drawable.shengbing,
            R.drawable.jiawu, R.drawable.qiaoban, R.drawable.lunch, R.drawable.wuxiu, R.drawable.tv, R.drawable.games,
            R.drawable.xiuxian, R.drawable.dinner, R.drawable.party, R.drawable.cooking, R.drawable.wuliao, R.drawable.jiaban,
            R.drawable.peita, R.drawable.buxiangdong, R.drawable.yexiao, R.drawable.shuijiao, R.drawable.shimian, R.drawable.aoye,
            R.drawable.gongzuo, R.drawable.kaihui, R.drawable.toulan, R.drawable.xianliao, R.drawable.fangsong, R.drawable.dengcan,
            R.drawable.chaxie, R.drawable.dengxiaban, R.drawable.waimai, R.drawable.xieyihui, R.drawable.jiaban, R.drawable.leipa,
            R.drawable.fakuang, R.drawable.lushang, R.drawable.dengche, R.drawable.chenlian, R.drawable.houji, R.drawable.waiqin,
            R.drawable.sanbu, R.drawable.paidui, R.drawable.huijia, R.drawable.kuangjie, R.drawable.yundong, R.drawable.kandianying,
            R.drawable.zaoqi, R.drawable.zhaizaijia, R.drawable.jiaoyou, R.drawable.fantu, R.drawable.lvyou, R.drawable.chuchai
    };

    /**
     * 转换场景
     */
    public static int conversionScenes(String scenes) {
        // Null, empty and unknown names all fall back to this image, which is also the image at
        // index 0.
        int img = R.drawable.wuliao;
        if (scenes == null || scenes.isEmpty())
            return img;
        // scenesStr and scenesImg are parallel arrays of equal length (69 entries each), so index
        // i in the name array selects the image at index i. For example, "奋斗" is at index 1 and
        // returns R.drawable.fendou. A name that appears twice resolves to its first position.
        for (int i = 0; i < scenesStr.length; i++) {
            if (scenes.equals(scenesStr[i])) {
                return scenesImg[i];
            }
        }
        return img;
    }


    /**
     * 保存天气信息
     *
     * @param weather
     */
    public static void saveWeather(String weather) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(METOME_SHARE_BASE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(BASE_WEATHER, weather);
        // commit writes synchronously, so a readWeather call right after this sees the new value.
        editor.commit();
    }

    /**
     * 获取天气信息
     *
     * @return
     */
    public static String readWeather() {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(METOME_SHARE_BASE, Context.MODE_PRIVATE);
        // Returns null until saveWeather has been called at least once.
        String weather = sp.getString(BASE_WEATHER, null);
        return weather;
    }


    /**
     * 保存关系基础信息
     *
     * @param relation
     */
    public static void saveRelation(String relation) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(METOME_SHARE_BASE, Context.MODE_PRIVATE);
        // The string is stored as-is; conversionRelation parses it on every lookup.
        sp.edit().putString(BASE_RELATION, relation).commit();

    }

    public static String readRelation() {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(METOME_SHARE_BASE, Context.MODE_PRIVATE);
        String relation = sp.getString(BASE_RELATION, null);
        return relation;
    }

    /**
     * 依据relation ID换取名字
     *
     * @param relationID
     * @return
     */
    public static String conversionRelation(String relationID) {
        // A missing ID yields an empty string rather than null, unlike conversion.
        if (relationID == null || relationID.isEmpty())
            return "";
        String json = BaseUtil.readRelation();
        Gson gson = new Gson();
        RelationBean rb = new RelationBean();
        // When no relation JSON has been saved, json is null and Gson returns null, which the next
        // check turns into an empty result.
        rb = gson.fromJson(json, RelationBean.class);
        if (rb == null || rb.getFriendFrelation().size() == 0) {
            return "";
        }
        List<RelationBean.FriendFrelationEntity> arr = rb.getFriendFrelation();
        // Linear scan over the friend relation entries; the first entry whose id equals relationID
        // supplies the name.
        for (int i = 0; i < arr.size(); i++) {
            if (relationID.equals(arr.get(i).getId())) {
                return arr.get(i).getValue();
            }
        }
        return "";
    }

    /**
     * 保存心情基础信息
     *
     * @param MakeFunStructs
     */
    public static void saveMakeFunStructsInfo(String MakeFunStructs) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(METOME_SHARE_BASE, Context.MODE_PRIVATE);
        sp.edit().putString(BASE_MAKEFUN_STRUCTS, MakeFunStructs).commit();
    }

    /**
     * 读取心情基础信息
     *
     * @return
     */
    public static Map<String, MakeFunStructs> readMakeFunStructsInfo() {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(METOME_SHARE_BASE, Context.MODE_PRIVATE);
        // The empty default makes the JSONObject constructor throw, so the method returns null
        // when nothing has been saved.
        String MakeFunStructs = sp.getString(BASE_MAKEFUN_STRUCTS, "");

        Map<String, MakeFunStructs> map = null;
        try {
            JSONObject obj = new JSONObject(MakeFunStructs);
            // The stored JSON is expected to look like {"result":{"value":[{...}]}}. Only the
            // first element of the value array is parsed, as a map from string keys to
            // MakeFunStructs.
            String value = obj.getJSONObject("result").getJSONArray("value").get(0).toString();
            Type type = new TypeToken<Map<String, MakeFunStructs>>() {
            }.getType();
            map = GsonUtils.newInstance().fromJson(value, type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * 获取生育列表
     */
    public static ArrayList<String> getFertility(){
        // The order is fixed: "已生育" is at index 0 and "未生育" at index 1.
        ArrayList<String> fertility = new ArrayList<>();
        fertility.add("已生育");
        fertility.add("未生育");
        return fertility;
    }

    /**
     * 获取生育
     */
    public static Map<String, String> getHasbaby(){
        // The keys are the text forms of a boolean, so a flag can be looked up with
        // String.valueOf(flag).
        Map<String, String> fertility = new HashMap<>();
        fertility.put("false", "未生育");
        fertility.put("true", "已生育");
        return fertility;
    }

    /**
     * 获取判断
     * @return
     */
    public static Map<String, String> getJudge(Context context){
        // Same key scheme as getHasbaby, but the labels come from string resources through the
        // given context, so they follow the app's locale.
        Map<String, String> judge = new HashMap<>();
        judge.put("false", context.getString(R.string.no));
        judge.put("true", context.getString(R.string.yes));
        return judge;
    }

    /**
     * 获取基础库数组
     * @param baseName  对应基础库表
     * @param i 1表示key数组
     *          其他表示Value数组
     * @return
     */
    public static ArrayList<String> getArray(String baseName, int i){
        ArrayList<String> arr = new ArrayList<String>();
        ArrayList<String> key = new ArrayList<String>();
        ArrayList<String> value = new ArrayList<String>();
        // A table that was never saved has count 0, so the map is empty and both lists come back
        // empty.
        Map<String, String> map = BaseUtil.readBase(baseName);
        // Keys and values are collected in one pass over the same map, so within one call position
        // k in key belongs to position k in value. The order follows HashMap iteration, not the
        // stored index order.
        for (String ke : map.keySet()){
            key.add(ke);
            value.add(map.get(ke));
        }
        // 1 selects the ID list; any other number selects the display names.
        if (i == 1)
            arr   = key;
        else
            arr = value;
        return arr;
    }

    /**
     * 获取心理年龄数据
     * @return
     */
    public static ArrayList<String> getMentalageArr(){
        ArrayList<String> arr = new ArrayList<String>();
        arr.add("60后");
        arr.add("70后");
        arr.add("80后");
        arr.add("90后");
        arr.add("00后");
        return arr;
    }

    /**
     * 获取星座数据
     * @return
     */
    public static ArrayList<String> getConstellation(){
        ArrayList<String> con = new ArrayList<String>();
        con.add("白羊座");
        con.add("金牛座");
        con.add("双子座");
        con.add("巨蟹座");
        con.add("狮子座");
        con.add("处女座");
        con.add("天秤座");
        con.add("天蝎座");
        con.add("射手座");
        con.add("摩羯座");
        con.add("水瓶座");
        con.add("双鱼座");
        return con;
    }

    /**
     * 获取性别数据
     * @return
     */
    public static Map<String, String> getGenderMap(){
        Map<String, String> map = new HashMap<String, String>();
        map.put("10", "男");
        map.put("20", "女");
        return  map;
    }

    /**
     * 地区代码转换名称
     * @param regionid 地区代码
     * @return
     */
    public static String conversionSpace(String regionid){
        // Returns an empty string when no code matches.
        String relsut = "";
        try {
            // Any exception in this block, such as a null regionid or no cached city data, is
            // swallowed, and the method returns the empty default.
            CitysInfo ci = CitysUtil.readCitysInfo();
            ArrayList<CitysInfo.Result.Base> arr = new ArrayList<CitysInfo.Result.Base>();
            arr = ci.getResult().getValue();
            // The loop has no break, so when several entries share a code the last one wins.
            for (int i = 0; i < arr.size(); i++) {
                if (regionid.equals(arr.get(i).getRegioncode())) {
                    relsut = arr.get(i).getRegionfullname();
                }
            }
        }catch (Exception e){
        }
        return relsut;
    }

    /**
     * 定义转换函数
     *
     * @param base_name 对应基础库表
     * @param iden      修改的ID
     * @return
     */
    public static String conversion(String base_name, String iden) {
        // Unlike conversionRelation, this returns null rather than an empty string when the table
        // is missing or iden is not one of its IDs.
        String result = null;
        Map<String, String> map = BaseUtil.readBase(base_name);
        // This scans the keys instead of calling map.get(iden), but the result is the same: the
        // name stored at the same index as the matching id. For example, if religion_id1 is "3",
        // then conversion(BASE_RELIGION, "3") returns religion_value1.
        for (String key : map.keySet()) {
            if (key.equals(iden)) {
                result = map.get(key);
            }
        }
        return result;
    }

    /**
     * 爱好ID列表转换为名称
     *
     * @param local_likes 逗号分隔的爱好ID
     * @return
     */
    public static String conversionLike(String local_likes) {
        if (local_likes == null || local_likes.isEmpty()) {
            return "";
        }
        // Spaces are stripped before splitting, so "1, 2,3" becomes ["1","2","3"].
        String[] mStr = local_likes.replace(" ", "").split(",");
        StringBuilder sb = new StringBuilder();
        Map<String, String> map = BaseUtil.readBase(BaseUtil.BASE_HOBBIES);

        ArrayList<String> arr = new ArrayList<>();
        for (String ke : map.keySet()) {
            arr.add(ke);
        }
        // Names come out in input order, not table order, and a repeated ID repeats its name.
        for (int j = 0; j < mStr.length; j++) {
            for (int i = 0; i < arr.size(); i++) {
                if (mStr[j].equals(arr.get(i))) {
                    // A comma follows each name except the one for the last input ID. With hobbies
                    // {1:A, 2:B, 3:C}, the input "1,2,3" gives "A,B,C". Unknown IDs add nothing,
                    // so the input "1,2,9" gives "A,B,".
                    if (j == mStr.length - 1) {
                        sb.append(map.get(arr.get(i)));
                    } else {
                        sb.append(map.get(arr.get(i)) + ",");
                    }

                }
            }
        }
        return sb.toString();
    }

    /**
     * 保存配置信息
     *
     * @param baseInfo
     */
    public static void saveBaseInfo(BaseInfo baseInfo) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(METOME_SHARE_BASE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Only the first element of the result's value list is stored. A null result or null table
        // list throws NullPointerException; obtainBase catches that as a RuntimeException.
        BaseInfo.Result.Value va = baseInfo.getResult().getValue().get(0);
        editor.putString(BASE_VERSIONID, va.getVersionId());
        // The count is written before the entries. readBase and readBaseInfo read exactly this
        // many indexes, so entries with higher indexes left over from an earlier, longer save stay
        // in the file but are never read.
        editor.putInt(BASE_RELIGION + BASE_ITEM, va.getReligion().size());
        for (int i = 0; i < va.getReligion().size(); i++) {
            // The value and id for index i must use the same i, because readers pair them by index
            // alone.
            editor.putString(BASE_RELIGION + BASE_VALUE + i, va.getReligion().get(i).getValue());
            editor.putString(BASE_RELIGION + BASE_ID + i, va.getReligion().get(i).getId());
        }
        editor.putInt(BASE_WORKSTATUS + BASE_ITEM, va.getWorkstatus().size());
        for (int i = 0; i < va.getWorkstatus().size(); i++) {
            editor.putString(BASE_WORKSTATUS + BASE_VALUE + i, va.getWorkstatus().get(i).getValue());
            editor.putString(BASE_WORKSTATUS + BASE_ID + i, va.getWorkstatus().get(i).getId());
        }
        editor.putInt(BASE_SOCIALSTATUS + BASE_ITEM, va.getSocialstatus().size());
        for (int i = 0; i < va.getSocialstatus().size(); i++) {
            editor.putString(BASE_SOCIALSTATUS + BASE_VALUE + i, va.getSocialstatus().get(i).getValue());
            editor.putString(BASE_SOCIALSTATUS + BASE_ID + i, va.getSocialstatus().get(i).getId());
        }
        editor.putInt(BASE_GENDER + BASE_ITEM, va.getGender().size());
        for (int i = 0; i < va.getGender().size(); i++) {
            editor.putString(BASE_GENDER + BASE_VALUE + i, va.getGender().get(i).getValue());
            editor.putString(BASE_GENDER + BASE_ID + i, va.getGender().get(i).getId());
        }
        editor.putInt(BASE_HOBBIES + BASE_ITEM, va.getHobbies().size());
        for (int i = 0; i < va.getHobbies().size(); i++) {
            editor.putString(BASE_HOBBIES + BASE_VALUE + i, va.getHobbies().get(i).getValue());
            editor.putString(BASE_HOBBIES + BASE_ID + i, va.getHobbies().get(i).getId());
        }

        editor.putInt(BASE_PERSONALITY + BASE_ITEM, va.getPersonality().size());
        for (int i = 0; i < va.getPersonality().size(); i++) {
            editor.putString(BASE_PERSONALITY + BASE_VALUE + i, va.getPersonality().get(i).getValue());
            editor.putString(BASE_PERSONALITY + BASE_ID + i, va.getPersonality().get(i).getId());
        }
        editor.putInt(BASE_INDUSTRY + BASE_ITEM, va.getIndustry().size());
        for (int i = 0; i < va.getIndustry().size(); i++) {
            editor.putString(BASE_INDUSTRY + BASE_VALUE + i, va.getIndustry().get(i).getValue());
            editor.putString(BASE_INDUSTRY + BASE_ID + i, va.getIndustry().get(i).getId());
        }
        editor.putInt(BASE_MARRIAGESTATUS + BASE_ITEM, va.getMarriagestatus().size());
        for (int i = 0; i < va.getMarriagestatus().size(); i++) {
            editor.putString(BASE_MARRIAGESTATUS + BASE_VALUE + i, va.getMarriagestatus().get(i).getValue());
            editor.putString(BASE_MARRIAGESTATUS + BASE_ID + i, va.getMarriagestatus().get(i).getId());
        }

        // All tables and the version ID are written in one commit, so readers see either the old
        // set of keys or the new one.
        editor.commit();

    }

    /**
     * 读取基础库信息
     *
     * @param baseString
     * @return
     */
    public static Map<String, String> readBase(String baseString) {
        Map<String, String> map = new HashMap<String, String>();
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(METOME_SHARE_BASE, Context.MODE_PRIVATE);
        // A table that was never saved has count 0, so the result is an empty map, not null.
        int itemCount = sp.getInt(baseString + BASE_ITEM, 0);
        for (int i = 0; i < itemCount; i++) {
            String id = sp.getString(baseString + BASE_ID + i, null);
            String value = sp.getString(baseString + BASE_VALUE + i, null);
            // The map is keyed by id. If two indexes hold the same id, the later index overwrites
            // the earlier one, and the stored order is lost.
            map.put(id, value);
        }
        return map;
    }

    /**
     * 读取基础库信息
     *
     * @return BaseInfo
     */
    public static BaseInfo readBaseInfo() {
        // Rebuilds the same single-value structure that saveBaseInfo takes apart, preserving the
        // stored index order within each list.
        BaseInfo.Result res = new BaseInfo.Result();
        BaseInfo.Result.Value va = new BaseInfo.Result.Value();
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(METOME_SHARE_BASE, Context.MODE_PRIVATE);
        BaseInfo bi = new BaseInfo();
        String vid = sp.getString(BASE_VERSIONID, null);
        // Returns null when no version ID has ever been saved, so callers must check for null
        // before use.
        if (vid != null) {
            ArrayList<BaseInfo.Result.Value> arrValue = new ArrayList<BaseInfo.Result.Value>();
            ArrayList<BaseInfo.Result.Value.Base> gender = new ArrayList<BaseInfo.Result.Value.Base>();
            ArrayList<BaseInfo.Result.Value.Base> hobbies = new ArrayList<BaseInfo.Result.Value.Base>();
            ArrayList<BaseInfo.Result.Value.Base> industry = new ArrayList<BaseInfo.Result.Value.Base>();
            ArrayList<BaseInfo.Result.Value.Base> marriagestatus = new ArrayList<BaseInfo.Result.Value.Base>();
            ArrayList<BaseInfo.Result.Value.Base> personality = new ArrayList<BaseInfo.Result.Value.Base>();
            ArrayList<BaseInfo.Result.Value.Base> religion = new ArrayList<BaseInfo.Result.Value.Base>();
            ArrayList<BaseInfo.Result.Value.Base> socialstatus = new ArrayList<BaseInfo.Result.Value.Base>();
            ArrayList<BaseInfo.Result.Value.Base> workstatus = new ArrayList<BaseInfo.Result.Value.Base>();
            // Each missing count defaults to 0, which gives an empty list for that table rather
            // than null.
            int genderItem = sp.getInt(BASE_GENDER + BASE_ITEM, 0);
            int hobbiesItem = sp.getInt(BASE_HOBBIES + BASE_ITEM, 0);
            int industryItem = sp.getInt(BASE_INDUSTRY + BASE_ITEM, 0);
            int marriageItem = sp.getInt(BASE_MARRIAGESTATUS + BASE_ITEM, 0);
            int personalityItem = sp.getInt(BASE_PERSONALITY + BASE_ITEM, 0);
            int religionItem = sp.getInt(BASE_RELIGION + BASE_ITEM, 0);
            int socialstatusItem = sp.getInt(BASE_SOCIALSTATUS + BASE_ITEM, 0);
            int workstatusItem = sp.getInt(BASE_WORKSTATUS + BASE_ITEM, 0);
            for (int i = 0; i < genderItem; i++) {
                BaseInfo.Result.Value.Base base = new BaseInfo.Result.Value.Base();
                base.setId(sp.getString(BASE_GENDER + BASE_ID + i, null));
                base.setValue(sp.getString(BASE_GENDER + BASE_VALUE + i, null));
                gender.add(base);
            }
            va.setGender(gender);
            for (int i = 0; i < hobbiesItem; i++) {
                BaseInfo.Result.Value.Base base = new BaseInfo.Result.Value.Base();
                base.setId(sp.getString(BASE_HOBBIES + BASE_ID + i, null));
                base.setValue(sp.getString(BASE_HOBBIES + BASE_VALUE + i, null));
                hobbies.add(base);
            }
            va.setHobbies(hobbies);
            for (int i = 0; i < industryItem; i++) {
                BaseInfo.Result.Value.Base base = new BaseInfo.Result.Value.Base();
                base.setId(sp.getString(BASE_INDUSTRY + BASE_ID + i, null));
                base.setValue(sp.getString(BASE_INDUSTRY + BASE_VALUE + i, null));
                industry.add(base);
            }
            va.setIndustry(industry);
            for (int i = 0; i < marriageItem; i++) {
                BaseInfo.Result.Value.Base base = new BaseInfo.Result.Value.Base();
                base.setId(sp.getString(BASE_MARRIAGESTATUS + BASE_ID + i, null));
                base.setValue(sp.getString(BASE_MARRIAGESTATUS + BASE_VALUE + i, null));
                marriagestatus.add(base);
            }
            va.setMarriagestatus(marriagestatus);
            for (int i = 0; i < personalityItem; i++) {
                BaseInfo.Result.Value.Base base = new BaseInfo.Result.Value.Base();
                base.setId(sp.getString(BASE_PERSONALITY + BASE_ID + i, null));
                base.setValue(sp.getString(BASE_PERSONALITY + BASE_VALUE + i, null));
                personality.add(base);
            }
            va.setPersonality(personality);
            for (int i = 0; i < religionItem; i++) {
                BaseInfo.Result.Value.Base base = new BaseInfo.Result.Value.Base();
                base.setId(sp.getString(BASE_RELIGION + BASE_ID + i, null));
                base.setValue(sp.getString(BASE_RELIGION + BASE_VALUE + i, null));
                religion.add(base);
            }
            va.setReligion(religion);
            for (int i = 0; i < socialstatusItem; i++) {
                BaseInfo.Result.Value.Base base = new BaseInfo.Result.Value.Base();
                base.setId(sp.getString(BASE_SOCIALSTATUS + BASE_ID + i, null));
                base.setValue(sp.getString(BASE_SOCIALSTATUS + BASE_VALUE + i, null));
                socialstatus.add(base);
            }
            va.setSocialstatus(socialstatus);
            for (int i = 0; i < workstatusItem; i++) {
                BaseInfo.Result.Value.Base base = new BaseInfo.Result.Value.Base();
                base.setId(sp.getString(BASE_WORKSTATUS + BASE_ID + i, null));
                base.setValue(sp.getString(BASE_WORKSTATUS + BASE_VALUE + i, null));
                workstatus.add(base);
            }
            va.setWorkstatus(workstatus);
            // Reads the version ID again from preferences; it equals the vid already checked
            // above.
            va.setVersionId(sp.getString(BASE_VERSIONID, null));
            arrValue.add(va);
            res.setValue(arrValue);
            bi.setResult(res);
        } else {
            bi = null;
        }
        return bi;
    }

    /**
     * 请求配置文件信息
     */
    public static void obtainBase(final BaseCallBack bcb) {
        Map<String, String> params = new HashMap<String, String>();
        // Asks for all configuration keys; versionId is always sent as "1".
        params.put("configKey", "all");
        params.put("versionId", "1");
        HttpService.post2(MyApplication.getInstance(), "http://app.service.example/Mobile/config/getCommonConfig", params, new HttpService.DataCallback() {

            @Override
            public void onHandle(Object result) {
                // Calls toString on the raw response to log it and again to parse it.
                LogUtil.e(TAG, "@@BASEINFO:" + result.toString());
                Gson gson = new Gson();
                BaseInfo bi = new BaseInfo();
                // The response is saved before the callback runs, so readBase and readBaseInfo
                // already see the new tables inside onSuccessful. If the body is empty or cannot be
                // parsed or saved, nothing is stored and onFailure is called instead.
                try {
                    // For a well-formed body, parsing and saving both finish before onSuccessful
                    // runs, so the callback receives the same object that was just stored.
                    bi = gson.fromJson(result.toString(), BaseInfo.class);
                    BaseUtil.saveBaseInfo(bi);
                } catch (RuntimeException e) {
                    // The callback receives the raw response object, not the exception, so it
                    // cannot tell a parse error from a save error.
                    bcb.onFailure(result);
                    return;
                }
                bcb.onSuccessful(bi);
            }

            @Override
            public void onFailure(Object result) {
                // Transport-level failures from HttpService are forwarded unchanged through the
                // same onFailure method used for unparseable bodies.
                bcb.onFailure(result);
            }
        });
    }


    /**
     * base请求返回接口
     */
    public interface BaseCallBack {
        /**
         * Called only after saveBaseInfo has committed, with the object that was parsed from the
         * response.
         */
        void onSuccessful(BaseInfo bi);

        /**
         * Receives either HttpService's failure object or the response whose body could not be
         * parsed or saved.
         */
        void onFailure(Object result);
    }
}
