/*
 * Plain data holder for a list of categories, each with an int id, a name and an icon string; it
 * only stores and returns them.
 */
package com.prirotix.bean;

import java.util.List;

/**
 * Brand categories (GetCategory).
 */
public class BandRecomendBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private int CategoryId;
        private String CategoryName;
        /**
         * Icon is held as a string and is not resolved to an image here.
         */
        private String Icon;

        public int getCategoryId() {
            return CategoryId;
        }

        public void setCategoryId(int categoryId) {
            CategoryId = categoryId;
        }

        public String getCategoryName() {
            return CategoryName;
        }

        public void setCategoryName(String categoryName) {
            CategoryName = categoryName;
        }

        public String getIcon() {
            return Icon;
        }

        public void setIcon(String icon) {
            Icon = icon;
        }
    }
}
