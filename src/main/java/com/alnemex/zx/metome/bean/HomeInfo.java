/*
 * Holds a response made of an opCode and a Result. The Result wraps an ArrayList of Value records,
 * each with seven String fields. Every member is a plain getter or setter with no logic, and none
 * of the classes implements Serializable.
 */
package com.alnemex.zx.metome.bean;

import java.util.ArrayList;

public class HomeInfo {
    private String opCode;
    private Result result;

    public String getOpCode() {
        return opCode;
    }

    public void setOpCode(String opCode) {
        this.opCode = opCode;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {
        /**
         * Declared as the concrete ArrayList, not as List as in GroupDetail, so setValue accepts
         * only an ArrayList and callers cannot pass other List types. It is null until set.
         */
        private ArrayList<Value> value;

        public ArrayList<Value> getValue() {
            return value;
        }

        public void setValue(ArrayList<Value> value) {
            this.value = value;
        }

        /**
         * Static nested class, so it can be created without a HomeInfo or Result. All seven fields
         * stay Strings exactly as given, with no parsing, validation or cross-field checks.
         */
        public static class Value {
            private String mood_mantuoluoexplain;
            private String mood_mantuoluoname;
            private String mood_mantuoluoval;
            private String mood_mantuoluopos;
            private String word_action_name;
            private String psy_value;
            private String psy_word;

            public String getPsy_word() {
                return psy_word;
            }

            public void setPsy_word(String psy_word) {
                this.psy_word = psy_word;
            }

            public String getPsy_value() {
                return psy_value;
            }

            public void setPsy_value(String psy_value) {
                this.psy_value = psy_value;
            }

            public String getWord_action_name() {
                return word_action_name;
            }

            public void setWord_action_name(String word_action_name) {
                this.word_action_name = word_action_name;
            }

            public String getMood_mantuoluoexplain() {
                return mood_mantuoluoexplain;
            }

            public void setMood_mantuoluoexplain(String mood_mantuoluoexplain) {
                this.mood_mantuoluoexplain = mood_mantuoluoexplain;
            }

            public String getMood_mantuoluoname() {
                return mood_mantuoluoname;
            }

            public void setMood_mantuoluoname(String mood_mantuoluoname) {
                this.mood_mantuoluoname = mood_mantuoluoname;
            }

            public String getMood_mantuoluoval() {
                return mood_mantuoluoval;
            }

            public void setMood_mantuoluoval(String mood_mantuoluoval) {
                this.mood_mantuoluoval = mood_mantuoluoval;
            }

            public String getMood_mantuoluopos() {
                return mood_mantuoluopos;
            }

            public void setMood_mantuoluopos(String mood_mantuoluopos) {
                this.mood_mantuoluopos = mood_mantuoluopos;
            }
        }

    }
}
