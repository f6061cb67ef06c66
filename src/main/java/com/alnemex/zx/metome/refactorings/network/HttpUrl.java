/*
 * Each constant keeps the string passed to its constructor and returns it from getUrl. Three of
 * them are PHP paths, and VERSION holds "2.9".
 */
package com.alnemex.zx.metome.refactorings.network;

public enum  HttpUrl {
    VERSION("2.9"),
    SNS_LOGIN("user/sns_login.php"),
    AUTO_LOGIN("user/user_auto_login.php"),
    USER_LOGIN("user/user_login.php");//直接用自己的账号登录

    private String url;

    HttpUrl(String url){
        this.url=url;
    }

    public String getUrl() {
        return url;
    }
}
