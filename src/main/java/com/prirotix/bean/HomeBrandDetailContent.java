/*
 * Carries a brand's id, logo and value to the brand page. It is Serializable so it can be passed
 * along, and only brandid can be read back out.
 */
package com.prirotix.bean;

import java.io.Serializable;

/**
 * The brand whose products HomeBrandDetailFragment lists.
 */
public class HomeBrandDetailContent implements Serializable {
    private int brandid;
    private String Logo;
    private String value;

    public int getBrandid() {
        return brandid;
    }

    public void setBrandid(int brandid) {
        this.brandid = brandid;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
