/*
 * Holds one agenda item of a meeting as plain string fields: vote tallies, voter names,
 * per-holder-type counts, timing and status values. It also holds a list of ClassListSubAgenda
 * children for nested items. Every field is private and reached through a getter and setter that
 * only read or assign it, with no checks, conversion or defaults beyond Java's. Values, including
 * counts and timestamps, are kept as strings, so callers must parse them and handle null before
 * doing any arithmetic or comparison. Only listSubAgenda starts non-null; every String field stays
 * null until its setter is called.
 */
package com.quaberen.agmegm.Class;

import java.util.ArrayList;

public class ClassListAgenda {
    /**
     * Field names are snake_case and match their accessor suffixes, so any code that binds data by
     * field name must use these exact spellings; renaming a field breaks that binding even if the
     * getter name is kept.
     */
    private String account_id;
    private String agenda_id;
    private String agenda_reserve;
    private String agenda_sub_id;
    private String agenda_title_en;
    private String agenda_title_th;
    /**
     * Tally fields such as approve, disapprove, abstain, voided_ballot and total_sum are Strings,
     * not numbers, and nothing here checks that they add up. A value like "12" must be parsed by
     * the reader, and a null or non-numeric value must be handled there.
     */
    private String approve;
    /**
     * Each choice has a _name and a _hidden companion (approve_name and approve_hidden, and the
     * same pairs for disapprove and abstain). These are independent fields, and setting one never
     * updates the others.
     */
    private String approve_name;
    private String approve_hidden;
    private String abstain;
    private String abstain_name;
    private String abstain_hidden;
    /**
     * Timestamps are stored exactly as given, with no format check; ordering or comparing them
     * needs parsing by the caller.
     */
    private String created_timestamp;
    /**
     * director_number and recheck_number are strings too; a caller using them as counts must parse
     * them first.
     */
    private String director_number;
    private String disapprove;
    private String disapprove_name;
    private String disapprove_hidden;
    private String level;
    private String level_sub;
    private String total_sum;
    private String updated_timestamp;
    private String voided_ballot;
    private String vote_type_id;
    private String end_timestamp;
    /**
     * permission_click, show_report and default_vote are strings, so any yes/no meaning has to be
     * decided by the caller comparing text.
     */
    private String permission_click;

    /**
     * Share-holder counts are kept separately from the proxy-holder counts below. Neither group is
     * summed into total_sum here, so a caller that wants a combined figure must add them itself
     * after parsing.
     */
    private String approve_share_holder_vote;
    private String disapprove_share_holder_vote;
    private String abstain_share_holder_vote;

    /**
     * The proxy group has a fourth field, voided_ballot_proxy_holder_vote, that the share-holder
     * group lacks.
     */
    private String approve_proxy_holder_vote;
    private String disapprove_proxy_holder_vote;
    private String abstain_proxy_holder_vote;
    private String voided_ballot_proxy_holder_vote;

    /**
     * Voting-window values (start_vote_online, end_vote, end_status, end_vote_online_timestamp)
     * are plain strings. No method here derives one from another, so each must be set explicitly.
     */
    private String start_vote_online;
    private String end_vote;

    private String end_status;
    private String recheck_number;

    private String end_vote_online_timestamp;
    /**
     * Type ids are raw strings with no set of allowed values here, so an unknown id passes through
     * unchanged.
     */
    private String meeting_type_id;
    private String show_report;
    private String default_vote;
    /**
     * choice_number appears only on the parent; ClassListSubAgenda has no such field.
     */
    private String choice_number;

    /**
     * Initialised to an empty list so getListSubAgenda returns a usable list for an item with no
     * children. It becomes null only if setListSubAgenda(null) is called.
     */
    private ArrayList<ClassListSubAgenda> listSubAgenda = new ArrayList<>();

    public String getApprove_name() {
        return approve_name;
    }

    public void setApprove_name(String approve_name) {
        this.approve_name = approve_name;
    }

    public String getDisapprove_name() {
        return disapprove_name;
    }

    public void setDisapprove_name(String disapprove_name) {
        this.disapprove_name = disapprove_name;
    }

    public String getAbstain_name() {
        return abstain_name;
    }

    public void setAbstain_name(String abstain_name) {
        this.abstain_name = abstain_name;
    }

    public String getApprove_hidden() {
        return approve_hidden;
    }

    public void setApprove_hidden(String approve_hidden) {
        this.approve_hidden = approve_hidden;
    }

    public String getDisapprove_hidden() {
        return disapprove_hidden;
    }

    public void setDisapprove_hidden(String disapprove_hidden) {
        this.disapprove_hidden = disapprove_hidden;
    }

    public String getAbstain_hidden() {
        return abstain_hidden;
    }

    public void setAbstain_hidden(String abstain_hidden) {
        this.abstain_hidden = abstain_hidden;
    }

    public String getAbstain_share_holder_vote() {
        return abstain_share_holder_vote;
    }

    public void setAbstain_share_holder_vote(String abstain_share_holder_vote) {
        this.abstain_share_holder_vote = abstain_share_holder_vote;
    }

    public String getApprove_share_holder_vote() {
        return approve_share_holder_vote;
    }

    public void setApprove_share_holder_vote(String approve_share_holder_vote) {
        this.approve_share_holder_vote = approve_share_holder_vote;
    }

    public String getDisapprove_share_holder_vote() {
        return disapprove_share_holder_vote;
    }

    public void setDisapprove_share_holder_vote(String disapprove_share_holder_vote) {
        this.disapprove_share_holder_vote = disapprove_share_holder_vote;
    }

    public String getAbstain() {
        return abstain;
    }

    public void setAbstain(String abstain) {
        this.abstain = abstain;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getAgenda_id() {
        return agenda_id;
    }

    public void setAgenda_id(String agenda_id) {
        this.agenda_id = agenda_id;
    }

    public String getAgenda_reserve() {
        return agenda_reserve;
    }

    public void setAgenda_reserve(String agenda_reserve) {
        this.agenda_reserve = agenda_reserve;
    }

    public String getAgenda_sub_id() {
        return agenda_sub_id;
    }

    public void setAgenda_sub_id(String agenda_sub_id) {
        this.agenda_sub_id = agenda_sub_id;
    }

    public String getAgenda_title_en() {
        return agenda_title_en;
    }

    public void setAgenda_title_en(String agenda_title_en) {
        this.agenda_title_en = agenda_title_en;
    }

    public String getAgenda_title_th() {
        return agenda_title_th;
    }

    public void setAgenda_title_th(String agenda_title_th) {
        this.agenda_title_th = agenda_title_th;
    }

    public String getApprove() {
        return approve;
    }

    public void setApprove(String approve) {
        this.approve = approve;
    }

    public String getCreated_timestamp() {
        return created_timestamp;
    }

    public void setCreated_timestamp(String created_timestamp) {
        this.created_timestamp = created_timestamp;
    }

    public String getDirector_number() {
        return director_number;
    }

    public void setDirector_number(String director_number) {
        this.director_number = director_number;
    }

    public String getDisapprove() {
        return disapprove;
    }

    public void setDisapprove(String disapprove) {
        this.disapprove = disapprove;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevel_sub() {
        return level_sub;
    }

    public void setLevel_sub(String level_sub) {
        this.level_sub = level_sub;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing through the result changes
     * this agenda's children.
     */
    public ArrayList<ClassListSubAgenda> getListSubAgenda() {
        return listSubAgenda;
    }

    /**
     * Stores the given reference as is, so later changes to the caller's list show through this
     * object. Passing null replaces the default empty list.
     */
    public void setListSubAgenda(ArrayList<ClassListSubAgenda> listSubAgenda) {
        this.listSubAgenda = listSubAgenda;
    }

    public String getTotal_sum() {
        return total_sum;
    }

    public void setTotal_sum(String total_sum) {
        this.total_sum = total_sum;
    }

    public String getUpdated_timestamp() {
        return updated_timestamp;
    }

    public void setUpdated_timestamp(String updated_timestamp) {
        this.updated_timestamp = updated_timestamp;
    }

    public String getVoided_ballot() {
        return voided_ballot;
    }

    public void setVoided_ballot(String voided_ballot) {
        this.voided_ballot = voided_ballot;
    }

    public String getVote_type_id() {
        return vote_type_id;
    }

    public void setVote_type_id(String vote_type_id) {
        this.vote_type_id = vote_type_id;
    }

    public String getEnd_timestamp() {
        return end_timestamp;
    }

    public void setEnd_timestamp(String end_timestamp) {
        this.end_timestamp = end_timestamp;
    }

    public String getPermission_click() {
        return permission_click;
    }

    public void setPermission_click(String permission_click) {
        this.permission_click = permission_click;
    }

    public String getApprove_proxy_holder_vote() {
        return approve_proxy_holder_vote;
    }

    public void setApprove_proxy_holder_vote(String approve_proxy_holder_vote) {
        this.approve_proxy_holder_vote = approve_proxy_holder_vote;
    }

    public String getDisapprove_proxy_holder_vote() {
        return disapprove_proxy_holder_vote;
    }

    public void setDisapprove_proxy_holder_vote(String disapprove_proxy_holder_vote) {
        this.disapprove_proxy_holder_vote = disapprove_proxy_holder_vote;
    }

    public String getAbstain_proxy_holder_vote() {
        return abstain_proxy_holder_vote;
    }

    public void setAbstain_proxy_holder_vote(String abstain_proxy_holder_vote) {
        this.abstain_proxy_holder_vote = abstain_proxy_holder_vote;
    }

    public String getVoided_ballot_proxy_holder_vote() {
        return voided_ballot_proxy_holder_vote;
    }

    public void setVoided_ballot_proxy_holder_vote(String voided_ballot_proxy_holder_vote) {
        this.voided_ballot_proxy_holder_vote = voided_ballot_proxy_holder_vote;
    }

    public String getStart_vote_online() {
        return start_vote_online;
    }

    public void setStart_vote_online(String start_vote_online) {
        this.start_vote_online = start_vote_online;
    }

    public String getEnd_vote() {
        return end_vote;
    }

    public void setEnd_vote(String end_vote) {
        this.end_vote = end_vote;
    }

    public String getEnd_status() {
        return end_status;
    }

    public void setEnd_status(String end_status) {
        this.end_status = end_status;
    }

    public String getRecheck_number() {
        return recheck_number;
    }

    public void setRecheck_number(String recheck_number) {
        this.recheck_number = recheck_number;
    }

    public String getEnd_vote_online_timestamp() {
        return end_vote_online_timestamp;
    }

    public void setEnd_vote_online_timestamp(String end_vote_online_timestamp) {
        this.end_vote_online_timestamp = end_vote_online_timestamp;
    }

    public String getMeeting_type_id() {
        return meeting_type_id;
    }

    public void setMeeting_type_id(String meeting_type_id) {
        this.meeting_type_id = meeting_type_id;
    }

    public String getShow_report() {
        return show_report;
    }

    public void setShow_report(String show_report) {
        this.show_report = show_report;
    }

    public String getDefault_vote() {
        return default_vote;
    }

    public void setDefault_vote(String default_vote) {
        this.default_vote = default_vote;
    }

    public String getChoice_number() {
        return choice_number;
    }

    public void setChoice_number(String choice_number) {
        this.choice_number = choice_number;
    }
}
