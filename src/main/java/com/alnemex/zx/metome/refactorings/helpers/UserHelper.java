package com.alnemex.zx.metome.refactorings.helpers;

import com.alnemex.zx.metome.refactorings.model.user.User;

/**
 * Keeps the user of the last successful login (HttpClient.login) in memory.
 */
public class UserHelper {

    private static UserHelper sInstance;
    /**
     * Null until a login sets it. It is held in memory only, so a new process starts without a
     * user.
     */
    private User user;

    public static synchronized UserHelper getInstance() {
        if (sInstance == null) {
            sInstance = new UserHelper();
        }
        return sInstance;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
