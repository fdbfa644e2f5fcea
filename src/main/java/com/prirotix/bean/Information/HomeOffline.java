/*
 * Plain holder for four user strings (id, image, name, nick) with getters and setters; unlike the
 * other beans in this package it does not implement Serializable, so Java serialization of it
 * fails.
 */
package com.prirotix.bean.Information;

public class HomeOffline {

    private String UserId,
            UserImg,
            UserName,
            UserNick;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUserImg() {
        return UserImg;
    }

    public void setUserImg(String userImg) {
        UserImg = userImg;
    }

    public String getUserNick() {
        return UserNick;
    }

    public void setUserNick(String userNick) {
        UserNick = userNick;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }
}
