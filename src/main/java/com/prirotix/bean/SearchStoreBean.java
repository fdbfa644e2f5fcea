package com.prirotix.bean;

/**
 * Query of a shop search (ToGetShopList).
 */
public class SearchStoreBean {
    private int id;
    private int page;
    private String longitude;
    private String latitude;
    private String shopSort;
    private String shopName;

    public int getId() {
        return id;
    }

    public int getPage() {
        return page;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getShopSort() {
        return shopSort;
    }

    public String getShopName() {
        return shopName;
    }
}
