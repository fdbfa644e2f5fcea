/*
 * Carries the filters and paging state of one product search as a mutable, serializable bean.
 * Callers fill in the filters through setters and then step through result pages with addPage,
 * which changes the same object in place, so a single instance tracks the current page of a
 * search. Every filter is kept as a String and only the page is an int, so nothing here parses or
 * checks the values.
 */
package com.prirotix.bean;

import java.io.Serializable;

/**
 * 搜索发货地  属性/分类宝贝搜索
 */

public class GoodSearchEvent implements Serializable {
    private String brandId;

    /**
     * Prices and the minimum count are strings, so no numeric check is made here and nothing
     * enforces that the minimum price stays below the maximum.
     */
    private String maxSalePrice;
    private String minBuyCount;
    private String minSalePrice;
    private String shopId;


    private String attributes;
    private String categoryId;
    private String keyWords;
    /**
     * Starts at the int default of 0, because the class sets no starting page of its own.
     */
    private int page;
    private String productSort;
    private String regionName;//所在地区
    private String typesName;

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getMaxSalePrice() {
        return maxSalePrice;
    }

    public void setMaxSalePrice(String maxSalePrice) {
        this.maxSalePrice = maxSalePrice;
    }

    public String getMinBuyCount() {
        return minBuyCount;
    }

    public void setMinBuyCount(String minBuyCount) {
        this.minBuyCount = minBuyCount;
    }

    public String getMinSalePrice() {
        return minSalePrice;
    }

    public void setMinSalePrice(String minSalePrice) {
        this.minSalePrice = minSalePrice;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getAttributes() {
        return attributes;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Adds one in place with no upper bound: after setPage(1), one addPage call makes getPage
     * return 2. Past Integer.MAX_VALUE, Java int overflow would wrap the value to a negative
     * number.
     */
    public void addPage() {
        this.page++;
    }

    public String getProductSort() {
        return productSort;
    }

    public void setProductSort(String productSort) {
        this.productSort = productSort;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getTypesName() {
        return typesName;
    }

    public void setTypesName(String typesName) {
        this.typesName = typesName;
    }

    /**
     * Prints all twelve fields in declaration order, with string values in single quotes and page
     * unquoted, so an unset string shows as 'null'.
     */
    @Override
    public String toString() {
        return "GoodSearchEvent{" +
                "brandId='" + brandId + '\'' +
                ", maxSalePrice='" + maxSalePrice + '\'' +
                ", minBuyCount='" + minBuyCount + '\'' +
                ", minSalePrice='" + minSalePrice + '\'' +
                ", shopId='" + shopId + '\'' +
                ", attributes='" + attributes + '\'' +
                ", categoryId='" + categoryId + '\'' +
                ", keyWords='" + keyWords + '\'' +
                ", page=" + page +
                ", productSort='" + productSort + '\'' +
                ", regionName='" + regionName + '\'' +
                ", typesName='" + typesName + '\'' +
                '}';
    }
}
