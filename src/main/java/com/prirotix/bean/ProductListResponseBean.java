/*
 * Holds one page of products. flag reports the outcome, and message lists the products, each with
 * id, image path, name, prices, product code, unit, sales count and company address. flag is an
 * int, so a reply without it reads 0, which fails the test that 1 means success.
 */
package com.prirotix.bean;

import java.util.List;

/**
 * A page of products (common/aplHome/productsList); flag 1 means success.
 */
public class ProductListResponseBean {
    private int flag;
    /**
     * Stays null until set, so check it even when flag is 1.
     */
    private List<MessageEntity> message;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public List<MessageEntity> getMessage() {
        return message;
    }

    public void setMessage(List<MessageEntity> message) {
        this.message = message;
    }

    public static class MessageEntity {
        private int Id;
        private String imgUrl;
        private String ProductName;
        /**
         * MarketPrice is a double but MinSalePrice is an int. A market price can be 9.5, while the
         * minimum price holds only whole numbers such as 9.
         */
        private double MarketPrice;
        private int MinSalePrice;
        /**
         * The product code is text, so codes with letters or leading zeros keep their exact form.
         */
        private String ProductCode;
        private String MeasureUnit;
        private int SaleCounts;
        /**
         * Kept as text. It is null when the entry lacks it.
         */
        private String CompanyAddress;

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String productName) {
            ProductName = productName;
        }

        public double getMarketPrice() {
            return MarketPrice;
        }

        public void setMarketPrice(double marketPrice) {
            MarketPrice = marketPrice;
        }

        public int getMinSalePrice() {
            return MinSalePrice;
        }

        public void setMinSalePrice(int minSalePrice) {
            MinSalePrice = minSalePrice;
        }

        public String getProductCode() {
            return ProductCode;
        }

        public void setProductCode(String productCode) {
            ProductCode = productCode;
        }

        public String getMeasureUnit() {
            return MeasureUnit;
        }

        public void setMeasureUnit(String measureUnit) {
            MeasureUnit = measureUnit;
        }

        public int getSaleCounts() {
            return SaleCounts;
        }

        public void setSaleCounts(int saleCounts) {
            SaleCounts = saleCounts;
        }

        public String getCompanyAddress() {
            return CompanyAddress;
        }

        public void setCompanyAddress(String companyAddress) {
            CompanyAddress = companyAddress;
        }
    }
}
