/*
 * Holder for a meeting's attendance figures, filled through setters and read through getters.
 * Nothing is parsed or summed here, and every field is null until set. The counts come in pairs of
 * people and shares: number_Shareholders_people with q_share, the _online pair, and
 * number_Proxies_people with q_proxies. After them come the totals and percent.
 */
package com.quaberen.agmegm.Class;

/**
 * Attendance report of a meeting, filled by LoadData.getListReportHolder: titles, online status
 * and the people and share counts, all as text.
 */
public class ClassReportShareholder {

    private String mee_title_en;
    /**
     * Both titles are held side by side; nothing here picks one by language.
     */
    private String mee_title_th;
    private String status_shareholders_online;
    private String number_Shareholders_people;
    private String q_share;
    private String number_Shareholders_people_online;
    private String q_share_online;
    private String number_Proxies_people;
    private String q_proxies;
    /**
     * Held as text, so a figure with grouping commas such as "1,250,000" keeps them; the commas
     * must be removed before parsing it as a number.
     */
    private String total_paid_up_capital;
    /**
     * sum_people and total_qShare_qProxies are stored, not computed. For example, q_share "100"
     * and q_proxies "50" do not make total_qShare_qProxies "150" unless its setter is given that
     * value.
     */
    private String sum_people;
    private String total_qShare_qProxies;
    /**
     * percent is the text received; no ratio against total_paid_up_capital or any other field is
     * taken here.
     */
    private String percent;

    public String getMee_title_en() {
        return mee_title_en;
    }

    public void setMee_title_en(String mee_title_en) {
        this.mee_title_en = mee_title_en;
    }

    public String getMee_title_th() {
        return mee_title_th;
    }

    public void setMee_title_th(String mee_title_th) {
        this.mee_title_th = mee_title_th;
    }

    /**
     * Returns the status as a string, not a boolean, so callers compare it as text; it is null if
     * the setter was never called.
     */
    public String getStatus_shareholders_online() {
        return status_shareholders_online;
    }

    public void setStatus_shareholders_online(String status_shareholders_online) {
        this.status_shareholders_online = status_shareholders_online;
    }

    public String getNumber_Shareholders_people() {
        return number_Shareholders_people;
    }

    public void setNumber_Shareholders_people(String number_Shareholders_people) {
        this.number_Shareholders_people = number_Shareholders_people;
    }

    public String getQ_share() {
        return q_share;
    }

    public void setQ_share(String q_share) {
        this.q_share = q_share;
    }

    public String getNumber_Shareholders_people_online() {
        return number_Shareholders_people_online;
    }

    public void setNumber_Shareholders_people_online(String number_Shareholders_people_online) {
        this.number_Shareholders_people_online = number_Shareholders_people_online;
    }

    public String getQ_share_online() {
        return q_share_online;
    }

    public void setQ_share_online(String q_share_online) {
        this.q_share_online = q_share_online;
    }

    public String getNumber_Proxies_people() {
        return number_Proxies_people;
    }

    public void setNumber_Proxies_people(String number_Proxies_people) {
        this.number_Proxies_people = number_Proxies_people;
    }

    public String getQ_proxies() {
        return q_proxies;
    }

    public void setQ_proxies(String q_proxies) {
        this.q_proxies = q_proxies;
    }

    public String getTotal_paid_up_capital() {
        return total_paid_up_capital;
    }

    public void setTotal_paid_up_capital(String total_paid_up_capital) {
        this.total_paid_up_capital = total_paid_up_capital;
    }

    public String getSum_people() {
        return sum_people;
    }

    public void setSum_people(String sum_people) {
        this.sum_people = sum_people;
    }

    public String getTotal_qShare_qProxies() {
        return total_qShare_qProxies;
    }

    public void setTotal_qShare_qProxies(String total_qShare_qProxies) {
        this.total_qShare_qProxies = total_qShare_qProxies;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }
}
