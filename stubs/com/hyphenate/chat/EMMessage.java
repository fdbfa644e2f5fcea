/*
 * Stand-in for the Easemob (hyphenate) chat SDK, which can't be had here: a plain in-process
 * chat. A text message from one user to another.
 */
package com.hyphenate.chat;

public class EMMessage {
    private String from;
    private final String to;
    private final String content;
    private final long msgTime;
    boolean unread;
    boolean delivered;

    private EMMessage(String from, String to, String content, long msgTime) {
        this.from = from;
        this.to = to;
        this.content = content;
        this.msgTime = msgTime;
    }

    /** A text message to {@code username}, sent by the current user with EMChatManager.sendMessage. */
    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(null, username, content, System.currentTimeMillis());
    }

    /** The recipient's copy of a sent message: unread and not yet delivered. */
    EMMessage copyForRecipient() {
        EMMessage m = new EMMessage(from, to, content, msgTime);
        m.unread = true;
        return m;
    }

    void setFrom(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getContent() {
        return content;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
