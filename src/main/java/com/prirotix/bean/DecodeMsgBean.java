package com.prirotix.bean;

/**
 * Reply envelope message: {"msg": ...}.
 */
public class DecodeMsgBean {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
