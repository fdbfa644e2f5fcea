package com.prirotix.bean;

import java.io.Serializable;

/**
 * The shop whose product categories ShopProductsTypeFragment offers.
 */
public class ShopProductsTypeContent implements Serializable {

    private int shopId;

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }
}
