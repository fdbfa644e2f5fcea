/*
 * Gathers the parameters of one shop search: an id, the page number, longitude and latitude as
 * text, a sort key and a shop name. There is no constructor, so ints start at 0 and strings at
 * null. A search built without setPage therefore carries page 0.
 */
package com.prirotix.bean;

/**
 * Query of a shop search (ToGetShopList).
 */
public class SearchStoreBean {
    private int id;
    private int page;
    /**
     * Coordinates are strings, so a value such as "113.2" passes on exactly as written, with no
     * rounding.
     */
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

    public void setId(int id) {
        this.id = id;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setShopSort(String shopSort) {
        this.shopSort = shopSort;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
}
