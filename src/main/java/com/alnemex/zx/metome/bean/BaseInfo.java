package com.alnemex.zx.metome.bean;

import java.util.ArrayList;

import lombok.Data;

/**
 * The common config of the old API (Mobile/config/getCommonConfig): for each kind of profile
 * choice (gender, hobbies, industry, ...) the list of id/value pairs, and the config version.
 * BaseUtil keeps it in preferences.
 */
@Data
public class BaseInfo {
    private Result result;

    @Data
    public static class Result {
        private String code;
        /** Only the first element is used. */
        private ArrayList<Value> value;

        @Data
        public static class Value {
            private String versionId;
            /**
             * Each list holds the choices for one profile field. A profile stores the id; the
             * screen shows the value.
             */
            private ArrayList<Base> gender;
            private ArrayList<Base> hobbies;
            private ArrayList<Base> industry;
            private ArrayList<Base> marriagestatus;
            private ArrayList<Base> personality;
            private ArrayList<Base> religion;
            private ArrayList<Base> socialstatus;
            private ArrayList<Base> workstatus;

            /** One choice: the id stored in a profile and the text shown for it. */
            @Data
            public static class Base {
                private String id;
                private String value;
            }
        }
    }
}
