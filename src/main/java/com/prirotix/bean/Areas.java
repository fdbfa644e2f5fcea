/*
 * Models a tree of areas: Areas holds a list of top-level JsonEntity nodes, each of which can hold
 * SubareaEntity children, and every SubareaEntity can in turn hold more of its own kind, so the
 * depth is not fixed.
 */
package com.prirotix.bean;

import java.util.List;

/**
 * 城市地址
 */

public class Areas {

    private List<JsonEntity> json;

    public List<JsonEntity> getJson() {
        return json;
    }

    public void setJson(List<JsonEntity> json) {
        this.json = json;
    }

    public static class JsonEntity extends BaseAreas {
        private List<SubareaEntity> subarea;

        public List<SubareaEntity> getSubarea() {
            return subarea;
        }

        public void setSubarea(List<SubareaEntity> subarea) {
            this.subarea = subarea;
        }

        public static class SubareaEntity extends BaseAreas {
            /**
             * The list is typed as its own class, which is what lets the nesting go on to any
             * depth; it stays null until setSubarea is called.
             */
            private List<SubareaEntity> subarea;

            public List<SubareaEntity> getSubarea() {
                return subarea;
            }

            public void setSubarea(List<SubareaEntity> subarea) {
                this.subarea = subarea;
            }
        }
    }
}
