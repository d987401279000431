/*
 * Holder for one agenda item's voting result, set field by field and read back by getters. Nothing
 * here parses, checks or computes a value, and each field is null until its setter runs. The
 * fields group by name. The stkh_, added_ and total_ num/share fields hold attendance. The _num
 * fields hold counts, the _vote fields hold votes, and the p_ fields hold percentages.
 * win_condition and win_result close the set.
 */
package com.quaberen.agmegm.Class;

/**
 * Vote result of one agenda item, filled by LoadData.getListReport: counts, votes and
 * percentages as text, plus the attendance figures of the whole agenda.
 */
public class ClassReportAgenda {

    private String report_id;
    private String display_vote_detail_number;
    private String stkh_num;
    private String stkh_share;
    private String added_num;
    private String added_share;
    /**
     * total_num and total_share are stored as given; nothing here checks that they equal the stkh_
     * value plus the added_ value.
     */
    private String total_num;
    private String total_share;
    /**
     * Only a Thai title field exists in this class; there is no second-language title beside it.
     */
    private String title_th;
    private String app_num;
    private String dis_num;
    private String abs_num;
    private String bad_num;
    /**
     * total_count is stored on its own, so it is not kept equal to the sum of the four _num
     * fields; for example, "10", "5", "0" and "1" need not come with "16".
     */
    private String total_count;
    private String app_vote;
    private String dis_vote;
    private String abs_vote;
    private String bad_vote;
    /**
     * The same holds for total_vote: it is never recomputed from the four _vote fields.
     */
    private String total_vote;
    /**
     * Percentages stay as the text received, for example "45.50". Turning one into a number with
     * Double.parseDouble throws NumberFormatException on empty or non-numeric text and
     * NullPointerException on null.
     */
    private String p_app;
    private String p_dis;
    private String p_abs;
    private String p_inv_b;
    private String total_per;
    /**
     * win_condition and win_result are free text, and nothing here links the result to the counts
     * or percentages.
     */
    private String win_condition;
    private String win_result;

    /**
     * Returns null until setReport_id has been called; the same is true of every getter in this
     * class.
     */
    public String getReport_id() {
        return report_id;
    }

    public void setReport_id(String report_id) {
        this.report_id = report_id;
    }

    public String getDisplay_vote_detail_number() {
        return display_vote_detail_number;
    }

    public void setDisplay_vote_detail_number(String display_vote_detail_number) {
        this.display_vote_detail_number = display_vote_detail_number;
    }

    public String getStkh_num() {
        return stkh_num;
    }

    public void setStkh_num(String stkh_num) {
        this.stkh_num = stkh_num;
    }

    public String getStkh_share() {
        return stkh_share;
    }

    public void setStkh_share(String stkh_share) {
        this.stkh_share = stkh_share;
    }

    public String getAdded_num() {
        return added_num;
    }

    public void setAdded_num(String added_num) {
        this.added_num = added_num;
    }

    public String getAdded_share() {
        return added_share;
    }

    public void setAdded_share(String added_share) {
        this.added_share = added_share;
    }

    public String getTotal_num() {
        return total_num;
    }

    public void setTotal_num(String total_num) {
        this.total_num = total_num;
    }

    public String getTotal_share() {
        return total_share;
    }

    public void setTotal_share(String total_share) {
        this.total_share = total_share;
    }

    public String getTitle_th() {
        return title_th;
    }

    public void setTitle_th(String title_th) {
        this.title_th = title_th;
    }

    public String getApp_num() {
        return app_num;
    }

    public void setApp_num(String app_num) {
        this.app_num = app_num;
    }

    public String getDis_num() {
        return dis_num;
    }

    public void setDis_num(String dis_num) {
        this.dis_num = dis_num;
    }

    public String getAbs_num() {
        return abs_num;
    }

    public void setAbs_num(String abs_num) {
        this.abs_num = abs_num;
    }

    public String getBad_num() {
        return bad_num;
    }

    public void setBad_num(String bad_num) {
        this.bad_num = bad_num;
    }

    public String getTotal_count() {
        return total_count;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    public String getApp_vote() {
        return app_vote;
    }

    public void setApp_vote(String app_vote) {
        this.app_vote = app_vote;
    }

    public String getDis_vote() {
        return dis_vote;
    }

    public void setDis_vote(String dis_vote) {
        this.dis_vote = dis_vote;
    }

    public String getAbs_vote() {
        return abs_vote;
    }

    public void setAbs_vote(String abs_vote) {
        this.abs_vote = abs_vote;
    }

    public String getBad_vote() {
        return bad_vote;
    }

    public void setBad_vote(String bad_vote) {
        this.bad_vote = bad_vote;
    }

    public String getTotal_vote() {
        return total_vote;
    }

    public void setTotal_vote(String total_vote) {
        this.total_vote = total_vote;
    }

    public String getP_app() {
        return p_app;
    }

    public void setP_app(String p_app) {
        this.p_app = p_app;
    }

    public String getP_dis() {
        return p_dis;
    }

    public void setP_dis(String p_dis) {
        this.p_dis = p_dis;
    }

    public String getP_abs() {
        return p_abs;
    }

    public void setP_abs(String p_abs) {
        this.p_abs = p_abs;
    }

    public String getP_inv_b() {
        return p_inv_b;
    }

    public void setP_inv_b(String p_inv_b) {
        this.p_inv_b = p_inv_b;
    }

    public String getTotal_per() {
        return total_per;
    }

    public void setTotal_per(String total_per) {
        this.total_per = total_per;
    }

    public String getWin_condition() {
        return win_condition;
    }

    public void setWin_condition(String win_condition) {
        this.win_condition = win_condition;
    }

    public String getWin_result() {
        return win_result;
    }

    public void setWin_result(String win_result) {
        this.win_result = win_result;
    }
}
