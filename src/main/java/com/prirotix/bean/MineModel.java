package com.prirotix.bean;

/**
 * Generic reply envelope {"success", "status", "msg"}; msg is kept as text (a JSON object or
 * array in msg arrives as its JSON text).
 */
public class MineModel {
    private boolean success;
    private int status;
    private String msg;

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

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
