/*
 * Stand-in for the Easemob (hyphenate) chat SDK, which can't be had here: a plain in-process
 * chat. The messages one user exchanged with one other user (getUserName()), oldest first.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final String userName;
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String userName) {
        this.userName = userName;
    }

    /** The other user of this conversation. */
    public String getUserName() {
        return userName;
    }

    public List<EMMessage> getAllMessages() {
        synchronized (EMClient.LOCK) {
            return new ArrayList<>(messages);
        }
    }

    public EMMessage getLastMessage() {
        synchronized (EMClient.LOCK) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    public int getUnreadMsgCount() {
        synchronized (EMClient.LOCK) {
            int count = 0;
            for (EMMessage m : messages) {
                if (m.unread) {
                    count++;
                }
            }
            return count;
        }
    }

    public void markAllMessagesAsRead() {
        synchronized (EMClient.LOCK) {
            for (EMMessage m : messages) {
                m.unread = false;
            }
        }
    }

    void add(EMMessage message) {
        messages.add(message);
    }
}
