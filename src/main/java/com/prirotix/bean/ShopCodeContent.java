package com.prirotix.bean;

import java.io.Serializable;

/**
 * What the shop QR-code screen shows and shares: the shop id, the share text and title, the links
 * and the image. Travels in FragmentArgs, hence Serializable.
 */
public class ShopCodeContent implements Serializable {
    private Integer shopId;
    private String shareShopContent;
    private String shareShopName;
    private String titleUrl;
    private String url;
    private String imageUrl;

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public String getShareShopContent() {
        return shareShopContent;
    }

    public void setShareShopContent(String shareShopContent) {
        this.shareShopContent = shareShopContent;
    }

    public String getShareShopName() {
        return shareShopName;
    }

    public void setShareShopName(String shareShopName) {
        this.shareShopName = shareShopName;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
