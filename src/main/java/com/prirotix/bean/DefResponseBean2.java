package com.prirotix.bean;

/**
 * Plain reply envelope; only the status is read.
 */
public class DefResponseBean2 {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
