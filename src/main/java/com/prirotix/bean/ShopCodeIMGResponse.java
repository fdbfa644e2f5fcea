package com.prirotix.bean;

/**
 * Reply of common/MBUser/GetShopCodeImg: msg is the path of the shop's QR-code image.
 */
public class ShopCodeIMGResponse {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
