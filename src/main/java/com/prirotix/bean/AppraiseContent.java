package com.prirotix.bean;

import java.io.Serializable;

/**
 * The product whose reviews AppraiseFragment shows, and its number of reviews.
 */
public class AppraiseContent implements Serializable {

    private long id;
    private int commentSum;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getCommentSum() {
        return commentSum;
    }

    public void setCommentSum(int commentSum) {
        this.commentSum = commentSum;
    }
}
