package com.prirotix.bean;

/**
 * A brand a shop carries (element of MoreDiscountShopResponse's ShopBrand list).
 */
public class ShopBrandBean {
}
