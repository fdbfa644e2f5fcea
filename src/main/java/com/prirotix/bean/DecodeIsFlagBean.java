/*
 * Reads only a reply's flag. When the flag is absent, it reads 0.
 */
package com.prirotix.bean;

/**
 * Reply envelope: {"flag": ...}.
 */
public class DecodeIsFlagBean {
    private int flag;

    public int getFlag() {
        return flag;
    }
}
