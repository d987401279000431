/*
 * Gathers string constants that name stored entries, with top-level constants and nested classes
 * that each pair their own SHARE_PREFERENCE name with a group of keys. The class holds no state
 * and no methods. Several constants in different groups share the same string, so whether two of
 * them address one entry depends on the store they are used with.
 */
package com.quaberen.agmegm.utility;

public class Key {

    public static final String
            ID_CARD_BASE64 = "id_card_base64",
            SELFIE_BASE64 = "selfie_base64",
            CAMERA_USER = "camera_user";

    /**
     * TIME_PENDING_VERIFY repeats its value in SaveLogin, so "time_pending_verify" appears in both
     * groups.
     */
    public static final String
            TIME_PENDING_VERIFY = "time_pending_verify",
            TIME_PRE_REGISTER = "time_pre_register",
            TIME_REGISTER_STATUS = "time_register_status";

    /**
     * The store names here and in the nested classes are all distinct ("AGM", "multi_user",
     * "proxy_direct", "proxy_direct_update", "saveLogin", "observe", "proxy_multi_user"), so equal
     * key strings in different groups stay apart when each group is kept under its own name.
     */
    public static final String SHARE_PREFERENCE = "AGM";

    public static final String
            REGISTER_ID = "register_id";

    /**
     * Many of these values are repeated verbatim in SaveLogin (company_id, company_symbol,
     * color_theme, level, condo_number, meeting_id and more); changing one copy without the other
     * makes them address different entries.
     */
    public static final String
            ACCOUNT_ID = "account_id",
            COMPANY_ID = "company_id",
            MEETING_ID = "meeting_id",
            COMPANY_SYMBOL = "company_symbol",
            COMPANY_TITLE_TH = "company_title_th",
            COMPANY_TITLE_EN = "company_title_en",
            COLOR_THEME = "color_theme",
            COLOR_THEME_SUB = "color_theme_sub",
            LEVEL = "level",
            CONDO_NUMBER = "condo_number",
            FULL_NAME = "name",
            MESSAGE_DIRECTOR_SHOW_TH = "message_director_show_th",
            MESSAGE_DIRECTOR_SHOW_EN = "message_director_show_en",
            CALLING_STATE = "calling_state",
            ACCEPT_TERMS_LISTED = "accept_terms_listed",
            MEETING_DATE_TIME = "meeting_date_time";

    /**
     * PROFILE_NAME is "fullname" while FULL_NAME above is "name", so the two never collide.
     */
    public static final String
            PROFILE_NAME = "fullname",
            PROFILE_TITLE = "n_title",
            PROFILE_FIRSTNAME = "n_first",
            PROFILE_LASTNAME = "n_last";

    /**
     * Same strings as SaveLogin.ParticipantTypeTH and ParticipantTypeEN; GlobalData holds runtime
     * fields of the same names.
     */
    public static final String
            ParticipantTypeTH = "ParticipantTypeTH",
            ParticipantTypeEN = "ParticipantTypeEN";

    /**
     * These use "e_mail" and "m_phone", unlike MultiUser and ProxyDirect, whose contact keys are
     * "email" and "mobile_number".
     */
    public static final String
            EMAIL = "e_mail",
            MOBILE_NUMBER = "m_phone";

    /**
     * LOGIN_TYPE has the same value as GlobalData.LOGIN_TYPE and SaveLogin.LOGIN_TYPE.
     */
    public static final String
            PINCODE = "pincode",
            OTP_CHOICE = "otp_choice",
            LOGIN_TYPE = "login_type";

    public static final String SECRET_MEETING = "N";

    /**
     * GET_LIST_PROFILES is the only mixed-case value here; string keys compare case-sensitively,
     * so it must match "GetListProfile" exactly. PINCODE_PROFILE equals PINCODE.
     */
    public static final String
            REGISTER_TIMESTAMP = "register_timestamp",
            REGISTER_TYPE_ID = "register_type_id",
            REGISTER_TYPE_MOBILE_ID = "register_type_mobile_id",
            GET_LIST_PROFILES = "GetListProfile",
            DRAFT = "offline_draft_register",
            PINCODE_PROFILE = "pincode",
            IMAGE = "image",
            IMAGE_SIGNATURE = "image_signature",
            SIGNATURE = "signature",
            VERIFY_CHOICE = "verify_choice",
            VERIFY_ID = "verify_id";

    /**
     * INPUT_LOGIN matches SaveLogin.INPUT_LOGIN; SHARE is "q_share", distinct from
     * ProxyDirect.Q_ORDINARY_SHARE.
     */
    public static final String
            STATUS = "status",
            STATUS_REGISTER = "status_register",
            MEETING_HIDDEN = "meeting_hidden",
            INPUT_LOGIN = "input_login",
            REGISTER_AFTER_KYC = "register_after_kyc",
            MAIN_FIRST = "main_first",
            ENABLE_EMAIL = "enable_email",
            ENABLE_MOBILE = "enable_mobile",
            SHARE = "q_share";

    /**
     * PROXY_USER_ID equals the PROXY_USER_ID in MultiUser and ProxyDirect.
     */
    public static final String
            IS_SHOW_LIST_DETAIL = "is_show_detail",
            IS_MORE_PROXY = "is_more_proxy",
            PROXY_USER_ID = "proxy_user_id",
            PROXY_NAME = "proxy_name";
    public static final String STATUS_MULTIPROXY = "status_multiproxy";
    public static final String STATUS_PROXY_OFFLINE = "status_proxy_offline";
    /**
     * The same value appears as SaveLogin.MEETING_TYPE_ID.
     */
    public static final String MEETING_TYPE_ID = "meeting_type_id";

    public static final String RE_VERIFY = "re_verify";
    public static final String ID_CARD_NUMBER = "id_card_number";
    public static final String KYC_DEVICE_LIMIT = "kyc_device_limit";
    public static final String OPEN_AGENDA_ID_CALL_CURRENT = "open_agenda_id_call_current";
    public static final String STREAMING_ID = "streaming_id";
    /**
     * ACTIVE_PINCOED holds "pincode", so within one store it reads and writes the same entry as
     * PINCODE and PINCODE_PROFILE.
     */
    public static final String ACTIVE_PINCOED = "pincode";


    /**
     * F_NAME, L_NAME and TITLE use the same strings as ProxyDirect's PROXY_FIRSTNAME,
     * PROXY_LASTNAME and PROXY_TITLE, and EMAIL and MOBILE_NUMBER match PROXY_EMAIL and
     * PROXY_MOBILE_NUMBER, so those entries are kept apart only by the two groups' store names.
     */
    public static class MultiUser {
        public static final String SHARE_PREFERENCE = "multi_user";

        public static final String
                F_NAME = "proxy_fname",
                L_NAME = "proxy_lname",
                TITLE = "proxy_title",
                PROXY_USER_ID = "proxy_user_id",
                GROUP_ACCOUNT_ID = "group_account_id",
                EMAIL = "email",
                MOBILE_NUMBER = "mobile_number",
                STATUS_MULTI_USER = "status_multiuser",
                IS_ALREADY_PROXY_NAME = "already";
    }

    public static class ProxyDirect {
        public static final String SHARE_PREFERENCE = "proxy_direct";

        /**
         * PROXY_DIRECT_INDEX and PROXY_DIRECT_DOC_INDEX end in an underscore; if an index is
         * appended, "proxy_direct_" + "0" gives "proxy_direct_0" and "proxy_direct_doc_" + "0"
         * gives "proxy_direct_doc_0", which stay distinct as long as the suffix is numeric.
         * PINCODE repeats the top-level "pincode".
         */
        public static final String
                PROXY_DIRECT_INDEX = "proxy_direct_",
                PROXY_DIRECT_DOC_INDEX = "proxy_direct_doc_",
                ADD_PROXY = "add_proxy",
                NAME = "name",
                Q_ORDINARY_SHARE = "q_ordinary_share",
                PROXY_TYPE = "proxy_type",
                PROXY_FIRSTNAME = "proxy_fname",
                PROXY_LASTNAME = "proxy_lname",
                PROXY_EMAIL = "email",
                PROXY_MOBILE_NUMBER = "mobile_number",
                PROXY_TITLE = "proxy_title",
                PROXY_FULLNAME = "proxy_fullname",
                PROXY_USER_ID = "proxy_user_id",
                PROXY_PERSONAL_ID_COPY = "proxy_personal_id_copy",
                PROXY_PERSONAL_ID_COPY_DOC = "proxy_personal_id_copy_doc",
                PROXY_PERSONAL_ID_SELFIE = "proxy_personal_id_selfie",
                PINCODE = "pincode";

        /**
         * Mirrors the proxy pair above, with the _doc value marking the second key of each pair.
         */
        public static final String
                SHAREHOLDER_PERSONAL_ID_COPY = "shareholder_personal_id_copy",
                SHAREHOLDER_PERSONAL_ID_COPY_DOC = "shareholder_personal_id_copy_doc";
    }

    public static class ProxyDirectUpdate {
        public static final String SHARE_PREFERENCE = "proxy_direct_update";
        /**
         * Ends in an underscore like the ProxyDirect index keys; the values of
         * PERSONAL_ID_COPY_DIRECTER and PROXY_FROM_DIRECTER are spelled "director", unlike the
         * constant names, so match on the values.
         */
        public static final String PROXY_DIRECTOR_ = "proxy_director_";
        public static final String PROXY_TYPE = "proxy_type";
        public static final String DIRECTOR_FULL_NAME = "director_full_name";
        public static final String PARTICIPANT_ID = "participant_id";
        public static final String PERSONAL_ID_COPY_DIRECTER = "personal_id_copy_director";
        public static final String PROXY_FROM_DIRECTER = "proxy_from_director";
    }

    public static class SaveLogin {

        public static final String SHARE_PREFERENCE = "saveLogin";

        /**
         * CHECK_AUTO_LOGIN and AUTO_LOGIN both hold "auto_login", so they address one entry in
         * this store and writing through either changes what the other reads.
         */
        public static final String CHECK_AUTO_LOGIN = "auto_login";

        /**
         * The shareholder variants of participant type and register_type_mobile_id use their own
         * strings, so a shareholder value and a current value can be held side by side.
         */
        public static final String
                AUTO_LOGIN = "auto_login",
                INPUT_TYPE = "input_type",
                INPUT_LOGIN = "input_login",
                LOGIN_TYPE = "login_type",
                COMPANY_ID = "company_id",
                COMPANY_SYMBOL = "company_symbol",
                COMPANY_TITLE_TH = "company_title_th",
                COMPANY_TITLE_EN = "company_title_en",
                COLOR_THEME = "color_theme",
                COLOR_THEME_SUB = "color_theme_sub",
                LEVEL = "level",
                CONDO_NUMBER = "condo_number",
                MEETING_ID = "meeting_id",
                ParticipantTypeTH = "ParticipantTypeTH",
                ParticipantTypeEN = "ParticipantTypeEN",
                ParticipantTypeShareHolderTH = "participantShareholder_TH",
                ParticipantTypeShareHolderEN = "participantShareholder_EN",
                REGISTER_TYPE_MOBILE_ID = "register_type_mobile_id",
                RegisterTypeMobileIDShareholder = "register_type_mobile_id_shareholder",
                TIME_PENDING_VERIFY = "time_pending_verify",
                MEETING_TYPE_ID = "meeting_type_id",
                ACCEPT_TERMS = "accept_terms",
                START_LOGIN = "start_login",
                FINISH_APP = "finish_app";
    }

    public static class Observe {
        public static final String SHARE_PREFERENCE = "observe";

        /**
         * LOGIN_RESULT and LOGIN_VALUES use the generic strings "result" and "values", which
         * differ from every other key in this class.
         */
        public static final String
                LOGIN_RESULT = "result",
                LOGIN_VALUES = "values",
                MEETING_OBSERVER_ID = "meeting_observer_id",
                OBSERVER_DETAIL_EN = "observer_detail_en",
                OBSERVER_DETAIL_TH = "observer_detail_th";

        public static final String
                PHONE_NUMBER = "phone_number",
                OBSERVER_ACTION = "observer_action",
                OBSERVER_ACCEPT = "observer_accept",
                ACTIVE_MIC = "active_mic",
                ACTIVE_QA = "active_qa";
    }

    /**
     * Declares only a store name, with no keys of its own.
     */
    public static class ProxyMultiUser {
        public static final String SHARE_PREFERENCE = "proxy_multi_user";
    }

}
