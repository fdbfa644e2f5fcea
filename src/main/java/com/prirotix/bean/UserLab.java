/*
 * Keeps the current User in one shared instance, backed by LoginUtils for storage.
 */
package com.prirotix.bean;

import android.content.Context;

import com.prirotix.utils.LoginUtils;

public class UserLab {
    private static UserLab mUserLab;
    private Context mContext;
    private User mUser;
    private String mToken;

    /**
     * Only the first caller's Context is kept; later arguments are ignored.
     */
    public static UserLab getInstance(Context context) {
        if (mUserLab == null) {
            synchronized (UserLab.class) {
                if (mUserLab == null) {
                    mUserLab = new UserLab(context);
                    return  mUserLab;
                }
            }
        }
        return mUserLab;
    }

    public UserLab(Context context) {
        mContext = context;
    }

    /**
     * A loaded user isn't cached in mUser, so each call reloads until setUser runs.
     */
    public User getUser() {
        if (mUser != null) {
            return mUser;
        } else {
            return LoginUtils.loadUser();
        }
    }

    public void setUser(User user,boolean islogin) {
        mUser = user;
        LoginUtils.saveUser(user,islogin);
    }

    /**
     * Stored data is untouched, so getUser may still load the saved user.
     */
    public void clear() {
        mUser = null;
        mToken = null;
    }
}
