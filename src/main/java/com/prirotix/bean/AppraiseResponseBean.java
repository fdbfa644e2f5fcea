/*
 * Plain getter-and-setter holder. Each Msg entry carries a reviewer name, review text and review
 * date, all as strings.
 */
package com.prirotix.bean;

import java.util.List;

/**
 * Reply of common/MBUser/GetProductCommentList: status 0 is success, msg holds one page of reviews.
 */
public class AppraiseResponseBean {

    private int status;
    /**
     * Null until set, since nothing here initialises it.
     */
    private List<Msg> msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<Msg> getMsg() {
        return msg;
    }

    public void setMsg(List<Msg> msg) {
        this.msg = msg;
    }

    public static class Msg {
        private String UserName;
        private String ReviewContent;
        /**
         * The date stays a string here; any parsing or formatting is left to whoever displays it.
         */
        private String ReviewDate;

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getReviewContent() {
            return ReviewContent;
        }

        public void setReviewContent(String ReviewContent) {
            this.ReviewContent = ReviewContent;
        }

        public String getReviewDate() {
            return ReviewDate;
        }

        public void setReviewDate(String ReviewDate) {
            this.ReviewDate = ReviewDate;
        }
    }
}
