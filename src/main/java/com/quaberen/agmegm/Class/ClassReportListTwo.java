package com.quaberen.agmegm.Class;

/**
 * One row of the lower report table: a number or label and its value.
 */
public class ClassReportListTwo {

    private String sNo;
    private String product;

    public ClassReportListTwo(String sNo, String product) {
        this.sNo = sNo;
        this.product = product;
    }

    public String getsNo() {
        return sNo;
    }

    public String getProduct() {
        return product;
    }
}
