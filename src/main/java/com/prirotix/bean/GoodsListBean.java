/*
 * Holds one page of the goods list. flag reports the outcome, and message lists the goods, each
 * with id, image path, name, market price, sales count and unit. flag is an int, so a reply
 * without it reads 0 and fails the rule that 1 means success.
 */
package com.prirotix.bean;

import java.util.List;

/**
 * Reply of common/aplHome/productsList as the goods list reads it: flag 1 is success.
 */
public class GoodsListBean {

    private int flag;
    /**
     * Stays null until set, so check it even when flag is 1.
     */
    private List<GoodsInfo> message;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public List<GoodsInfo> getMessage() {
        return message;
    }

    public void setMessage(List<GoodsInfo> message) {
        this.message = message;
    }

    public static class GoodsInfo {
        private int Id;
        private String ImgUrl;
        private String ProductName;
        /**
         * A double, so a price such as 12.5 stays 12.5, and the reader decides how to format it.
         */
        private double MarketPrice;
        private int SaleCounts;
        private String MeasureUnit;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(String ImgUrl) {
            this.ImgUrl = ImgUrl;
        }

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String ProductName) {
            this.ProductName = ProductName;
        }

        public double getMarketPrice() {
            return MarketPrice;
        }

        public void setMarketPrice(double MarketPrice) {
            this.MarketPrice = MarketPrice;
        }

        public int getSaleCounts() {
            return SaleCounts;
        }

        public void setSaleCounts(int SaleCounts) {
            this.SaleCounts = SaleCounts;
        }

        public String getMeasureUnit() {
            return MeasureUnit;
        }

        public void setMeasureUnit(String MeasureUnit) {
            this.MeasureUnit = MeasureUnit;
        }
    }
}
