/*
 * Three gender values with a mapping to and from ints: value() gives 0, 1 or 2, and valueOf(int)
 * reverses it.
 */
package com.mitalio.zhuoxinim.entities;

/**
 * 用户信息的性别
 */
public enum UserGender {

    /**
     * 未知
     */
    UNKNOW,

    /**
     * 男性
     */
    MALE,

    /**
     * 女性
     */
    FEMALE;

    /**
     * 使用数字表示性别
     *
     * 0-未知，1-男性，2-女性
     *
     * @return 0-未知，1-男性，2-女性
     */
    public int value() {
        // Starts at 0, so UNKNOW falls through to default and keeps that value.
        int value = 0;
        switch (this) {
            case MALE:
                value = 1;
                break;

            case FEMALE:
                value = 2;
                break;

            default:
                break;
        }
        return value;
    }

    /**
     * 将数字解析成性别
     *
     * 0-未知，1-男性，2-女性
     *
     * @param value 性别的数字
     * @return 性别枚举值
     */
    public static UserGender valueOf(int value) {
        // Any int other than 1 or 2, negatives included, returns UNKNOW. This overload sits beside
        // the enum's built-in valueOf(String).
        UserGender gender = UNKNOW;
        switch (value) {
            case 0:
                gender = UNKNOW;
                break;

            case 1:
                gender = MALE;
                break;

            case 2:
                gender = FEMALE;
                break;

            default:
                break;
        }
        return gender;
    }
}
