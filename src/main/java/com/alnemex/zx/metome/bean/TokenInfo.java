/*
 * Holds a token response: an op code and a result whose code sits beside a list of value entries.
 * Each entry has a user id, last request time, expire date, two auth type strings, a token id, an
 * auth code and a device id. Every value is kept as a string, so any time or numeric comparison
 * needs parsing by the caller. Result and Value are inner classes, not static ones: a Result is
 * bound to an enclosing TokenInfo and a Value to an enclosing Result, so code that creates them
 * directly needs an outer instance, as in info.new Result().
 */
package com.alnemex.zx.metome.bean;

import java.util.List;

public class TokenInfo {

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

    /**
     * Not static, so each Result holds a hidden reference to its TokenInfo; making it static would
     * change how it is constructed.
     */
    public class Result {

        private String code;
        /**
         * Null until set; the list lets several token entries come back under one result.
         */
        private List<Value> value;


        public List<Value> getValue() {
            return value;
        }

        public void setValue(List<Value> value) {
            this.value = value;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public class Value {

            private String secure_UserId;
            private String secure_LastRequestTime;
            /**
             * Stored as received text with no format assumed here, so an expiry check has to parse
             * it first.
             */
            private String secure_ExpireDate;
            /**
             * secure_AuthType and secure_AuthType_1 are independent fields; setting one never
             * changes the other.
             */
            private String secure_AuthType;
            private String secure_AuthType_1;
            private String secure_TokenId;
            private String secure_AuthCode;
            private String secure_DeviceId;

            public String getSecure_UserId() {
                return secure_UserId;
            }

            public void setSecure_UserId(String secure_UserId) {
                this.secure_UserId = secure_UserId;
            }

            public String getSecure_LastRequestTime() {
                return secure_LastRequestTime;
            }

            public void setSecure_LastRequestTime(String secure_LastRequestTime) {
                this.secure_LastRequestTime = secure_LastRequestTime;
            }

            public String getSecure_ExpireDate() {
                return secure_ExpireDate;
            }

            public void setSecure_ExpireDate(String secure_ExpireDate) {
                this.secure_ExpireDate = secure_ExpireDate;
            }

            public String getSecure_AuthType() {
                return secure_AuthType;
            }

            public void setSecure_AuthType(String secure_AuthType) {
                this.secure_AuthType = secure_AuthType;
            }

            public String getSecure_AuthType_1() {
                return secure_AuthType_1;
            }

            public void setSecure_AuthType_1(String secure_AuthType_1) {
                this.secure_AuthType_1 = secure_AuthType_1;
            }

            public String getSecure_TokenId() {
                return secure_TokenId;
            }

            public void setSecure_TokenId(String secure_TokenId) {
                this.secure_TokenId = secure_TokenId;
            }

            public String getSecure_AuthCode() {
                return secure_AuthCode;
            }

            public void setSecure_AuthCode(String secure_AuthCode) {
                this.secure_AuthCode = secure_AuthCode;
            }

            public String getSecure_DeviceId() {
                return secure_DeviceId;
            }

            public void setSecure_DeviceId(String secure_DeviceId) {
                this.secure_DeviceId = secure_DeviceId;
            }
        }
    }
}
