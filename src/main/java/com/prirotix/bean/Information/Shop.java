/*
 * Serializable holder for a shop's name, id and image strings, each reachable through a getter and
 * setter, with toString listing all three in quotes.
 */
package com.prirotix.bean.Information;

import java.io.Serializable;

public class Shop implements Serializable {


    private String  ShopName,
            ShopsId,
            ShopsImg;

    @Override
    public String toString() {
        return "Shop{" +
                "ShopName='" + ShopName + '\'' +
                ", ShopsId='" + ShopsId + '\'' +
                ", ShopsImg='" + ShopsImg + '\'' +
                '}';
    }

    /**
     * Returns whatever was last set, or null if the setter was never called.
     */
    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public String getShopsId() {
        return ShopsId;
    }

    public void setShopsId(String shopsId) {
        ShopsId = shopsId;
    }

    public String getShopsImg() {
        return ShopsImg;
    }

    public void setShopsImg(String shopsImg) {
        ShopsImg = shopsImg;
    }
}
