/*
 * Holds a meeting's agenda and voting setup as public fields, meant to be filled from server data,
 * with nested types for agenda items, user votes, director nominations and single stored choices.
 * Nearly every value is a String, including counts, flags and timestamps, so callers parse them as
 * needed. Agenda items nest through ListAgendaSub, and each item carries its own user votes and
 * tallies. ChoiceValueStore is the only type with constructors, which fill different subsets of
 * its fields.
 */
package com.quaberen.agmegm.classes;

import java.util.ArrayList;
import java.util.HashMap;

public class ListAgenda {
    /**
     * Top-level agenda items; each can hold sub-items of the same type in its ListAgendaSub.
     */
    public AgendaAndVote[] ListAgendaAndVote;
    /**
     * Element type is Object, so each entry must be cast before use.
     */
    public ArrayList<Object> ListUserVote;
    public String live;
    public String share;
    public String venue;
    public String meeting_id;
    public String meeting_name_en;
    public String meeting_name_th;
    public String signature;
    public String num_user_vote;
    public String meeting_type_id;
    public String open_vote;
    public String default_vote;
    public String display_level;
    public String shareInShareHolder;

    /**
     * One agenda item. The same type is reused for sub-items through ListAgendaSub, so nesting can
     * go to any depth.
     */
    public static class AgendaAndVote {
        public String agenda_id;
        public String agenda_sub_id;
        public String agenda_title_th;
        public String agenda_title_en;
        public String default_vote_id;
        public String director_number;
        public String recheck_number;
        public String vote_type_id;
        public String choice_number;
        public String updated_timestamp;
        public String account_id;
        public String end_vote;
        public String end_vote_online_timestamp;
        public String created_timestamp;
        public String is_default;
        public String level;
        public String start_timestamp;
        public String start_vote_online;
        public String show_report;
        public String show_qa;
        /**
         * Choice selections keyed by integer; starts empty rather than null, so entries can be
         * added without a null check.
         */
        public HashMap<Integer, Boolean> chooseChoices = new HashMap<>();
        /**
         * Stays 0 until assigned.
         */
        public int chooseChoice;
        /**
         * Empty arrays by default, so loops over sub-items and user votes run zero times when
         * nothing assigns them.
         */
        public AgendaAndVote[] ListAgendaSub = new AgendaAndVote[0];
        public UserVote[] ListUserVote = new UserVote[0];
        public String check_user_vote;
        public String permission_click;
        public String permission_click_all;
        /**
         * Java names are case-sensitive, so Default_vote_id below and default_vote_id above are
         * separate fields.
         */
        public String All_vote_id;
        public String approve_name;
        public String approve;
        public String approve_hidden;
        public String abstain_name;
        public String abstain;
        public String abstain_hidden;
        public String disapprove_name;
        public String disapprove;
        public String disapprove_hidden;
        public String Default_vote_id;
        public String level_sub;
        public String end_status;
        public String end_timestamp;
        public String total_sum;
        /**
         * Tallies are split into proxy holder and share holder parts for each of approve,
         * disapprove, abstain and voided ballot.
         */
        public String abstain_proxy_holder_vote;
        public String disapprove_proxy_holder_vote;
        public String approve_proxy_holder_vote;
        public String voided_ballot;
        public String voided_ballot_proxy_holder_vote;
        public String abstain_share_holder_vote;
        public String disapprove_share_holder_vote;
        public String approve_share_holder_vote;
        public String agenda_reserve;
        public String voided_ballot_share_holder_vote;
        public String status_vote_proxyoffline;
        public DataOther data_other;
        /**
         * Typed as Object; callers must check or cast it before use.
         */
        public Object objAgendaVoteSummary;
        public String ref_agenda_id;
        public DirectorSet director_Set;
        public String choose_vote_ranking;


        /**
         * Four display flags, also kept as strings.
         */
        public static class DataOther {
            public String show_select_vote;
            public String show_vote_percent;
            public String show_vote_type_reg;
            public String vote_only_one;
        }
    }

    public static class DirectorSet {
        public String nominate_id;
        public String nominate_vote_id;
        public String agenda_choice_detail;
    }

    /**
     * Records one voter's choice for one agenda item or sub-item. The constructors differ only in
     * how many fields they fill; any field not passed stays null, or 0 for chooseChoice.
     */
    public static class ChoiceValueStore {
        public String agenda_id;
        public String agenda_sub_id;
        public String register_id;
        public String account_id;
        public int chooseChoice;
        public String vote_result_id;
        public String share;
        public String name;
        public String register_type;


        /**
         * Argument order puts name third, ahead of vote_result_id and register_id, so swapped
         * string arguments still compile. register_type stays null.
         */
        public ChoiceValueStore(String agenda_id, String agenda_sub_id, String name, String vote_result_id, String register_id, String account_id, String share, int chooseChoice) {
            this.agenda_id = agenda_id;
            this.agenda_sub_id = agenda_sub_id;
            this.vote_result_id = vote_result_id;
            this.register_id = register_id;
            this.account_id = account_id;
            this.chooseChoice = chooseChoice;
            this.share = share;
            this.name = name;
        }

        /**
         * Leaves chooseChoice at 0 and register_type null.
         */
        public ChoiceValueStore(String agenda_id, String agenda_sub_id, String name, String vote_result_id, String register_id, String account_id, String share) {
            this.agenda_id = agenda_id;
            this.agenda_sub_id = agenda_sub_id;
            this.vote_result_id = vote_result_id;
            this.register_id = register_id;
            this.account_id = account_id;
            this.share = share;
            this.name = name;
        }

        /**
         * vote_result_id, share and register_type stay null, and chooseChoice stays 0.
         */
        public ChoiceValueStore(String agenda_id, String agenda_sub_id, String name, String register_id, String account_id) {
            this.agenda_id = agenda_id;
            this.agenda_sub_id = agenda_sub_id;
            this.register_id = register_id;
            this.account_id = account_id;
            this.name = name;
        }

        /**
         * Identifies the voter by register_id alone; account_id also stays null.
         */
        public ChoiceValueStore(String agenda_id, String agenda_sub_id, String name, String register_id) {
            this.agenda_id = agenda_id;
            this.agenda_sub_id = agenda_sub_id;
            this.register_id = register_id;
            this.name = name;
        }

        /**
         * Sets only the agenda and sub-agenda ids.
         */
        public ChoiceValueStore(String agenda_id, String agenda_sub_id) {
            this.agenda_id = agenda_id;
            this.agenda_sub_id = agenda_sub_id;
        }

        /**
         * The only constructor that sets register_type; it fills every field.
         */
        public ChoiceValueStore(String agenda_id, String agenda_sub_id, String name, String vote_result_id, String register_id, String account_id, String share, int chooseChoice, String register_type) {
            this.agenda_id = agenda_id;
            this.agenda_sub_id = agenda_sub_id;
            this.vote_result_id = vote_result_id;
            this.register_id = register_id;
            this.account_id = account_id;
            this.chooseChoice = chooseChoice;
            this.share = share;
            this.name = name;
            this.register_type = register_type;
        }
    }

    /**
     * One voter's result on one agenda item, kept as strings, with the same share holder and proxy
     * holder split of each tally as AgendaAndVote.
     */
    public static class UserVote {
        public String name;
        public String abstain;
        public String approve;
        public String disapprove;
        public String abstain_share_holder_vote;
        public String abstain_proxy_holder_vote;
        public String approve_share_holder_vote;
        public String approve_proxy_holder_vote;
        public String disapprove_share_holder_vote;
        public String disapprove_proxy_holder_vote;
        public String voided_ballot;
        public String voided_ballot_share_holder_vote;
        public String voided_ballot_proxy_holder_vote;
        public String agenda_id;
        public String agenda_sub_id;
        public String register_id;
        public String register_type;
        public String account_id;
        public String total_sum;
        public String check_user_vote;
        public String status_register;
        public String permission_click;
        public String choose_vote_ranking;
    }
}
