package com.quaberen.agmegm.Class;

/**
 * One row of the agenda vote table: the row name and its two value columns.
 */
public class ClassReportListAgenda {

    private String sTypename;
    private String sNumPersons;
    private String sSumShare;

    public ClassReportListAgenda(String sTypename, String sNumPersons, String sSumShare) {
        this.sTypename = sTypename;
        this.sNumPersons = sNumPersons;
        this.sSumShare = sSumShare;
    }

    public String getsTypename() {
        return sTypename;
    }

    public String getsNumPersons() {
        return sNumPersons;
    }

    public String getsSumShare() {
        return sSumShare;
    }
}
