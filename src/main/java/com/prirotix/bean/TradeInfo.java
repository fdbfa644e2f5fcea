/*
 * Holds one page of trade notices as a list of entries, each with a type code, a time, a text and
 * the order it concerns. The classes only carry values between the parsed reply and the code that
 * shows it.
 */
package com.prirotix.bean;

import java.util.List;

/**
 * Reply of common/MBUser/GetMyDealNewsList: one page of the user's trade notices.
 */
public class TradeInfo {

    private List<TradeBean> msg;

    public List<TradeBean> getMsg() {
        return msg;
    }

    public void setMsg(List<TradeBean> msg) {
        this.msg = msg;
    }

    public static class TradeBean {
        /**
         * 1 付款成功, 2 退款成功
         */
        private int type;
        /**
         * Kept as the text received; nothing here parses it into a date.
         */
        private String dateTime;
        private String content;
        private String orderId;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }
}
