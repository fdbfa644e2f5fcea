/*
 * Holds the hot keyword reply as a list of entries, each wrapping one keyword string in KeyWords.
 * The list stays null until set, so check it before showing any keywords.
 */
package com.prirotix.bean;

import java.util.List;

/**
 * Reply of the hot keyword request.
 */
public class SearchRespon {

    private List<MessageEntity> message;

    public List<MessageEntity> getMessage() {
        return message;
    }

    public void setMessage(List<MessageEntity> message) {
        this.message = message;
    }

    public static class MessageEntity {
        private String KeyWords;

        public String getKeyWords() {
            return KeyWords;
        }

        public void setKeyWords(String KeyWords) {
            this.KeyWords = KeyWords;
        }
    }
}
