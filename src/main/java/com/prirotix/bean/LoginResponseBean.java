/*
 * Holds the login reply: success and status report the outcome, and msg carries the token. msg
 * stays null until set, so check success or status before calling getMsg().getToken().
 */
package com.prirotix.bean;

/**
 * Reply of common/MBUser/Login: {"success", "status", "msg": {"token"}}.
 */
public class LoginResponseBean {
    private boolean success;
    private int status;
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
        /**
         * The token exactly as the reply gives it. Nothing in this class stores or checks it.
         */
        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
