/*
 * Holds a shop's home page as an ordered list of blocks, from top to bottom. A block's type
 * decides which of its two lists matters. Type 1 uses shopindeximages, with kind choosing a strip
 * or grid sized by quantity, or a banner. Type 2 uses shopindexproducts under a title and title
 * image. Each product entry wraps its data in productModels, one level deeper than the images.
 */
package com.prirotix.bean;

import java.util.List;

/**
 * Reply of common/aplHome/shopHomePage: the blocks of a shop's home page, top to bottom.
 */
public class ShopHomePageBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * type 1: images (kind 1 strip or grid by quantity, kind 2 banner); type 2: titled product grid.
     */
    public static class ListBean {
        /**
         * 1 means an image block and 2 means a titled product grid. Any other value matches
         * neither case in the class comment.
         */
        private int type;
        /**
         * Only meaningful for type 1. Kind 1 lays the images out as a strip or grid, and kind 2 as
         * a banner.
         */
        private int kind;
        /**
         * For kind 1, quantity chooses between strip and grid. An unset quantity reads 0.
         */
        private int quantity;
        /**
         * title and titleImg head a type 2 product grid.
         */
        private String title;
        private String titleImg;
        /**
         * Each list stays null until set, so a block that fills only one list leaves the other
         * null.
         */
        private List<ShopindeximagesBean> shopindeximages;
        private List<ShopindexproductsBean> shopindexproducts;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getKind() {
            return kind;
        }

        public void setKind(int kind) {
            this.kind = kind;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitleImg() {
            return titleImg;
        }

        public void setTitleImg(String titleImg) {
            this.titleImg = titleImg;
        }

        public List<ShopindeximagesBean> getShopindeximages() {
            return shopindeximages;
        }

        public void setShopindeximages(List<ShopindeximagesBean> shopindeximages) {
            this.shopindeximages = shopindeximages;
        }

        public List<ShopindexproductsBean> getShopindexproducts() {
            return shopindexproducts;
        }

        public void setShopindexproducts(List<ShopindexproductsBean> shopindexproducts) {
            this.shopindexproducts = shopindexproducts;
        }

        /**
         * An image; url holds the id of the product it opens, or is empty.
         */
        public static class ShopindeximagesBean {
            private String imgPathMobile;
            /**
             * Either a product id as text or empty. Integer.parseInt on an empty string throws
             * NumberFormatException, so test for empty before parsing.
             */
            private String url;

            public String getImgPathMobile() {
                return imgPathMobile;
            }

            public void setImgPathMobile(String imgPathMobile) {
                this.imgPathMobile = imgPathMobile;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * One product slot of a type 2 grid. Its data sits one level down, in productModels.
         */
        public static class ShopindexproductsBean {
            private ProductModelsBean productModels;

            public ProductModelsBean getProductModels() {
                return productModels;
            }

            public void setProductModels(ProductModelsBean productModels) {
                this.productModels = productModels;
            }

            public static class ProductModelsBean {
                private int Id;
                private String ProductName;
                /**
                 * MarketPrice is a double, so a price such as 19.9 keeps its fraction. SaleCounts
                 * is an int and reads 0 when absent.
                 */
                private double MarketPrice;
                private int SaleCounts;
                private String ImgUrl;

                public int getId() {
                    return Id;
                }

                public void setId(int Id) {
                    this.Id = Id;
                }

                public String getProductName() {
                    return ProductName;
                }

                public void setProductName(String ProductName) {
                    this.ProductName = ProductName;
                }

                public double getMarketPrice() {
                    return MarketPrice;
                }

                public void setMarketPrice(double MarketPrice) {
                    this.MarketPrice = MarketPrice;
                }

                public int getSaleCounts() {
                    return SaleCounts;
                }

                public void setSaleCounts(int SaleCounts) {
                    this.SaleCounts = SaleCounts;
                }

                public String getImgUrl() {
                    return ImgUrl;
                }

                public void setImgUrl(String ImgUrl) {
                    this.ImgUrl = ImgUrl;
                }
            }
        }
    }
}
