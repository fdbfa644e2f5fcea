package com.prirotix.bean;

/**
 * An entry of assets/areas.json: {"name": ...}.
 */
public class BaseAreas {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
