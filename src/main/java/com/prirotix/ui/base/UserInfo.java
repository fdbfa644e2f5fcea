/*
 * Holds the signed-in user's session token, login flag, profile fields and per-status counters,
 * persisted through BasePersistObject. One process-wide instance is cached in sUserInfo:
 * getCurrentUser loads it from persistence on first use, saveLoginUserInfo persists a new instance
 * and replaces the cache, and logout clears the token and login flag, persists that state and
 * calls EaseManager.logoutEase. getLoginToken never returns null.
 */
package com.prirotix.ui.base;

import com.prirotix.base.App;
import com.prirotix.base.Constants;
import com.prirotix.manager.EaseManager;
import com.prirotix.ui.activity.MainActivity;
import com.prirotix.utils.LogUtil;
import com.prirotix.utils.ShareUtil;

public class UserInfo extends BasePersistObject {
    /**
     * Starts false; UserInfoHelp sets it true after a login response and logout sets it false.
     */
    private boolean isLogin = false;
    private String Token;
    private int userId;
    private String userPhoto;
    private int inviteCode;
    private String nickName;
    private String hotPhone;

    private int shopType;
    /**
     * Counters copied from the profile response by UserInfoHelp; this class only stores and
     * returns them.
     */
    private int payIng;
    private int ShippIng;
    private int receivIng;
    private int evaluateIng;
    private int refundIng;

    private String gredeName;
    private boolean isChangeCity;

    private String easemobUserId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public int getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(int inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHotPhone() {
        return hotPhone;
    }

    public void setHotPhone(String hotPhone) {
        this.hotPhone = hotPhone;
    }

    public int getShopType() {
        return shopType;
    }

    public void setShopType(int shopType) {
        this.shopType = shopType;
    }

    public int getPayIng() {
        return payIng;
    }

    public void setPayIng(int payIng) {
        this.payIng = payIng;
    }

    public int getShippIng() {
        return ShippIng;
    }

    public void setShippIng(int shippIng) {
        ShippIng = shippIng;
    }

    public int getReceivIng() {
        return receivIng;
    }

    public void setReceivIng(int receivIng) {
        this.receivIng = receivIng;
    }

    public int getEvaluateIng() {
        return evaluateIng;
    }

    public void setEvaluateIng(int evaluateIng) {
        this.evaluateIng = evaluateIng;
    }

    public int getRefundIng() {
        return refundIng;
    }

    public void setRefundIng(int refundIng) {
        this.refundIng = refundIng;
    }

    public String getGredeName() {
        return gredeName;
    }

    public void setGredeName(String gredeName) {
        this.gredeName = gredeName;
    }

    public String getEasemobUserId() {
        return easemobUserId;
    }

    public void setEasemobUserId(String easemobUserId) {
        this.easemobUserId = easemobUserId;
    }

    public boolean isChangeCity() {
        return isChangeCity;
    }

    public void setIsChangeCity(boolean isChangeCity) {
        this.isChangeCity = isChangeCity;
    }


    /**
     * Null until getCurrentUser loads it or saveLoginUserInfo or setsUserInfo assigns it.
     */
    private static UserInfo sUserInfo = null;

    public static UserInfo getsUserInfo() {
        return sUserInfo;
    }

    /**
     * Replaces the cache without persisting, unlike saveLoginUserInfo.
     */
    public static void setsUserInfo(UserInfo sUserInfo) {
        UserInfo.sUserInfo = sUserInfo;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public String getToken() {
        // Gives the four-character text "null" instead of null when no token is set, so a missing
        // token must be detected by comparing against that text.
        return Token != null ? Token : "null";
    }

    public void setToken(String token) {
        Token = token;
    }

    public static UserInfo getCurrentUser() {
        // The persisted copy is read only while the cache is empty; if that read yields null, the
        // next call tries again.
        if (sUserInfo == null) {
            sUserInfo = (UserInfo) getPersisObject(UserInfo.class);
        }
        return sUserInfo;
    }

    public static String getLoginToken() {
        // The second getCurrentUser call returns the instance cached by the first; with no user at
        // all the result is the text "null".
        return getCurrentUser() != null ? getCurrentUser().getToken() : "null";
    }


    /**
     * 保存登录的用户信息
     */
    public static void saveLoginUserInfo(UserInfo user) {
        // Persisting first and then caching lets later getCurrentUser calls return this instance
        // without reading storage.
        persisObject(user);
        sUserInfo = user;
    }

    /**
     * 退出登录
     */
    public static void logout() {
        LogUtil.defaultInfo("用户退出登录");
        // Only the cached instance is reset; if nothing has been loaded yet, the stored record
        // keeps its token and login flag.
        if (sUserInfo != null) {
            // Side effects outside this object: MainActivity.TAG_FLAG becomes "Mine" and the
            // stored region name and selection flag are cleared.
            MainActivity.TAG_FLAG = "Mine";
            ShareUtil.setRegionName(null);
            ShareUtil.setIsSelect("false");

            // Only the token and login flag are cleared; the profile fields stay in the persisted
            // object.
            sUserInfo.setToken(null);
            sUserInfo.setIsLogin(false);
            persisObject(sUserInfo);
            App.aCache.put(Constants.ACACHE_EASE_ID, "");
        }
        // Runs whether or not a user was cached.
        EaseManager.logoutEase();
    }

    @Override
    public String toString() {
        // Prints the raw Token field, so an unset token appears as null here rather than the text
        // getToken substitutes.
        return "UserInfo{" +
                "isLogin=" + isLogin +
                ", Token='" + Token + '\'' +
                ", userId=" + userId +
                ", userPhoto='" + userPhoto + '\'' +
                ", inviteCode=" + inviteCode +
                ", nickName='" + nickName + '\'' +
                ", hotPhone='" + hotPhone + '\'' +
                ", shopType=" + shopType +
                ", payIng=" + payIng +
                ", ShippIng=" + ShippIng +
                ", receivIng=" + receivIng +
                ", evaluateIng=" + evaluateIng +
                ", refundIng=" + refundIng +
                ", gredeName='" + gredeName + '\'' +
                ", isChangeCity=" + isChangeCity +
                ", easemobUserId='" + easemobUserId + '\'' +
                '}';
    }
}
