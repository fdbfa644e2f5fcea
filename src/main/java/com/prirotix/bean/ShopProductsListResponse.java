/*
 * Holds one page of a shop's products. flag reports the outcome, and message lists the products,
 * each with id, image path, price text, name and sales count. flag is an int, so a reply without
 * it reads 0 and does not count as success.
 */
package com.prirotix.bean;

import java.util.List;

/**
 * Reply of common/aplHome/shopProductsList: flag 1 is success, message holds one page of a shop's products.
 */
public class ShopProductsListResponse {

    private int flag;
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
        private String ImgUrl;
        /**
         * Here MarketPrice is text rather than the double used by the other product lists. It must
         * be parsed before any arithmetic, and it is null when absent.
         */
        private String MarketPrice;
        private String Name;
        private int SaleCounts;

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

        public String getMarketPrice() {
            return MarketPrice;
        }

        public void setMarketPrice(String MarketPrice) {
            this.MarketPrice = MarketPrice;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public int getSaleCounts() {
            return SaleCounts;
        }

        public void setSaleCounts(int SaleCounts) {
            this.SaleCounts = SaleCounts;
        }
    }
}
