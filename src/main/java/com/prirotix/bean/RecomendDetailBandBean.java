/*
 * Holds the brands of one brand category as a list, each brand with a numeric id, a name and an
 * icon. The list stays null until set. A brand whose id is absent reads 0, and a missing name or
 * icon reads null, so check the list and fields before showing them.
 */
package com.prirotix.bean;

import java.util.List;

/**
 * Brands of one brand category (GetSelectBrands).
 */
public class RecomendDetailBandBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private int BrandId;
        private String BrandName;
        private String Icon;

        public int getBrandId() {
            return BrandId;
        }

        public void setBrandId(int brandId) {
            BrandId = brandId;
        }

        public String getBrandName() {
            return BrandName;
        }

        public void setBrandName(String brandName) {
            BrandName = brandName;
        }

        public String getIcon() {
            return Icon;
        }

        public void setIcon(String icon) {
            Icon = icon;
        }
    }
}
