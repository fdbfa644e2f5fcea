package com.prirotix.bean;

import java.io.Serializable;

/**
 * The product a detail page is opened for: its id, the buyer's region and its image path.
 */
public class ProductContent implements Serializable {

    private long id;
    private String district;
    private String url;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
