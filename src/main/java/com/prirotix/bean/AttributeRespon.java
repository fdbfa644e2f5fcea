/*
 * Plain data holder for three lists that arrive together: attribute groups, brands and
 * sub-categories. The attribute groups drive ExpandListAdapter, whose ticked AttributeValue
 * entries print as ids. The brand and category lists are what FilterListAdapter shows, choosing
 * each row's text by whether the item is a Category or a Brand.
 */
package com.prirotix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Filter choices of a category: attribute groups (message), brands and sub-categories.
 */
public class AttributeRespon {

    /**
     * All three lists are null until set, and the adapters call size on them, so each needs a
     * non-null list before it is shown.
     */
    private List<Message> message;
    private List<Brand> brand;
    private List<Category> category;

    public List<Message> getMessage() {
        return message;
    }

    public void setMessage(List<Message> message) {
        this.message = message;
    }

    public List<Brand> getBrand() {
        return brand;
    }

    public void setBrand(List<Brand> brand) {
        this.brand = brand;
    }

    public List<Category> getCategory() {
        return category;
    }

    public void setCategory(List<Category> category) {
        this.category = category;
    }

    /**
     * An attribute (e.g. material) with its values.
     */
    public static class Message {
        private String Name;
        private List<AttributeValue> Values;

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public List<AttributeValue> getValues() {
            return Values;
        }

        public void setValues(List<AttributeValue> Values) {
            this.Values = Values;
        }
    }

    /**
     * Brand and Category implement Serializable and Message does not, so only these two can be put
     * into an Intent or Bundle as they are.
     */
    public static class Brand implements Serializable {
        private int brandid;
        private String value;

        public int getBrandid() {
            return brandid;
        }

        public void setBrandid(int brandid) {
            this.brandid = brandid;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public static class Category implements Serializable {
        private int categoryId;
        private String categoryName;

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }
    }
}
