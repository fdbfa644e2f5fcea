/*
 * Copies server responses into a UserInfo and saves it as the current user. The login overload
 * sets only the token and login flag, while the profile overload copies profile and counter fields
 * from the response's msg object. Both end in UserInfo.saveLoginUserInfo, so the passed instance
 * becomes the cached, persisted user.
 */
package com.prirotix.ui.base;

import com.prirotix.bean.GetMeInfoResponseBean;
import com.prirotix.bean.LoginResponseBean;

public class UserInfoHelp {
    /**
     * 更新登录信息
     */
    public static void updateUserInfo(LoginResponseBean bean, UserInfo user) {
        user.setToken(bean.getMsg().getToken());
        user.setIsLogin(true);
        UserInfo.saveLoginUserInfo(user);
    }

    /**
     * Leaves the token and login flag untouched, so a session set by the login overload survives
     * when the same instance is passed.
     */
    public static void updateUserInfo(GetMeInfoResponseBean infobean, UserInfo user) {
        user.setUserId(infobean.getMsg().getUserId());
        user.setUserPhoto(infobean.getMsg().getUserPhoto());
        user.setInviteCode(infobean.getMsg().getInviteCode());
        user.setNickName(infobean.getMsg().getNickName());
        user.setHotPhone(infobean.getMsg().getHotPhone());
        user.setShopType(infobean.getMsg().getShopType());
        user.setPayIng(infobean.getMsg().getPayIng());
        user.setShippIng(infobean.getMsg().getShippIng());
        user.setReceivIng(infobean.getMsg().getReceivIng());
        user.setEvaluateIng(infobean.getMsg().getEvaluateIng());
        user.setRefundIng(infobean.getMsg().getRefundIng());
        user.setGredeName(infobean.getMsg().getGredeName());
        user.setIsChangeCity(infobean.getMsg().isIsChangeCity());
        user.setEasemobUserId(infobean.getMsg().getEasemobUserId());
        UserInfo.saveLoginUserInfo(user);
    }

}
