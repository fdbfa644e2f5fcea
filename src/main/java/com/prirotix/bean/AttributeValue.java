package com.prirotix.bean;

import java.io.Serializable;

/**
 * One value of a goods attribute. Its text form is its id, so a list of them prints as "[11, 21]",
 * the attributes filter of the goods list.
 */
public class AttributeValue implements Serializable {

    private int Id;
    private String Value;

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }

    @Override
    public String toString() {
        return String.valueOf(Id);
    }
}
