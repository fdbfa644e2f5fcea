/*
 * Stand-in for the Easemob (hyphenate) chat SDK, which can't be had here: a plain in-process
 * chat. Listener registered with EMChatManager.addMessageListener; called on the chat worker
 * thread. Only onMessageReceived is ever raised by the stand-in (it has no command messages,
 * read or delivery receipts, or message changes).
 */
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);

    void onCmdMessageReceived(List<EMMessage> messages);

    void onMessageReadAckReceived(List<EMMessage> messages);

    void onMessageDeliveryAckReceived(List<EMMessage> messages);

    void onMessageChanged(EMMessage message, Object change);
}
