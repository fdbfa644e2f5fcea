package com.prirotix.bean.Information;

/**
 * A header entry of the membership screen: the name of a grade.
 */
public class GradeFather {
    private String GradeName;

    public String getGradeName() {
        return GradeName;
    }

    public void setGradeName(String gradeName) {
        GradeName = gradeName;
    }
}
