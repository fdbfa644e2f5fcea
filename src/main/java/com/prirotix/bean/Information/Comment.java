package com.prirotix.bean.Information;

/**
 * One of the user's reviews (reply of common/MBUser/getMyComment): the goods reviewed, the text and
 * the date.
 */
public class Comment {
    private String ProductName;
    private String ReviewContent;
    private String ReviewDate;

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getReviewContent() {
        return ReviewContent;
    }

    public void setReviewContent(String reviewContent) {
        ReviewContent = reviewContent;
    }

    public String getReviewDate() {
        return ReviewDate;
    }

    public void setReviewDate(String reviewDate) {
        ReviewDate = reviewDate;
    }
}
