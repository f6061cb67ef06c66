package com.alnemex.zx.metome.bean;

import java.util.ArrayList;

import lombok.Data;

/**
 * The province/city table of the old API (Mobile/config/ProvinceCityMap). Provinces have
 * regionlevel 0; a city's code starts with the first 5 characters of its province's code.
 */
@Data
public class CitysInfo {
    private Result result;

    @Data
    public static class Result {
        private String code;
        private ArrayList<Base> value;

        @Data
        public static class Base {
            /**
             * A city belongs to the province whose code has the same first 5 characters.
             */
            private String regioncode;
            private String regionname;
            private String regionfullname;
            private int regionlevel;
            private int regiongrade;
        }
    }
}
