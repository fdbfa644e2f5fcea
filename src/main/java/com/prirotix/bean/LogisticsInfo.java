/*
 * Holds an order's tracking reply as a list. The first entry carries the carrier name, the order
 * id and the tracking steps, and each step is one line of content text.
 */
package com.prirotix.bean;

import java.util.List;

/**
 * Tracking of one order: msg[0] holds the carrier, the order id and the tracking steps.
 */
public class LogisticsInfo {
    /**
     * Readers take element 0, so check for a null or empty list before reading it.
     */
    private List<LogisticsBean> msg;

    public List<LogisticsBean> getMsg() {
        return msg;
    }

    public void setMsg(List<LogisticsBean> msg) {
        this.msg = msg;
    }

    public static class LogisticsBean {
        private String ExpressName;
        private String OrderId;
        /**
         * The field has the same name as its nested type ExpressDataInfo. The steps keep the order
         * in which the list was filled.
         */
        private List<ExpressDataInfo> ExpressDataInfo;

        public String getExpressName() {
            return ExpressName;
        }

        public void setExpressName(String expressName) {
            ExpressName = expressName;
        }

        public String getOrderId() {
            return OrderId;
        }

        public void setOrderId(String orderId) {
            OrderId = orderId;
        }

        public List<ExpressDataInfo> getExpressDataInfo() {
            return ExpressDataInfo;
        }

        public void setExpressDataInfo(List<ExpressDataInfo> expressDataInfo) {
            ExpressDataInfo = expressDataInfo;
        }

        public static class ExpressDataInfo {
            private String Content;

            public String getContent() {
                return Content;
            }

            public void setContent(String content) {
                Content = content;
            }
        }
    }
}
