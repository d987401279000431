// Part of the backend stand-in (stubs/server/BackendStandIn.java): logging in (accounts, devices,
// group check, profile, live details, registration).

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Commands of logging in and of the account's meeting details. */
class LoginCommands {
    /** Fields of classes/ShareHolder that 40102 sends inside its JSON. */
    static final String[] SHAREHOLDER_FIELDS = {"register_id", "register_timestamp", "mobile_number",
            "email", "holder_type", "otp_type", "new_device_otp", "q_ordinary_share", "meeting_id"};
    /** Fields of classes/Profile, the rows of 40007's GetListProfile. */
    static final String[] PROFILE_FIELDS = {"status_register", "register_id", "meeting_id", "type",
            "proxy_id", "ref_no", "n_title", "n_first", "n_last", "a_holder", "i_zip", "phone", "fax",
            "m_phone", "e_mail", "other", "q_share", "has_proxy", "active_pincode",
            "accept_terms_proxy", "status_proxy_offline", "accept_terms_listed"};
    /** Fields of classes/DetailLive kept in a meeting row (40011). */
    static final String[] LIVE_FIELDS = {"meeting_status", "meeting_date", "meeting_time", "signature",
            "ndid", "register_after_kyc", "support_online_meeting", "support_online_meeting_detail",
            "enable_mobile", "enable_email", "config_push_your_hand_up", "message_director_show_th",
            "message_director_show_en"};

    final Data data;

    LoginCommands(BackendStandIn s) {
        data = s.data;
        s.command("40102", r -> loginShareHolder(r.p));
        s.command("47001", r -> checkGroupLogin(r.p));
        s.command("40023", r -> insertDevice(r.p));
        s.command("40028", r -> insertLog(r.param));
        s.command("40011", r -> detailLive(r.p));
        s.command("40007", r -> listOwner(r.p));
        s.command("40103", r -> registerJoinMeeting(r.p));
    }

    /**
     * 40102 "<company_id>|<id card>" (shareholder) or "<company_id>||<id card>" (co-owner):
     * "<account_id>###1|<json>|<status>|<description>|<phone status>|<time approved>", or
     * "0###0|<message>".
     */
    String loginShareHolder(String[] p) {
        String company = p[0];
        String card = p[p.length - 1];
        String type = p.length == 3 ? "co_owner" : "shareholder";
        Map<String, Map<String, String>> meetings = data.rows("meeting");
        for (Map.Entry<String, Map<String, String>> e : data.rows("account").entrySet()) {
            Map<String, String> a = e.getValue();
            Map<String, String> meeting = meetings.get(a.get("meeting_id"));
            if (meeting != null && company.equals(meeting.get("company_id"))
                    && card.equals(a.get("_id_card")) && type.equals(a.get("_login_type"))) {
                Map<String, Object> json = Data.pick(null, null, a, SHAREHOLDER_FIELDS);
                json.put("color_theme", meeting.getOrDefault("color_theme", ""));
                return e.getKey() + "###1|" + Json.write(json) + "|" + a.getOrDefault("status", "")
                        + "|" + data.get("text.login_ok") + "|" + a.getOrDefault("status_phone", "")
                        + "|" + a.getOrDefault("time_approved", "");
            }
        }
        return "0###0|" + data.get("text.login_not_found");
    }

    /**
     * 47001 "<meeting_id>|<account_id>||<register type>": "1|<MultiUserLogin json>" when the
     * account belongs to the meeting, else "0|<message>".
     */
    String checkGroupLogin(String[] p) {
        Map<String, String> a = data.rows("account").get(p.length > 1 ? p[1] : "");
        if (a == null || !a.getOrDefault("meeting_id", "").equals(p[0])) {
            return "0|" + data.get("text.login_not_found");
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("status_multiuser", a.getOrDefault("status_multiuser", ""));
        o.put("mobile_number", a.getOrDefault("mobile_number", ""));
        o.put("proxy_fname", a.getOrDefault("n_first", ""));
        o.put("proxy_lname", a.getOrDefault("n_last", ""));
        o.put("proxy_title", a.getOrDefault("n_title", ""));
        o.put("email", a.getOrDefault("email", ""));
        o.put("account_id", p[1]);
        return "1|" + Json.write(o);
    }

    /**
     * 40023 "<account_id>|<meeting_id>|<device id>|<token>|Android": answers "1|<new session id>"
     * for the device.
     */
    String insertDevice(String[] p) {
        return "1|" + UUID.randomUUID();
    }

    /** 40028: the log line goes to the stand-in's log; answers "1|logged". */
    String insertLog(String param) {
        System.err.println("log " + param);
        return "1|logged";
    }

    /** 40011 "<meeting_id>": {"List": DetailLive} from the meeting row. */
    String detailLive(String[] p) {
        Map<String, String> m = data.rows("meeting").get(p[0]);
        if (m == null) {
            return "0|" + data.get("text.meeting_not_found");
        }
        Map<String, Object> o = Data.pick(p[0], "meeting_id", m, LIVE_FIELDS);
        o.put("meeting_name", m.getOrDefault("meeting_title_th", ""));
        o.put("meeting_name_en", m.getOrDefault("meeting_title_en", ""));
        o.put("meeting_datetime", m.getOrDefault("meeting_date_time", ""));
        o.put("meeting_location", m.getOrDefault("venue", ""));
        Map<String, Object> live = new LinkedHashMap<>();
        live.put("live_th", m.getOrDefault("live_th", ""));
        live.put("live_en", m.getOrDefault("live_en", ""));
        o.put("path_live_android", live);
        o.put("path_live_ios", live);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("List", o);
        return Json.write(r);
    }

    /**
     * 40007 "<company_id>|<meeting_id>|<account_id>|<register type>": {"GetListProfile": [Profile]}
     * of the account, with its PIN as pincode.
     */
    String listOwner(String[] p) {
        Map<String, String> a = data.rows("account").get(p.length > 2 ? p[2] : "");
        if (a == null) {
            return "0|" + data.get("text.login_not_found");
        }
        Map<String, Object> o = Data.pick(null, null, a, PROFILE_FIELDS);
        o.put("type", p.length > 3 ? p[3] : "");
        o.put("pincode", a.getOrDefault("_pin", ""));
        List<Object> list = new ArrayList<>();
        list.add(o);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("GetListProfile", list);
        return Json.write(r);
    }

    /**
     * 40103 "<company_id>|<meeting_id>|<account_id>|<register type>": classes/Register JSON of
     * the account in the meeting, or "2|<message>" when it has no such registration.
     */
    String registerJoinMeeting(String[] p) {
        Map<String, String> a = data.rows("account").get(p.length > 2 ? p[2] : "");
        Map<String, String> m = data.rows("meeting").get(p.length > 1 ? p[1] : "");
        if (a == null || m == null || !p[1].equals(a.get("meeting_id"))) {
            return "2|" + data.get("text.login_not_found");
        }
        Map<String, Object> o = Data.pick(null, null, a, new String[]{"register_id", "status_proxy_offline",
                "status_register"});
        o.put("result", "1");
        o.put("register_type", p.length > 3 ? p[3] : "");
        o.put("meeting_date_time", m.getOrDefault("meeting_date_time", ""));
        o.put("time_pre_register", m.getOrDefault("time_pre_register", ""));
        o.put("time_register_status", m.getOrDefault("time_register_status", ""));
        return Json.write(o);
    }
}
