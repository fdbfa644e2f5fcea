/*
 * Serializable holder for a single close-reason string, read and written only through its getter
 * and setter.
 */
package com.prirotix.bean.Information;

import java.io.Serializable;

public class CloseReason implements Serializable {
    private  String  CloseReason;

    public String getCloseReason() {
        return CloseReason;
    }

    public void setCloseReason(String closeReason) {
        CloseReason = closeReason;
    }
}
