/*
 * Models a three-level region tree. The outer list holds cities, and each city's industrial list
 * holds named zones. Each zone's own industrial list holds streets, and each street has a name, a
 * region id and a category id. Both inner lists are called industrial but hold different types, so
 * the nesting level decides which class applies.
 */
package com.prirotix.bean;

import java.util.List;

/**
 * Industrial-zone regions: cities, their zones (left column of the region popup) and the zones'
 * streets (right column).
 */
public class CityBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private List<IndustrialBeanX> industrial;

        public List<IndustrialBeanX> getIndustrial() {
            return industrial;
        }

        public void setIndustrial(List<IndustrialBeanX> industrial) {
            this.industrial = industrial;
        }

        /**
         * A zone. Its name labels an entry in the left column, and its industrial list holds the
         * streets for the right column.
         */
        public static class IndustrialBeanX {
            private String name;
            private List<IndustrialBean> industrial;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<IndustrialBean> getIndustrial() {
                return industrial;
            }

            public void setIndustrial(List<IndustrialBean> industrial) {
                this.industrial = industrial;
            }

            public static class IndustrialBean {
                private String name;
                /**
                 * regionId and categoryId are ints, so both read 0 when a street entry lacks them.
                 */
                private int regionId;
                private int categoryId;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getRegionId() {
                    return regionId;
                }

                public void setRegionId(int regionId) {
                    this.regionId = regionId;
                }

                public int getCategoryId() {
                    return categoryId;
                }

                public void setCategoryId(int categoryId) {
                    this.categoryId = categoryId;
                }
            }
        }
    }
}
