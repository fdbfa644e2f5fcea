/*
 * Reads only a reply's res code. When the code is absent, it reads 0.
 */
package com.prirotix.bean;

/**
 * Reply envelope: {"res": ...}.
 */
public class DecodeIsResBean {
    private int res;

    public int getRes() {
        return res;
    }
}
