/*
 * Serializable record of ten string values describing a grade, each exposed by a plain getter and
 * setter, with toString printing every field. Fee and count values are kept as text, so any
 * parsing or number checks have to happen in callers, not here.
 */
package com.prirotix.bean.Information;

import java.io.Serializable;

public class Grade implements Serializable {

    /**
     * All ten values stay null until set; the capitalized field names differ from the lowercase
     * setter parameters, so each setter's unqualified assignment writes the field rather than the
     * parameter.
     */
    private  String GradeId,
            GradeName,
            FeeYear,
            YearNums,
            FeeQuarter,
            QuarterNums,
            FeeMonth,
            FeeCount,
            CountNums,
            OpenType;

    @Override
    public String toString() {
        // Fields appear in declaration order, each in single quotes; one never set prints as null
        // because string concatenation turns a null reference into that text.
        return "Grade{" +
                "GradeId='" + GradeId + '\'' +
                ", GradeName='" + GradeName + '\'' +
                ", FeeYear='" + FeeYear + '\'' +
                ", YearNums='" + YearNums + '\'' +
                ", FeeQuarter='" + FeeQuarter + '\'' +
                ", QuarterNums='" + QuarterNums + '\'' +
                ", FeeMonth='" + FeeMonth + '\'' +
                ", FeeCount='" + FeeCount + '\'' +
                ", CountNums='" + CountNums + '\'' +
                ", OpenType='" + OpenType + '\'' +
                '}';
    }

    public String getGradeId() {
        return GradeId;
    }

    public void setGradeId(String gradeId) {
        GradeId = gradeId;
    }

    public String getGradeName() {
        return GradeName;
    }

    public void setGradeName(String gradeName) {
        GradeName = gradeName;
    }

    public String getFeeYear() {
        return FeeYear;
    }

    /**
     * Stored exactly as given; nothing checks that the text is numeric.
     */
    public void setFeeYear(String feeYear) {
        FeeYear = feeYear;
    }

    public String getYearNums() {
        return YearNums;
    }

    public void setYearNums(String yearNums) {
        YearNums = yearNums;
    }

    public String getFeeQuarter() {
        return FeeQuarter;
    }

    public void setFeeQuarter(String feeQuarter) {
        FeeQuarter = feeQuarter;
    }

    public String getQuarterNums() {
        return QuarterNums;
    }

    public void setQuarterNums(String quarterNums) {
        QuarterNums = quarterNums;
    }

    public String getFeeMonth() {
        return FeeMonth;
    }

    public void setFeeMonth(String feeMonth) {
        FeeMonth = feeMonth;
    }

    public String getFeeCount() {
        return FeeCount;
    }

    public void setFeeCount(String feeCount) {
        FeeCount = feeCount;
    }

    public String getCountNums() {
        return CountNums;
    }

    public void setCountNums(String countNums) {
        CountNums = countNums;
    }

    public String getOpenType() {
        return OpenType;
    }

    public void setOpenType(String openType) {
        OpenType = openType;
    }
}
