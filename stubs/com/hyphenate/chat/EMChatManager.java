/*
 * Stand-in for the Easemob (hyphenate) chat SDK, which can't be had here: a plain in-process
 * chat. Conversations of the current user, sending, and the message listeners.
 */
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMClient client;
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    /** user -> (other user -> conversation); every user's conversations, kept in memory. */
    private final Map<String, Map<String, EMConversation>> store = new HashMap<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    /** Unread messages over all conversations of the current user (0 when nobody is logged in). */
    public int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation c : getAllConversations().values()) {
            count += c.getUnreadMsgCount();
        }
        return count;
    }

    /** The current user's conversations by other user's name (empty when nobody is logged in). */
    public Map<String, EMConversation> getAllConversations() {
        synchronized (EMClient.LOCK) {
            String me = client.getCurrentUser();
            if (me == null || !store.containsKey(me)) {
                return Collections.emptyMap();
            }
            return new LinkedHashMap<>(store.get(me));
        }
    }

    /** The current user's conversation with {@code username}, or null if they never exchanged a message. */
    public EMConversation getConversation(String username) {
        return getAllConversations().get(username);
    }

    /**
     * Sends a message as the current user: kept in the sender's conversation (read) and in the
     * recipient's (unread); it reaches the recipient's listeners when the recipient is logged in
     * here, at once or at the recipient's next login.
     */
    public void sendMessage(EMMessage message) {
        final EMMessage copy;
        synchronized (EMClient.LOCK) {
            String me = client.getCurrentUser();
            if (me == null) {
                return;
            }
            message.setFrom(me);
            message.delivered = true;
            conversation(me, message.getTo()).add(message);
            copy = message.copyForRecipient();
            conversation(message.getTo(), me).add(copy);
        }
        if (copy.getTo().equals(client.getCurrentUser())) {
            deliverPending();
        }
    }

    /** Hands the current user's undelivered messages to the listeners on the chat worker thread. */
    void deliverPending() {
        final List<EMMessage> pending = new ArrayList<>();
        synchronized (EMClient.LOCK) {
            for (EMConversation c : getAllConversations().values()) {
                for (EMMessage m : c.getAllMessages()) {
                    if (!m.delivered) {
                        m.delivered = true;
                        pending.add(m);
                    }
                }
            }
        }
        if (pending.isEmpty()) {
            return;
        }
        EMClient.WORKER.execute(new Runnable() {
            @Override
            public void run() {
                for (EMMessageListener l : listeners) {
                    l.onMessageReceived(pending);
                }
            }
        });
    }

    private EMConversation conversation(String owner, String other) {
        Map<String, EMConversation> map = store.get(owner);
        if (map == null) {
            map = new LinkedHashMap<>();
            store.put(owner, map);
        }
        EMConversation c = map.get(other);
        if (c == null) {
            c = new EMConversation(other);
            map.put(other, c);
        }
        return c;
    }
}
