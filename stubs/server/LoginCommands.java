// Part of the backend stand-in (stubs/server/BackendStandIn.java): logging in as every participant
// type (shareholder, delegate, co-owner, barcode, proxy, observer, offline user, a holder added to
// a group), the devices and logs of a login, the meeting terms, the meeting details, the logos.

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/** Commands of logging in and of the account's meeting details. */
class LoginCommands {
    /** Fields of classes/ShareHolder that 40102 sends inside its JSON. */
    static final String[] SHAREHOLDER_FIELDS = {"register_id", "register_timestamp", "mobile_number",
            "email", "holder_type", "otp_type", "new_device_otp", "q_ordinary_share", "meeting_id"};
    /** Fields of classes/ProxyDirect (42007) besides those of ShareHolder. */
    static final String[] PROXY_FIELDS = {"status", "status_detail", "account_id", "proxy_user_id",
            "proxy_type_id", "personal_id", "name", "active_pincode", "accept_terms_listed", "proxy_title",
            "proxy_fname", "proxy_lname"};
    /** Fields of classes/Profile, the rows of 40007's GetListProfile. */
    static final String[] PROFILE_FIELDS = {"status_register", "register_id", "meeting_id", "type",
            "proxy_id", "ref_no", "n_title", "n_first", "n_last", "a_holder", "i_zip", "phone", "fax",
            "m_phone", "e_mail", "other", "q_share", "has_proxy", "active_pincode",
            "accept_terms_proxy", "status_proxy_offline", "accept_terms_listed"};
    /** Fields of classes/DataResult.Data that 40137 sends for an observer. */
    static final String[] OBSERVER_FIELDS = {"title", "fname", "lname", "account_id", "meeting_id",
            "active_pincode", "active_mic", "active_qa", "mobile_number", "observer_detail_th",
            "observer_detail_en", "observer_accept", "observer_action"};
    /** Fields of classes/LoginOffline that 50028 sends for an offline user. */
    static final String[] OFFLINE_FIELDS = {"account_id", "meeting_id", "status", "status_detail", "draft",
            "accept_terms_listed", "active_pincode", "otp_type", "mobile_number", "email", "name",
            "proxy_title", "proxy_fname", "proxy_lname", "proxy_type_id", "proxy_user_id",
            "q_ordinary_share", "register_timestamp", "holder_type", "status_multiproxy"};
    /** Fields of classes/DetailLive kept in a meeting row (40011). */
    static final String[] LIVE_FIELDS = {"meeting_status", "meeting_date", "meeting_time", "signature",
            "ndid", "register_after_kyc", "support_online_meeting", "support_online_meeting_detail",
            "enable_mobile", "enable_email", "config_push_your_hand_up", "message_director_show_th",
            "message_director_show_en"};

    final Data data;
    int logs;

    LoginCommands(BackendStandIn s) {
        data = s.data;
        s.command("40102", r -> loginShareHolder(r.p));
        s.command("40064", r -> loginBarcode(r.p));
        s.command("42007", r -> loginProxy(r.p));
        s.command("40137", r -> loginObserver(r.p));
        s.command("50028", r -> loginOffline(r.param));
        s.command("47000", r -> groupLimit(r.p));
        s.command("47001", r -> checkGroupLogin(r.p));
        s.command("40023", r -> insertDevice(r.p, "account"));
        s.command("50010", r -> insertDevice(r.p, "observer"));
        s.command("50029", r -> insertDevice(r.p, "offline"));
        s.command("40028", r -> insertLog(r));
        s.command("43027", r -> insertLog(r));
        s.command("50030", r -> insertLog(r));
        s.command("40090", r -> acceptTerms("account." + r.p(0), "accept_terms_listed"));
        s.command("50018", r -> acceptTerms("observer." + Json.field(r.param, "meeting_observer_id"), "observer_accept"));
        s.command("50031", r -> acceptTerms("offline." + r.p(0), "accept_terms_listed"));
        s.command("40011", r -> detailLive(r.p));
        s.command("40007", r -> listOwner(r.p));
        s.command("40103", r -> registerJoinMeeting(r.p));
        data.rows("meeting").keySet().forEach(id -> s.route("GET", "/Document_For_App/Doc/" + id + "/term_listed_",
                ex -> BackendStandIn.reply(ex, 200, "text/html; charset=utf-8", meetingTerms(id, ex.getRequestURI().getPath()))));
        // The older app asks for /Meeting/Logo/, the same folder on the case-blind server.
        for (String folder : new String[]{"/Meeting/logo/", "/Meeting/Logo/"}) {
            s.route("GET", folder, ex -> BackendStandIn.reply(ex, 200, "image/png", logo(ex.getRequestURI().getPath())));
        }
    }

    /** The row of the table whose field equals the value and whose meeting has the company, or null. */
    Map.Entry<String, Map<String, String>> find(String table, String company, String field, String value) {
        Map<String, Map<String, String>> meetings = data.rows("meeting");
        for (Map.Entry<String, Map<String, String>> e : data.rows(table).entrySet()) {
            Map<String, String> meeting = meetings.get(e.getValue().get("meeting_id"));
            if (meeting != null && company.equals(meeting.get("company_id")) && !value.isEmpty()
                    && value.equals(e.getValue().get(field))) {
                return e;
            }
        }
        return null;
    }

    /** classes/ShareHolder JSON of an account, with its meeting's theme. */
    String shareHolder(Map<String, String> a) {
        Map<String, Object> json = Data.pick(null, null, a, SHAREHOLDER_FIELDS);
        json.put("color_theme", data.get("meeting." + a.get("meeting_id") + ".color_theme"));
        return Json.write(json);
    }

    /**
     * 40102 "<company_id>|<id card>" (shareholder, delegate) or "<company_id>||<condo no.>"
     * (co-owner): "<account_id>###1|<json>|<status>|<description>|<phone status>|<time
     * approved>[|Y|<reference of its NDID request>]", or "0###0|<message>".
     */
    String loginShareHolder(String[] p) {
        Map.Entry<String, Map<String, String>> e = find("account", p[0], "_id_card", p[p.length - 1]);
        String type = e == null ? "" : e.getValue().get("_login_type");
        if (e == null || !(p.length == 3 ? type.equals("co_owner") : type.equals("shareholder") || type.equals("delegate"))) {
            return "0###0|" + data.get("text.login_not_found");
        }
        Map<String, String> a = e.getValue();
        return e.getKey() + "###1|" + shareHolder(a) + "|" + a.get("status") + "|" + data.get("text.login_ok")
                + "|" + a.getOrDefault("status_phone", "") + "|" + a.getOrDefault("time_approved", "")
                + (a.getOrDefault("_ndid_reference", "").isEmpty() ? "" : "|Y|" + a.get("_ndid_reference"));
    }

    /**
     * 40064 "<account_id>|<company_id>|<symbol><account_id>" (the scanned registration barcode):
     * "1|<ShareHolder json>|<status>|<description>|<phone status>|<time approved>", or
     * "0|<message>".
     */
    String loginBarcode(String[] p) {
        Map<String, String> a = data.rows("account").get(p[0]);
        Map<String, String> m = a == null ? null : data.rows("meeting").get(a.get("meeting_id"));
        if (m == null || p.length < 3 || !p[1].equals(m.get("company_id")) || !p[2].equals(m.get("symbol") + p[0])
                || a.get("_login_type").equals("co_owner") || a.get("_login_type").equals("proxy_direct")) {
            return "0|" + data.get("text.barcode_not_found");
        }
        return "1|" + shareHolder(a) + "|" + a.get("status") + "|" + data.get("text.login_ok")
                + "|" + a.getOrDefault("status_phone", "") + "|" + a.getOrDefault("time_approved", "");
    }

    /** 42007 "<company_id>|<grantor's id card>": "1|<ProxyDirect json>", or "0|<message>". */
    String loginProxy(String[] p) {
        Map.Entry<String, Map<String, String>> e = find("account", p[0], "_id_card", p.length > 1 ? p[1] : "");
        if (e == null || !e.getValue().get("_login_type").equals("proxy_direct")) {
            return "0|" + data.get("text.proxy_not_found");
        }
        Map<String, Object> json = Data.pick(e.getKey(), "account_id", e.getValue(), SHAREHOLDER_FIELDS);
        json.putAll(Data.pick(e.getKey(), "account_id", e.getValue(), PROXY_FIELDS));
        json.put("color_theme", data.get("meeting." + e.getValue().get("meeting_id") + ".color_theme"));
        return "1|" + Json.write(json);
    }

    /**
     * 40137 "<mobile number>|<company_id>": {"result":"1","value":<message>,"data":"<observer
     * json>"}, or result "0" with the message and empty data.
     */
    String loginObserver(String[] p) {
        Map.Entry<String, Map<String, String>> e = find("observer", p.length > 1 ? p[1] : "", "_phone", p[0]);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("result", e == null ? "0" : "1");
        o.put("value", data.get(e == null ? "text.observer_not_found" : "text.login_ok"));
        if (e == null) {
            o.put("data", "");
        } else {
            Map<String, Object> d = Data.pick(e.getKey(), "meeting_observer_id", e.getValue(), OBSERVER_FIELDS);
            d.put("color_theme", data.get("meeting." + e.getValue().get("meeting_id") + ".color_theme"));
            d.put("pincode", e.getValue().getOrDefault("_pin", ""));
            o.put("data", Json.write(d));
        }
        return Json.write(o);
    }

    /**
     * 50028 {"username","password","mobile_number","company_id"}: "1|<LoginOffline json>" of the
     * user with that username and password, or that mobile number, else "0|<message>".
     */
    String loginOffline(String param) {
        String company = Json.field(param, "company_id");
        String phone = Json.field(param, "mobile_number");
        Map.Entry<String, Map<String, String>> e = phone.isEmpty()
                ? find("offline", company, "_username", Json.field(param, "username"))
                : find("offline", company, "mobile_number", phone);
        if (e == null || phone.isEmpty() && !e.getValue().get("_password").equals(Json.field(param, "password"))) {
            return "0|" + data.get("text.offline_not_found");
        }
        Map<String, Object> json = Data.pick(e.getKey(), "register_id", e.getValue(), OFFLINE_FIELDS);
        json.put("secret_meeting", data.get("meeting." + e.getValue().get("meeting_id") + ".secret_meeting"));
        return "1|" + Json.write(json);
    }

    /**
     * 47000 "<meeting_id>|<account_id>": "1|{"<register type>":true|false,...}" for the holder
     * types of the meeting that the account may add to its group, or "0|<message>".
     */
    String groupLimit(String[] p) {
        Map<String, String> a = data.rows("account").get(p.length > 1 ? p[1] : "");
        if (a == null || !p[0].equals(a.get("meeting_id"))) {
            return "0|" + data.get("text.login_not_found");
        }
        List<String> allowed = Arrays.asList(a.getOrDefault("_allowed_types", "").split(","));
        Map<String, Object> o = new LinkedHashMap<>();
        data.rows("participant_type").values().forEach(t -> {
            if (t.get("meeting_type_id").equals(data.get("meeting." + p[0] + ".meeting_type_id"))) {
                o.put(t.get("register_type_mobile_id"), allowed.contains(t.get("register_type_mobile_id")));
            }
        });
        return "1|" + Json.write(o);
    }

    /**
     * 47001 "<meeting_id>|<account_id>|<group account>|<register type>": "1|<MultiUserLogin json>"
     * when the account belongs to the meeting, else "0|<message>". With a group account it joins
     * that group (refused when it is in another one), and both get a status_multiuser.
     */
    String checkGroupLogin(String[] p) {
        String account = p.length > 1 ? p[1] : "";
        Map<String, String> a = data.rows("account").get(account);
        if (a == null || !a.get("meeting_id").equals(p[0])) {
            return "0|" + data.get("text.login_not_found");
        }
        String group = p.length > 2 ? p[2] : "";
        if (!group.isEmpty() && !group.equals(account)) {
            if (!a.getOrDefault("_group", group).equals(group)) {
                return "0|" + data.get("text.group_other");
            }
            data.put("account." + account + "._group", group);
            data.put("account." + account + ".status_multiuser", a.get("status"));
            data.put("account." + group + ".status_multiuser", "Y");
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("status_multiuser", data.get("account." + account + ".status_multiuser"));
        o.put("mobile_number", a.getOrDefault("mobile_number", ""));
        o.put("proxy_fname", a.getOrDefault("n_first", ""));
        o.put("proxy_lname", a.getOrDefault("n_last", ""));
        o.put("proxy_title", a.getOrDefault("n_title", ""));
        o.put("email", a.getOrDefault("email", ""));
        o.put("account_id", account);
        return "1|" + Json.write(o);
    }

    /**
     * 40023 (account), 50010 (observer), 50029 (offline register) "<id>|<meeting_id>|<device
     * id>|<token>|Android": records the device and a new session of the id; "1|<session id>".
     */
    String insertDevice(String[] p, String table) {
        String session = UUID.randomUUID().toString();
        String key = "device." + table + "-" + p[0];
        data.put(key + ".meeting_id", p.length > 1 ? p[1] : "");
        data.put(key + ".uuid", p.length > 2 ? p[2] : "");
        data.put(key + ".token", p.length > 3 ? p[3] : "");
        data.put(key + ".session_id", session);
        return "1|" + session;
    }

    /** 40028, 43027, 50030: records the log line of a login (log.<n>); "1|logged". */
    String insertLog(BackendStandIn.Req r) {
        data.put("log." + (++logs) + ".line", r.cmd + "|" + r.param);
        return "1|logged";
    }

    /**
     * 40090 "<account_id>|<meeting_id>", 50018 {"meeting_id","meeting_observer_id","active"}, 50031
     * "<register_id>|<meeting_id>": records that the row accepted the meeting terms, so the next
     * login skips them; "1|<message>", or "0|<message>" for an unknown row.
     */
    String acceptTerms(String row, String field) {
        if (!data.has(row + ".meeting_id")) {
            return "0|" + data.get("text.login_not_found");
        }
        data.put(row + "." + field, "Y");
        return "1|" + data.get("text.terms_ok");
    }

    /** The meeting terms page of /Document_For_App/Doc/<meeting>/term_listed_<TH|EN>.html. */
    String meetingTerms(String meeting, String path) {
        String lang = path.contains("_EN") ? "EN" : "TH";
        return data.get("page.term_listed_" + lang).replace("{title}",
                data.get("meeting." + meeting + ".title_" + lang.toLowerCase()));
    }

    /** /Meeting/logo/<meeting>.png: a square PNG in the meeting's color_theme (grey if unknown). */
    byte[] logo(String path) throws java.io.IOException {
        String meeting = path.replaceAll(".*/|\\.png$", "");
        String color = data.get("meeting." + meeting + ".color_theme");
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = (color.matches("#[0-9A-Fa-f]{6}") ? Color.decode(color) : Color.GRAY).getRGB();
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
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
     * of the account, with its PIN as pincode; type 2 lists its proxies (listProxy).
     */
    String listOwner(String[] p) {
        if (p.length > 3 && p[3].equals("2")) {
            return listProxy(p[2]);
        }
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
     * 40007 "<company_id>|<meeting_id>|<account_id>|2" (the older app's proxy): {"List":
     * [Class/ClassUserProxy]} of the account's proxies (proxy_user rows), each with its PIN.
     */
    String listProxy(String account) {
        List<Object> list = new ArrayList<>();
        data.rows("proxy_user").forEach((id, u) -> {
            if (account.equals(u.get("account_id"))) {
                Map<String, Object> o = Data.pick(id, "proxy_user", u, new String[]{"account_id", "m_phone", "email",
                        "active_pincode", "accept_terms_listed", "proxy_type_id"});
                o.put("company", data.get("meeting." + u.get("meeting_id") + ".company_id"));
                o.put("meeting", u.get("meeting_id"));
                o.put("account", account);
                o.put("type", "2");
                o.put("pincode", u.getOrDefault("_pin", ""));
                o.put("share", data.get("account." + account + ".q_share"));
                list.add(o);
            }
        });
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("List", list);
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
