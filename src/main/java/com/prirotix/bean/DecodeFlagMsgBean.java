package com.prirotix.bean;

/**
 * Reply envelope message: {"message": ...}.
 */
public class DecodeFlagMsgBean {
    private String message;

    public String getMessage() {
        return message;
    }
}
