/*
 * Holds a response made of an int flag and a list of MessageEntity shop records, each describing
 * one shop through its grade, name, company details, counts, brand list, type and distance. The
 * classes only store and return values, and nothing here validates the flag, the list or any
 * record. Both outer fields stay at their defaults, 0 and null, until their setters run.
 */
package com.prirotix.bean;

import java.util.List;

public class MoreDiscountShopResponse {
    private int flag;
    /**
     * Null until setMessage is called. getMessage returns the same list reference that was set,
     * with no copy, so changes a caller makes to it show through here.
     */
    private List<MessageEntity> message;

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setMessage(List<MessageEntity> message) {
        this.message = message;
    }

    public int getFlag() {
        return flag;
    }

    public List<MessageEntity> getMessage() {
        return message;
    }

    /**
     * Most field names start with a capital letter (Id, ShopName) while the accessors use bean
     * casing (getId, setShopName), so when renaming, keep each field and its getter and setter
     * pair in step by hand.
     */
    public static class MessageEntity {
        private int Id;
        private String ShopGrade;
        private String ShopName;

        private String BusinessSphere;
        private String Logo;
        private String CompanyName;
        private int CompanyRegionId;
        private String CompanyAddress;
        /**
         * CreateDate and the three count fields are ints, so they can only hold values within int
         * range and default to 0 when unset.
         */
        private int CreateDate;
        private int ProductNumbere;
        private int orderProduct;
        private int buyerNumber;
        /**
         * Stored and returned as the same reference, with no copying, and null until setShopBrand
         * is called.
         */
        private List<ShopBrandBean> ShopBrand;
        private String ShopType;


        /**
         * Kept as text, so no unit or number format is applied or checked here.
         */
        private String distance;


        public List<ShopBrandBean> getShopBrand() {
            return ShopBrand;
        }

        public void setShopBrand(List<ShopBrandBean> shopBrand) {
            ShopBrand = shopBrand;
        }

        public String getShopType() {
            return ShopType;
        }

        public void setShopType(String shopType) {
            ShopType = shopType;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public void setShopGrade(String ShopGrade) {
            this.ShopGrade = ShopGrade;
        }

        public void setShopName(String ShopName) {
            this.ShopName = ShopName;
        }

        public void setBusinessSphere(String BusinessSphere) {
            this.BusinessSphere = BusinessSphere;
        }

        public void setLogo(String Logo) {
            this.Logo = Logo;
        }

        public void setCompanyName(String CompanyName) {
            this.CompanyName = CompanyName;
        }

        public void setCompanyRegionId(int CompanyRegionId) {
            this.CompanyRegionId = CompanyRegionId;
        }

        public void setCompanyAddress(String CompanyAddress) {
            this.CompanyAddress = CompanyAddress;
        }

        public void setCreateDate(int CreateDate) {
            this.CreateDate = CreateDate;
        }

        public void setProductNumbere(int ProductNumbere) {
            this.ProductNumbere = ProductNumbere;
        }

        public void setOrderProduct(int orderProduct) {
            this.orderProduct = orderProduct;
        }

        public void setBuyerNumber(int buyerNumber) {
            this.buyerNumber = buyerNumber;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public int getId() {
            return Id;
        }

        public String getShopGrade() {
            return ShopGrade;
        }

        public String getShopName() {
            return ShopName;
        }

        public String getBusinessSphere() {
            return BusinessSphere;
        }

        public String getLogo() {
            return Logo;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public int getCompanyRegionId() {
            return CompanyRegionId;
        }

        public String getCompanyAddress() {
            return CompanyAddress;
        }

        public int getCreateDate() {
            return CreateDate;
        }

        public int getProductNumbere() {
            return ProductNumbere;
        }

        public int getOrderProduct() {
            return orderProduct;
        }

        public int getBuyerNumber() {
            return buyerNumber;
        }

        public String getDistance() {
            return distance;
        }
    }
}
