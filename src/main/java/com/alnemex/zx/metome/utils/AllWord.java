/*
 * Saves three kinds of data in one private SharedPreferences file and rebuilds them on read: a
 * DateNature of seven strings, a WithDateTime of nine strings, and the value list of a MoodWord.
 * Each save method opens the file through MyApplication.getInstance(), writes every field under
 * its own fixed key in one editor and commits. Each read method builds a new object from the same
 * keys, so a key that was never written comes back as null, or 0 for ints. The mood list is stored
 * flat, as a count plus one set of indexed keys per entry, so the read side depends on the count
 * that the last save wrote.
 */
package com.alnemex.zx.metome.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alnemex.zx.metome.MyApplication;
import com.alnemex.zx.metome.bean.MoodWord;

import java.util.ArrayList;

public class AllWord {

    /**
     * 获取到底是level,meaning,meaningpos,
     * value,psy_value,psy_word,word_mood_name,
     * positivity;
     */

    private static final String METOME_SHARE_WORD = "metome_share_word";

    /**
     * Keys for the nine WithDateTime fields, one per field, used by saveWithDateTime and
     * readWithDateTime.
     */
    private static final String DATETIME_WEEKDAY = "share_weekday";
    private static final String DATETIME_NOONING = "share_nooning";
    private static final String DATETIME_MATINAL = "share_matinal";
    private static final String DATETIME_MORNING = "share_morning";
    private static final String DATETIME_LNIGHT = "share_lnight";
    private static final String DATETIME_NIGHTFALL = "share_nightfall";
    private static final String DATETIME_NIGHT = "share_night";
    private static final String DATETIME_AFTERNOON = "share_afternoon";
    private static final String DATETIME_EMORNING = "share_emorning";

    /**
     * Keys for the seven DateNature fields, matched one to one with t1 to t7.
     */
    private static final String DATENATURE_T1 = "share_datenature_t1";
    private static final String DATENATURE_T2 = "share_datenature_t2";
    private static final String DATENATURE_T3 = "share_datenature_t3";
    private static final String DATENATURE_T4 = "share_datenature_t4";
    private static final String DATENATURE_T5 = "share_datenature_t5";
    private static final String DATENATURE_T6 = "share_datenature_t6";
    private static final String DATENATURE_T7 = "share_datenature_t7";

    /**
     * Holds how many mood entries the last saveMoodWord wrote; readMoodWord reads exactly this
     * many indexed entries.
     */
    private static final String ALL_MOOD_SIZE = "allword_mood_size";

    /**
     * Key prefixes for each mood entry field; the list index is appended, so the level of entry 2
     * is stored under "allword_mood_level2".
     */
    private static final String ALL_MOOD_LEVEL = "allword_mood_level";
    private static final String ALL_MOOD_MEANING = "allword_mood_meaning";
    private static final String ALL_MOOD_MEANINGPOS = "allword_mood_meaningpos";
    private static final String ALL_MOOD_VALUE = "allword_mood_value";
    private static final String ALL_PSY_VALUE = "allword_psy_value";
    private static final String ALL_PSY_WORD = "allword_psy_word";
    private static final String ALL_WORD_MOOD_NAME = "allword_word_mood_name";
    private static final String ALL_MOOD_POSITIVITY = "allword_mood_positivity";

    /**
     * Plain holder of seven strings that round-trips through saveGetDateNature and
     * readGetDateNature with no checks or conversion.
     */
    public static class DateNature {

        private String t1;
        private String t2;
        private String t3;
        private String t4;
        private String t5;
        private String t6;
        private String t7;

        public String getT1() {
            return t1;
        }

        public void setT1(String t1) {
            this.t1 = t1;
        }

        public String getT2() {
            return t2;
        }

        public void setT2(String t2) {
            this.t2 = t2;
        }

        public String getT3() {
            return t3;
        }

        public void setT3(String t3) {
            this.t3 = t3;
        }

        public String getT4() {
            return t4;
        }

        public void setT4(String t4) {
            this.t4 = t4;
        }

        public String getT5() {
            return t5;
        }

        public void setT5(String t5) {
            this.t5 = t5;
        }

        public String getT6() {
            return t6;
        }

        public void setT6(String t6) {
            this.t6 = t6;
        }

        public String getT7() {
            return t7;
        }

        public void setT7(String t7) {
            this.t7 = t7;
        }
    }

    //保存获取到的DateNature对象;
    public static void saveGetDateNature(DateNature dn) {
        // Every call opens the file again by name; on Android, getSharedPreferences with the same
        // name returns the same shared store.
        SharedPreferences share = MyApplication.getInstance().
                getSharedPreferences(METOME_SHARE_WORD, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        // Android treats putString with a null value like remove, so a null field leaves no key
        // and reads back as null.
        editor.putString(DATENATURE_T1, dn.getT1());
        editor.putString(DATENATURE_T2, dn.getT2());
        editor.putString(DATENATURE_T3, dn.getT3());
        editor.putString(DATENATURE_T4, dn.getT4());
        editor.putString(DATENATURE_T5, dn.getT5());
        editor.putString(DATENATURE_T6, dn.getT6());
        editor.putString(DATENATURE_T7, dn.getT7());
        // commit writes all seven keys in one step and blocks until the write is done; its boolean
        // result is not checked.
        editor.commit();
    }

    //读取到获取到的DateNature对象;
    public static DateNature readGetDateNature() {
        // A fresh object each time, so later changes to it do not touch the stored values.
        DateNature dn = new DateNature();
        SharedPreferences share = MyApplication.getInstance().
                getSharedPreferences(METOME_SHARE_WORD, Context.MODE_PRIVATE);
        // The null default means a field that was never saved, or was saved as null, comes back as
        // null.
        dn.setT1(share.getString(DATENATURE_T1, null));
        dn.setT2(share.getString(DATENATURE_T2, null));
        dn.setT3(share.getString(DATENATURE_T3, null));
        dn.setT4(share.getString(DATENATURE_T4, null));
        dn.setT5(share.getString(DATENATURE_T5, null));
        dn.setT6(share.getString(DATENATURE_T6, null));
        dn.setT7(share.getString(DATENATURE_T7, null));
        return dn;
    }

    /**
     * Holder for nine time-of-day and weekday strings, round-tripped by saveWithDateTime and
     * readWithDateTime.
     */
    public static class WithDateTime {

        private String weekday;               //周几
        private String nooning;               //正午
        private String matinal;               //极早
        private String morning;               //早晨
        private String lnight;                //深夜
        private String nightfall;             //入夜
        private String night;                 //晚上
        private String afternoon;             //下午
        private String emorning;              //凌晨

        public String getWeekday() {
            return weekday;
        }

        public void setWeekday(String weekday) {
            this.weekday = weekday;
        }

        public String getNooning() {
            return nooning;
        }

        public void setNooning(String nooning) {
            this.nooning = nooning;
        }

        public String getMatinal() {
            return matinal;
        }

        public void setMatinal(String matinal) {
            this.matinal = matinal;
        }

        public String getMorning() {
            return morning;
        }

        public void setMorning(String morning) {
            this.morning = morning;
        }

        public String getLnight() {
            return lnight;
        }

        public void setLnight(String lnight) {
            this.lnight = lnight;
        }

        public String getNightfall() {
            return nightfall;
        }

        public void setNightfall(String nightfall) {
            this.nightfall = nightfall;
        }

        public String getNight() {
            return night;
        }

        public void setNight(String night) {
            this.night = night;
        }

        public String getAfternoon() {
            return afternoon;
        }

        public void setAfternoon(String afternoon) {
            this.afternoon = afternoon;
        }

        public String getEmorning() {
            return emorning;
        }

        public void setEmorning(String emorning) {
            this.emorning = emorning;
        }
    }

    //保存获取到的WithDateTime对象;
    public static void saveWithDateTime(WithDateTime wdt) {
        SharedPreferences share = MyApplication.getInstance().
                getSharedPreferences(METOME_SHARE_WORD, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        // Each field goes to its own key, so all nine share the one editor and are written
        // together by the commit below.
        editor.putString(DATETIME_WEEKDAY, wdt.getWeekday());
        editor.putString(DATETIME_NOONING, wdt.getNooning());
        editor.putString(DATETIME_MATINAL, wdt.getMatinal());
        editor.putString(DATETIME_MORNING, wdt.getMorning());
        editor.putString(DATETIME_LNIGHT, wdt.getLnight());
        editor.putString(DATETIME_NIGHTFALL, wdt.getNightfall());
        editor.putString(DATETIME_NIGHT, wdt.getNight());
        editor.putString(DATETIME_AFTERNOON, wdt.getAfternoon());
        editor.putString(DATETIME_EMORNING, wdt.getEmorning());
        // Synchronous write; the result is ignored, as in the other save methods.
        editor.commit();
    }


    //读取到获取到的WithDateTime对象;
    public static WithDateTime readWithDateTime() {
        SharedPreferences share = MyApplication.getInstance().
                getSharedPreferences(METOME_SHARE_WORD, Context.MODE_PRIVATE);
        WithDateTime wdt = new WithDateTime();
        // The setters run in a different order than the save writes, which is harmless because
        // each key is looked up on its own.
        wdt.setAfternoon(share.getString(DATETIME_AFTERNOON, null));
        wdt.setEmorning(share.getString(DATETIME_EMORNING, null));
        wdt.setLnight(share.getString(DATETIME_LNIGHT, null));
        wdt.setMatinal(share.getString(DATETIME_MATINAL, null));
        wdt.setMorning(share.getString(DATETIME_MORNING, null));
        wdt.setNight(share.getString(DATETIME_NIGHT, null));
        wdt.setNightfall(share.getString(DATETIME_NIGHTFALL, null));
        wdt.setNooning(share.getString(DATETIME_NOONING, null));
        wdt.setWeekday(share.getString(DATETIME_WEEKDAY, null));
        return wdt;
    }

    /**
     * Flattens the MoodWord value list into a count key plus eight indexed keys per entry;
     * getResult() and its getValue() list must be non-null or this throws before anything is
     * written.
     */
    public static void saveMoodWord(MoodWord mw) {
        SharedPreferences share = MyApplication.getInstance().
                getSharedPreferences(METOME_SHARE_WORD, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        // The count is written in the same editor as the entries. If an earlier save had more
        // entries, their higher-index keys stay in the file but are never read. For example, after
        // saving 5 entries and then 3, size is 3 and entries 3 and 4 are skipped.
        editor.putInt(ALL_MOOD_SIZE, mw.getResult().getValue().size());
        for (int i = 0; i < mw.getResult().getValue().size(); i++) {
            MoodWord.Result.Value value = mw.getResult().getValue().get(i);
            // The index is appended to each prefix, which keeps one entry's fields apart from
            // every other entry's fields.
            editor.putString(ALL_MOOD_LEVEL + i, value.getMood_level());
            editor.putString(ALL_MOOD_MEANING + i, value.getMood_meaning());
            editor.putString(ALL_MOOD_MEANINGPOS + i, value.getMood_meaningpos());
            editor.putString(ALL_MOOD_VALUE + i, value.getMood_value());
            editor.putString(ALL_PSY_VALUE + i, value.getPsy_value());
            editor.putString(ALL_PSY_WORD + i, value.getPsy_word());
            editor.putString(ALL_WORD_MOOD_NAME + i, value.getWord_mood_name());
            // Positivity is the only int field; its read side defaults to 0 where the strings
            // default to null.
            editor.putInt(ALL_MOOD_POSITIVITY + i, value.getMood_positivity());
        }
        // Count and entries land in one commit, so a later read sees a matching size and set of
        // entries from this save.
        editor.commit();
    }

    /**
     * Rebuilds a MoodWord holding only a Result and its value list; any other MoodWord fields are
     * left at their defaults.
     */
    public static MoodWord readMoodWord() {
        MoodWord mw = new MoodWord();
        SharedPreferences share = MyApplication.getInstance().
                getSharedPreferences(METOME_SHARE_WORD, Context.MODE_PRIVATE);
        // With nothing saved yet, size is 0 and the result holds an empty list rather than null.
        int size = share.getInt(ALL_MOOD_SIZE, 0);
        ArrayList<MoodWord.Result.Value> arr = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // Entries are read in index order, so the list order matches the order in which they
            // were saved.
            arr.add(readMoodWordValue(i));
        }
        // A new Result wraps the list, because the MoodWord made above starts without one.
        MoodWord.Result re = new MoodWord.Result();
        re.setValue(arr);
        mw.setResult(re);
        return mw;
    }

    /**
     * Reads one entry by index. It does not check the index against the stored count, so an index
     * that was never written gives an entry with null strings and positivity 0.
     */
    public static MoodWord.Result.Value readMoodWordValue(int index) {
        SharedPreferences share = MyApplication.getInstance().
                getSharedPreferences(METOME_SHARE_WORD, Context.MODE_PRIVATE);
        MoodWord.Result.Value value = new MoodWord.Result.Value();
        value.setMood_level(share.getString(ALL_MOOD_LEVEL + index, null));
        value.setMood_meaning(share.getString(ALL_MOOD_MEANING + index, null));
        value.setMood_meaningpos(share.getString(ALL_MOOD_MEANINGPOS + index, null));
        value.setMood_value(share.getString(ALL_MOOD_VALUE + index, null));
        value.setPsy_value(share.getString(ALL_PSY_VALUE + index, null));
        value.setPsy_word(share.getString(ALL_PSY_WORD + index, null));
        value.setWord_mood_name(share.getString(ALL_WORD_MOOD_NAME + index, null));
        // The 0 default stands in for a missing positivity, since an int cannot be null.
        value.setMood_positivity(share.getInt(ALL_MOOD_POSITIVITY + index, 0));
        return value;
    }



}
