/*
 * Reads a reply's success flag and status text. A missing success reads false, and a missing
 * status reads null.
 */
package com.prirotix.bean;

/**
 * Reply envelope: {"success": ..., "status": ...}.
 */
public class DecodeIsSuccessBean {
    private boolean success;
    private String status;

    public boolean isSuccess() {
        return success;
    }

    public String getStatus() {
        return status;
    }
}
