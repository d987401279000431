package com.quaberen.agmegm.Class;

/**
 * One row of the attendance table: the row name, the people count, the share count, and
 * statusList, which is "Y" for a summary row drawn in the second, two-column block.
 */
public class ClassReportListOne {

    private String sTypename;
    private String sNumPersons;
    private String sSumShare;
    private String statusList;

    public ClassReportListOne(String sTypename, String sNumPersons, String sSumShare, String statusList) {
        this.sTypename = sTypename;
        this.sNumPersons = sNumPersons;
        this.sSumShare = sSumShare;
        this.statusList = statusList;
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

    public String getStatusList() {
        return statusList;
    }

    /**
     * Name shown in the summary block; the same as the row name.
     */
    public String getsTypename1() {
        return sTypename;
    }

    /**
     * Value shown in the summary block; summary rows keep it in the count column.
     */
    public String getsNumPersons1() {
        return sNumPersons;
    }
}
