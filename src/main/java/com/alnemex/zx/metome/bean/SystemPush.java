/*
 * Holds one push message as plain mutable fields nested in three levels: a top-level op code and
 * error message, then a result with a code and a list of value entries. Each entry holds message
 * content, an image URL, an end time, a notification type, a max message id and an asp entity with
 * one alert string. Every level is a static nested class, so each can be created on its own
 * without an outer instance. Setters and getters only store and return references; nothing is
 * checked, parsed or copied here, and any field left unset stays null.
 */
package com.alnemex.zx.metome.bean;

import java.util.List;

public class SystemPush {

    private String errorMessage;
    private String opCode;
    private ResultEntity result;

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setOpCode(String opCode) {
        this.opCode = opCode;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getOpCode() {
        return opCode;
    }

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {

        private String code;
        /**
         * Stays null until setValue is called, so code that walks getValue needs a null check
         * before iterating.
         */
        private List<ValueEntity> value;

        public void setCode(String code) {
            this.code = code;
        }

        public void setValue(List<ValueEntity> value) {
            this.value = value;
        }

        public String getCode() {
            return code;
        }

        public List<ValueEntity> getValue() {
            return value;
        }

        public static class ValueEntity {

            private String msgcontent;
            private AspEntity asp;
            /**
             * endTime and messagemaxid are kept as text; any date or numeric meaning has to be
             * parsed by the caller.
             */
            private String endTime;
            private String messagemaxid;
            private String imgurl;
            private String notifyType;

            public void setMsgcontent(String msgcontent) {
                this.msgcontent = msgcontent;
            }

            public void setAsp(AspEntity asp) {
                this.asp = asp;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public void setMessagemaxid(String messagemaxid) {
                this.messagemaxid = messagemaxid;
            }

            public void setImgurl(String imgurl) {
                this.imgurl = imgurl;
            }

            public void setNotifyType(String notifyType) {
                this.notifyType = notifyType;
            }

            public String getMsgcontent() {
                return msgcontent;
            }

            public AspEntity getAsp() {
                return asp;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getMessagemaxid() {
                return messagemaxid;
            }

            public String getImgurl() {
                return imgurl;
            }

            public String getNotifyType() {
                return notifyType;
            }

            /**
             * Sits one level below ValueEntity, so the alert text is reached through
             * getAsp().getAlert() for each value entry.
             */
            public static class AspEntity {

                private String alert;

                public void setAlert(String alert) {
                    this.alert = alert;
                }

                public String getAlert() {
                    return alert;
                }
            }
        }
    }
}
