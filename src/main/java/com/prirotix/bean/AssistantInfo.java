/*
 * Plain data holder for a single list of AssistantBean notices. Each notice ties an order id and
 * image to a status code, a time and a text. It has only getters and setters, so any check of the
 * status codes is done by the code that uses it.
 */
package com.prirotix.bean;

import java.util.List;

/**
 * Reply of common/MBUser/GetMyExpressList: one page of the user's logistics notices.
 */
public class AssistantInfo {

    private List<AssistantBean> msg;

    public List<AssistantBean> getMsg() {
        return msg;
    }

    public void setMsg(List<AssistantBean> msg) {
        this.msg = msg;
    }

    public static class AssistantBean {
        /**
         * 3 订单已发货, 5 订单已完成
         */
        private int orderStatus;
        /**
         * The time and the order id stay strings, not parsed dates or numbers.
         */
        private String dateTime;
        private String content;
        /**
         * orderImg holds an image path as a string; turning it into a URL is left to the caller.
         */
        private String orderImg;
        private String orderId;

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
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

        public String getOrderImg() {
            return orderImg;
        }

        public void setOrderImg(String orderImg) {
            this.orderImg = orderImg;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }
}
