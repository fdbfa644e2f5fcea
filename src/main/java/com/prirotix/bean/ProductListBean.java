/*
 * Holds a two-level tree of categories as plain mutable objects. The outer object carries a status
 * code, a success flag and a wrapper whose single list holds the top-level entries, and each
 * top-level entry holds its own list of child entries. Nothing here fills, sorts, filters or
 * validates the data. Every method only stores or returns a field, so callers build the tree
 * through the setters and walk it through the getters, starting from the outer object.
 */
package com.prirotix.bean;

import java.util.List;

public class ProductListBean {
    /**
     * A single wrapper object rather than a list; it stays null until setList is called, so
     * getList().getIndustrialZoneInfoModel() throws a NullPointerException on a fresh instance.
     */
    private ListBean list;

    /**
     * Defaults to 0 when never set; nothing in this class gives any value a meaning or ties it to
     * the success flag.
     */
    private int status;
    private boolean success;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    /**
     * Wraps exactly one list. The getter hands back the stored list itself, so changes a caller
     * makes to it are seen by every other holder of this bean.
     */
    public static class ListBean {


        private List<IndustrialZoneInfoModelBean> industrialZoneInfoModel;

        public List<IndustrialZoneInfoModelBean> getIndustrialZoneInfoModel() {
            return industrialZoneInfoModel;
        }

        public void setIndustrialZoneInfoModel(List<IndustrialZoneInfoModelBean> industrialZoneInfoModel) {
            this.industrialZoneInfoModel = industrialZoneInfoModel;
        }

        /**
         * One top-level entry of the tree. ParentCategoryId and DisplaySequence are stored as
         * given: no code here links entries by parent id or orders them by sequence.
         */
        public static class IndustrialZoneInfoModelBean {

            private int Id;
            private int ParentCategoryId;
            private String Name;
            private int DisplaySequence;
            private boolean IsShow;
            private String Icon;
            /**
             * Unlike the deepest level, the child list is typed, so its elements can be read as
             * IndustrialZoneCategorieInfoModelsBean without a cast.
             */
            private List<IndustrialZoneCategorieInfoModelsBean> IndustrialZoneCategorieInfoModels;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public int getParentCategoryId() {
                return ParentCategoryId;
            }

            public void setParentCategoryId(int ParentCategoryId) {
                this.ParentCategoryId = ParentCategoryId;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public int getDisplaySequence() {
                return DisplaySequence;
            }

            public void setDisplaySequence(int DisplaySequence) {
                this.DisplaySequence = DisplaySequence;
            }

            /**
             * The getter is named isIsShow because the boolean field itself is named IsShow and
             * the accessor adds the usual "is" prefix; an unset value reads as false.
             */
            public boolean isIsShow() {
                return IsShow;
            }

            public void setIsShow(boolean IsShow) {
                this.IsShow = IsShow;
            }

            public String getIcon() {
                return Icon;
            }

            public void setIcon(String Icon) {
                this.Icon = Icon;
            }

            public List<IndustrialZoneCategorieInfoModelsBean> getIndustrialZoneCategorieInfoModels() {
                return IndustrialZoneCategorieInfoModels;
            }

            public void setIndustrialZoneCategorieInfoModels(List<IndustrialZoneCategorieInfoModelsBean> IndustrialZoneCategorieInfoModels) {
                this.IndustrialZoneCategorieInfoModels = IndustrialZoneCategorieInfoModels;
            }

            /**
             * The second level has the same fields as its parent, and its own list is untyped, so
             * this class is where the typed tree ends.
             */
            public static class IndustrialZoneCategorieInfoModelsBean {

                private int Id;
                private int ParentCategoryId;
                private String Name;
                private int DisplaySequence;
                private boolean IsShow;
                private String Icon;
                /**
                 * Declared as List<?>, so elements can be read only as Object and must be cast;
                 * nothing can be added except null.
                 */
                private List<?> IndustrialZoneCategorieInfoModels;

                public int getId() {
                    return Id;
                }

                public void setId(int Id) {
                    this.Id = Id;
                }

                public int getParentCategoryId() {
                    return ParentCategoryId;
                }

                public void setParentCategoryId(int ParentCategoryId) {
                    this.ParentCategoryId = ParentCategoryId;
                }

                public String getName() {
                    return Name;
                }

                public void setName(String Name) {
                    this.Name = Name;
                }

                public int getDisplaySequence() {
                    return DisplaySequence;
                }

                public void setDisplaySequence(int DisplaySequence) {
                    this.DisplaySequence = DisplaySequence;
                }

                public boolean isIsShow() {
                    return IsShow;
                }

                public void setIsShow(boolean IsShow) {
                    this.IsShow = IsShow;
                }

                public String getIcon() {
                    return Icon;
                }

                public void setIcon(String Icon) {
                    this.Icon = Icon;
                }

                public List<?> getIndustrialZoneCategorieInfoModels() {
                    return IndustrialZoneCategorieInfoModels;
                }

                public void setIndustrialZoneCategorieInfoModels(List<?> IndustrialZoneCategorieInfoModels) {
                    this.IndustrialZoneCategorieInfoModels = IndustrialZoneCategorieInfoModels;
                }
            }
        }
    }
}
