package com.prirotix.event;

/**
 * EventBus message; the type code says what happened (see the posting code).
 */
public class BaseMsgEvent {
    private int type;

    public BaseMsgEvent(int type) {
        this.type = type;
    }

    public BaseMsgEvent(int type, String message, String data) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
