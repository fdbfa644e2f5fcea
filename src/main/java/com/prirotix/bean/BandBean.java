/*
 * Plain data holder for a status and a list of shops. Each shop has an id, a name, profile text,
 * an address, a logo, a type code, a numeric stance and the brands it lists. Nothing here computes
 * or validates anything; readers get back exactly what was set.
 */
package com.prirotix.bean;

import java.util.List;

/**
 * Shops that carry one brand (GetBrabdsSelectShops).
 */
public class BandBean {
    private int status;
    /**
     * Null until set, as no field here has an initial value.
     */
    private List<ListBean> list;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Field names start with a capital letter while the setters take lower-case parameters, so
     * each setter assigns the capitalised field directly; stance and brandName are the lower-case
     * exceptions.
     */
    public static class ListBean {
        private int Id;
        private String ShopName;
        private String BusinessSphere;
        private String CompanyAddress;
        private String Logo;
        private int ShopType;
        /**
         * stance is kept as a double and passed through unchanged; this class fixes no unit for
         * it.
         */
        private double stance;
        /**
         * Each shop's brands are nested ShopBrandBean objects that carry only a name, not an id.
         */
        private List<ShopBrandBean> ShopBrand;

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public String getShopName() {
            return ShopName;
        }

        public void setShopName(String shopName) {
            ShopName = shopName;
        }

        public String getBusinessSphere() {
            return BusinessSphere;
        }

        public void setBusinessSphere(String businessSphere) {
            BusinessSphere = businessSphere;
        }

        public String getCompanyAddress() {
            return CompanyAddress;
        }

        public void setCompanyAddress(String companyAddress) {
            CompanyAddress = companyAddress;
        }

        public String getLogo() {
            return Logo;
        }

        public void setLogo(String logo) {
            Logo = logo;
        }

        public int getShopType() {
            return ShopType;
        }

        public void setShopType(int shopType) {
            ShopType = shopType;
        }

        public double getStance() {
            return stance;
        }

        public void setStance(double stance) {
            this.stance = stance;
        }

        public List<ShopBrandBean> getShopBrand() {
            return ShopBrand;
        }

        public void setShopBrand(List<ShopBrandBean> shopBrand) {
            ShopBrand = shopBrand;
        }

        public static class ShopBrandBean {
            private String brandName;

            public String getBrandName() {
                return brandName;
            }

            public void setBrandName(String brandName) {
                this.brandName = brandName;
            }
        }
    }
}
