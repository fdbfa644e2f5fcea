/*
 * Holds the shop-categories reply as a two-level tree: the outer object carries a flag and a list
 * of top-level categories, each category carries its Id, Name and a list of sub-categories, and
 * each sub-category carries only an Id and a Name. The classes only store values through getters
 * and setters, and parsing and display are left to the code that uses them.
 */
package com.prirotix.bean;

import java.util.List;

/**
 * Reply of common//aplHome/shopCategories: a shop's categories, each with its sub-categories.
 */
public class ShopProductsTypeBean {

    private int flag;
    private List<ShopCategoriesEntity> shopCategories;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public List<ShopCategoriesEntity> getShopCategories() {
        return shopCategories;
    }

    public void setShopCategories(List<ShopCategoriesEntity> shopCategories) {
        this.shopCategories = shopCategories;
    }

    /**
     * A top-level category; shopCate holds its sub-categories, one level deep.
     */
    public static class ShopCategoriesEntity {
        private int Id;
        private String Name;
        private List<ShopCateEntity> shopCate;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public List<ShopCateEntity> getShopCate() {
            return shopCate;
        }

        public void setShopCate(List<ShopCateEntity> shopCate) {
            this.shopCate = shopCate;
        }

        /**
         * Leaf of the tree: a sub-category has no list of its own.
         */
        public static class ShopCateEntity {
            private int Id;
            private String Name;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }
        }
    }
}
