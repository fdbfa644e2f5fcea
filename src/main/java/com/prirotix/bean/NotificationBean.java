package com.prirotix.bean;

import android.app.Activity;

import com.hyphenate.chat.EMMessage;
import com.prirotix.easemob.EaseMobListActivity;

/**
 * What NotificationManager.show posts for a received chat message: the sender as title, the
 * text, the chat type and the screen a click opens (the conversation list).
 */
public class NotificationBean {

    private final String title;
    private final String text;
    private final int type;
    private final Class<? extends Activity> clazz;

    public NotificationBean(EMMessage message) {
        title = message.getFrom();
        text = message.getContent();
        type = 41232; // 聊天消息
        clazz = EaseMobListActivity.class;
    }

    public Class<? extends Activity> getClazz() {
        return clazz;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }
}
