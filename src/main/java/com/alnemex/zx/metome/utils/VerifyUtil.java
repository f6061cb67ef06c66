/*
 * Checks text from input fields (phone number, password, SMS code, nickname, tags) against fixed
 * regular expressions and length limits, returning false rather than throwing on a null field.
 * Nickname and tag checks first reject anything isContainsEmoji flags; it walks the text by code
 * point and tests each one with isEmojiCharacter against fixed code point ranges.
 * verifyTagTextLength separately gives a weighted length for tag text.
 */
package com.alnemex.zx.metome.utils;

import android.text.TextUtils;
import android.widget.EditText;

import com.alnemex.zx.metome.MyConstant;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VerifyUtil implements MyConstant {
    /**
     * 验证用户名密码是否命令规则
     *
     * @param phone
     * @param pwd
     * @return
     */
    public static boolean verifyInput(EditText phone, EditText pwd) {
        // Short-circuits: the password is only checked when the phone number passes.
        return verifyPhoneNumber(phone) && verifyPassWord(pwd);
    }

    /***
     * 验证密码是否满足规则条件。
     * 密码规则: 6-12位中字母，大小写，或者数字。
     *
     * @return
     */
    public static boolean verifyPassWord(EditText pwd) {
        if (pwd == null) {
            return false;
        }
        String strPwd = pwd.getText().toString();
        if (TextUtils.isEmpty(strPwd) || strPwd.length() < 6
                || strPwd.length() > 12) {
            return false;
        }
        // Only ASCII letters and digits match, so a space, underscore or CJK character fails even
        // within the allowed length.
        Pattern p = Pattern.compile("^[a-zA-Z0-9]+$");
        Matcher m = p.matcher(strPwd);
        return m.matches();
    }

    /**
     * 验证短信验证码是否满足规则：只能是4为数字组合。
     *
     * @param code
     * @return
     */

    public static boolean verifySMSCode(EditText code) {
        if (code == null) {
            return false;
        }

        String strPhone = code.getText().toString();
        // Exactly four digits; an empty field fails here because no separate empty check is made.
        Pattern p = Pattern.compile("^\\d{4}$");
        Matcher m = p.matcher(strPhone);
        return m.matches();
    }

    /**
     * * 验证输入的手机号码是否满足规则；
     *
     * @param phone
     * @return
     */
    public static boolean verifyPhoneNumber(EditText phone) {
        if (phone == null) {
            return false;
        }

        // The text comes through EditTextPhoneNumberFormatter.getPhoneNumber rather than getText,
        // then must be 11 digits starting with 1 or 2, e.g. "12345678901" passes and a 10-digit
        // value fails.
        String strPhone = EditTextPhoneNumberFormatter.getPhoneNumber(phone);
        Pattern p = Pattern.compile("^(1|2)\\d{10}$");
        Matcher m = p.matcher(strPhone);
        return m.matches();
    }


    public static boolean verifyNickname(EditText nickname) {
        if (nickname == null) {
            return false;
        }
        String strNickname = nickname.getText().toString();
        // Length counts UTF-16 chars; after this, the pattern allows only ASCII letters, digits,
        // underscore and characters from U+4E00 to U+9FA5.
        if (TextUtils.isEmpty(strNickname) || strNickname.length() > 12 || isContainsEmoji(strNickname)) {
            return false;
        }
        Pattern pr = Pattern.compile("^[a-zA-Z0-9_\\u4e00-\\u9fa5]+$");
        Matcher mr = pr.matcher(strNickname);
        return mr.matches();
    }

    public static boolean isContainsEmoji(String source) {
        if (!TextUtils.isEmpty(source)) {
            // The loop walks the text one code point at a time, so a surrogate pair stays together.
            int i = 0;
            while (i < source.length()) {
                int end = source.offsetByCodePoints(i, 1);
                String subStr = source.substring(i, end);
                if (isEmojiCharacter(subStr)) {
                    return true;
                }
                i = end;
            }
        }

        return false;
    }

    private static boolean isEmojiCharacter(String subStr) {
        boolean isEomji = false;
        char codePoint = subStr.charAt(0);

        // A high surrogate followed by its low surrogate is combined with the standard UTF-16
        // formula, e.g. 0xD83D,0xDE00 gives 0xF400 + 0x200 + 0x10000 = 0x1F600, which lies in the
        // flagged range; a lone high surrogate is not flagged.
        if (codePoint >= 0xD800 && codePoint <= 0xDBFF) {
            if (subStr.length() > 1) {
                char ls = subStr.charAt(1);
                int uc = ((codePoint - 0xD800) * 0x400) + (ls - 0xDC00) + 0x10000;
                if (uc >= 0x1D000 && uc <= 0x1F77F) {
                    isEomji = true;
                }
            }
        } else {
            if (subStr.length() > 1) {

                if (subStr.charAt(1) == 0x20e3) {
                    isEomji = true;
                }
            } else {

                if (codePoint >= 0x2100 && codePoint <= 0x27ff && codePoint != 0x263b) {
                    isEomji = true;
                } else if (codePoint >= 0x2B05 && codePoint <= 0x2b07) {
                    isEomji = true;
                } else if (codePoint >= 0x2934 && codePoint <= 0x2935) {
                    isEomji = true;
                } else if (codePoint >= 0x3297 && codePoint <= 0x3299) {
                    isEomji = true;
                } else if (codePoint == 0xa9 || codePoint == 0xae || codePoint == 0x303d || codePoint == 0x3030
                        || codePoint == 0x2b55 || codePoint == 0x2b1c
                        || codePoint == 0x2b1b || codePoint == 0x2b50) {
                    isEomji = true;
                } else if (codePoint == 0x231a) {
                    isEomji = true;
                } else if (codePoint == 0x0 || codePoint == 0x9 || codePoint == 0xa || codePoint == 0xd) {
                    isEomji = true;
                }
            }
        }

        return isEomji;
    }

    /**
     * Weighted length: each char from U+4E00 to U+9FFF counts 2 and every other char 1, e.g.
     * "ab中文" gives 6. Counting stops once the total passes 16, so results up to 16 are exact and
     * larger ones stop at 17 or 18. text must not be null.
     */
    public static int verifyTagTextLength(String text) {
        int len = 0;
        String regexCn = "^[\u4E00-\u9FFF]+$";
        String regexEg = "^[a-zA-Z0-9\\[\\]]+$";
        char[] texts = text.toCharArray();
        for (char t : texts) {
            String str = String.valueOf(t);
            if (Pattern.matches(regexCn, str)) {
                len += 2;
            } else if (Pattern.matches(regexEg, str)) {
                len += 1;
            } else {
                len += 1;
            }

            if (len > 16) {
                break;
            }
        }
        return len;
    }

    public static boolean verifyTagText(String text) {
        boolean result = false;
        if (TextUtils.isEmpty(text) || isContainsEmoji(text)) {
            return false;
        }
        // The character class contains a literal space, so spaces are allowed along with ASCII
        // letters, digits, U+4E00 to U+9FA5 and square brackets.
        Pattern pr = Pattern.compile("^[a-z A-Z0-9\\u4e00-\\u9fa5\\]\\[]+$");
        Matcher mr = pr.matcher(text);
        result = mr.matches();
        return result;
    }
}
