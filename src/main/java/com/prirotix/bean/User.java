/*
 * Serializable user record with six profile strings and five order-related strings, each with a
 * getter and setter and all eleven printed by toString. UserLab caches one instance and passes it
 * to LoginUtils.saveUser.
 */
package com.prirotix.bean;

import java.io.Serializable;

public class User implements Serializable {

    private String userId,userPhoto, inviteCode,nickName,hotPhone,shopType;
    //订单
    private String payIng,ShippIng,receivIng, evaluateIng,refundIng;

    public String getShopType() {
        return shopType;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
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


    public String getPayIng() {
        return payIng;
    }

    public void setPayIng(String payIng) {
        this.payIng = payIng;
    }

    public String getShippIng() {
        return ShippIng;
    }

    /**
     * The field is capitalized and the parameter is not, so the bare assignment reaches the field;
     * renaming either to match would make it assign the parameter to itself.
     */
    public void setShippIng(String shippIng) {
        ShippIng = shippIng;
    }

    public String getReceivIng() {
        return receivIng;
    }

    public void setReceivIng(String receivIng) {
        this.receivIng = receivIng;
    }

    public String getEvaluateIng() {
        return evaluateIng;
    }

    public void setEvaluateIng(String evaluateIng) {
        this.evaluateIng = evaluateIng;
    }

    public String getRefundIng() {
        return refundIng;
    }

    public void setRefundIng(String refundIng) {
        this.refundIng = refundIng;
    }




    @Override
    public String toString() {
        // Lists all eleven fields in declaration order; unset ones print as null.
        return "User{" +
                "userId='" + userId + '\'' +
                ", userPhoto='" + userPhoto + '\'' +
                ", inviteCode='" + inviteCode + '\'' +
                ", nickName='" + nickName + '\'' +
                ", hotPhone='" + hotPhone + '\'' +
                ", shopType='" + shopType + '\'' +
                ", payIng='" + payIng + '\'' +
                ", ShippIng='" + ShippIng + '\'' +
                ", receivIng='" + receivIng + '\'' +
                ", evaluateIng='" + evaluateIng + '\'' +
                ", refundIng='" + refundIng + '\'' +
                '}';
    }
}
