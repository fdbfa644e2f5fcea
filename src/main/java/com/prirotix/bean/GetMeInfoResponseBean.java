/*
 * Carries the profile reply: success and status on the outside, and the user's data in msg. That
 * data is the id, photo, invite code, nickname, hotPhone, shop type, gredeName, city-change flag
 * and easemobUserId, plus five order counters. The counters payIng, ShippIng, receivIng,
 * evaluateIng and refundIng are plain ints, so a missing counter reads as 0 instead of failing.
 */
package com.prirotix.bean;

/**
 * Reply of common/MBUser/GetMeInfo: {"success", "status", "msg": {the user's profile and order
 * counts}}.
 */
public class GetMeInfoResponseBean {
    /**
     * success and status are set and read separately. When unset, they read false and 0.
     */
    private boolean success;
    private int status;
    /**
     * Stays null until setMsg runs, so check it before reading any profile field.
     */
    private MsgBean msg;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public MsgBean getMsg() {
        return msg;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    public static class MsgBean {
        private int userId;
        private String userPhoto;
        /**
         * Held as an int, so the invite code reads 0 when unset and keeps no leading zeros.
         */
        private int inviteCode;
        private String nickName;
        private String hotPhone;
        private int shopType;
        /**
         * Per-state order counts. Each reads 0 when the reply leaves it out.
         */
        private int payIng;
        private int ShippIng;
        private int receivIng;
        private int evaluateIng;
        private int refundIng;
        private String gredeName;
        /**
         * Accessed through isIsChangeCity and setIsChangeCity. It reads false unless it is set.
         */
        private boolean isChangeCity;
        /**
         * Kept as text, separate from the numeric userId.
         */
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

        public void setShippIng(int ShippIng) {
            this.ShippIng = ShippIng;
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

        public boolean isIsChangeCity() {
            return isChangeCity;
        }

        public void setIsChangeCity(boolean isChangeCity) {
            this.isChangeCity = isChangeCity;
        }

        public String getEasemobUserId() {
            return easemobUserId;
        }

        public void setEasemobUserId(String easemobUserId) {
            this.easemobUserId = easemobUserId;
        }
    }
}
