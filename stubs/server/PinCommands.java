// Part of the backend stand-in (stubs/server/BackendStandIn.java): the PIN (format, tries, check,
// setting and resetting it), an offline user's profile, password reset and draft registration.

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Commands of the PIN and of the offline (pre-registered) user's account. */
class PinCommands {
    /** Fields of classes/UserProxy that 42017 sends for a proxy. */
    static final String[] USER_PROXY_FIELDS = {"account_id", "proxy_type_id", "email", "active_pincode", "accept_terms_listed"};
    final Data data;
    int logs;

    PinCommands(BackendStandIn s) {
        data = s.data;
        s.command("52022", r -> verifyPinFormat(r.param));
        s.command("52023", r -> pinTriesLeft(r.param));
        s.command("52000", r -> checkPin(r.param));
        s.command("40091", r -> setPin("account." + r.p(0), r.p(4), r.p(1)));
        s.command("42012", r -> setPin("account." + r.p(0), r.p(4), r.p(1)));
        s.command("40141", r -> setPin("observer." + r.p(0), r.p(2), r.p(1)));
        s.command("50035", r -> setPin("offline." + r.p(0), r.p(4), r.p(1)));
        s.command("47003", r -> groupPin(r.p));
        s.command("42005", r -> observerLog(r.param));
        s.command("42017", r -> proxyUsers(r.p));
        s.command("46000", r -> profileOffline(r.p));
        s.command("50038", r -> offlineRegister(r.p));
        s.command("50036", r -> resetPassword(r.param));
        s.command("52069", r -> confirmDraft(r.p));
    }

    /** 52022 "<pin>": "1|" for six digits that are neither all alike nor a run, else "0|<message>". */
    String verifyPinFormat(String pin) {
        boolean run = "0123456789".contains(pin) || "9876543210".contains(pin);
        if (!pin.matches("\\d{6}") || pin.chars().distinct().count() == 1 || run) {
            return "0|" + data.get("text.pin_format");
        }
        return "1|";
    }

    /** 52023 {"account_id","meeting_observer_id","register_id",..}: "1|" while PIN tries are left, else "0|<message>". */
    String pinTriesLeft(String param) {
        if (failures(pinRow(param)) >= Integer.parseInt(data.get("pin.max_attempts"))) {
            return "0|" + data.get("text.pin_locked");
        }
        return "1|";
    }

    /**
     * 52000 {"meeting_id","account_id","meeting_observer_id","pincode","register_id",..}:
     * "1|<message>" when the PIN is the row's, else "0|<message>" and one more failed try (a
     * right PIN clears them).
     */
    String checkPin(String param) {
        String row = pinRow(param);
        if (row.isEmpty()) {
            return "0|" + data.get("text.login_not_found");
        }
        if (!pinTriesLeft(param).startsWith("1")) {
            return "0|" + data.get("text.pin_locked");
        }
        if (data.get(row + "._pin").equals(Json.field(param, "pincode"))) {
            data.put("pin_failures." + row, "0");
            return "1|" + data.get("text.pin_ok");
        }
        data.put("pin_failures." + row, String.valueOf(failures(row) + 1));
        return "0|" + data.get("text.pin_wrong");
    }

    /** Failed PIN tries of the row since its last right PIN. */
    int failures(String row) {
        return Integer.parseInt(data.values.getOrDefault("pin_failures." + row, "0"));
    }

    /**
     * Row of a PIN request: the account of account_id, else the observer of meeting_observer_id,
     * else the offline user or the account with register_id; "" when none.
     */
    String pinRow(String param) {
        String account = Json.field(param, "account_id");
        if (data.has("account." + account + ".meeting_id")) {
            return "account." + account;
        }
        String observer = Json.field(param, "meeting_observer_id");
        if (data.has("observer." + observer + ".meeting_id")) {
            return "observer." + observer;
        }
        String register = Json.field(param, "register_id");
        if (data.has("offline." + register + ".meeting_id")) {
            return "offline." + register;
        }
        for (Map.Entry<String, Map<String, String>> e : data.rows("account").entrySet()) {
            if (register.equals(e.getValue().get("register_id"))) {
                return "account." + e.getKey();
            }
        }
        return "";
    }

    /**
     * 40091 "<account>|<pin>|<device>|<company>|<meeting>", 42012 the same with
     * "|<proxy_user>", 40141 "<observer id>|<pin>|<meeting>", 50035
     * "<register>|<pin>|<device>|<company>|<meeting>": the PIN (format as 52022) becomes the
     * row's, active, with no failed tries; "1|<message>" or "0|<message>".
     */
    String setPin(String row, String meeting, String pin) {
        if (!meeting.equals(data.get(row + ".meeting_id"))) {
            return "0|" + data.get("text.login_not_found");
        }
        String format = verifyPinFormat(pin);
        if (!format.startsWith("1")) {
            return format;
        }
        data.put(row + "._pin", pin);
        data.put(row + ".active_pincode", "Y");
        data.put("pin_failures." + row, "0");
        return "1|" + data.get("text.pin_set");
    }

    /**
     * 47003 "<meeting>|<account>|<group account>": records the holder under the group account,
     * whose PIN (when it has one) becomes the holder's; "1|<message>", or "0|<message>" for an
     * unknown holder or group.
     */
    String groupPin(String[] p) {
        String member = "account." + (p.length > 1 ? p[1] : "");
        String group = p.length > 2 ? p[2] : "";
        if (!p[0].equals(data.get(member + ".meeting_id")) || !p[0].equals(data.get("account." + group + ".meeting_id"))) {
            return "0|" + data.get("text.login_not_found");
        }
        data.put(member + "._group", group);
        if (data.has("account." + group + "._pin")) {
            data.put(member + "._pin", data.get("account." + group + "._pin"));
            data.put(member + ".active_pincode", "Y");
        }
        return "1|" + data.get("text.member_pin");
    }

    /** 42005 "<observer id>": records the log line of an observer's new PIN; "1|logged". */
    String observerLog(String param) {
        data.put("log.observer-" + (++logs) + ".line", "42005|" + param);
        return "1|logged";
    }

    /**
     * 42017 "<meeting>|<account>": {"List":[classes/UserProxy]} of the proxy account, with its
     * proxy_user; an empty list when unknown.
     */
    String proxyUsers(String[] p) {
        String account = p.length > 1 ? p[1] : "";
        Map<String, String> a = data.rows("account").get(account);
        List<Object> list = new ArrayList<>();
        if (a != null && p[0].equals(a.get("meeting_id"))) {
            Map<String, Object> o = Data.pick(account, "account_id", a, USER_PROXY_FIELDS);
            o.put("meeting", p[0]);
            o.put("account", a.getOrDefault("name", ""));
            o.put("pincode", a.getOrDefault("_pin", ""));
            o.put("company", data.get("meeting." + p[0] + ".company_id"));
            o.put("proxy_user", a.getOrDefault("proxy_user_id", ""));
            o.put("share", a.getOrDefault("q_ordinary_share", ""));
            o.put("m_phone", a.getOrDefault("mobile_number", ""));
            list.add(o);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("List", list);
        return Json.write(r);
    }

    /** 46000 "<meeting>|<register>": classes/ProfileOffline JSON of the offline user, or "0|<message>". */
    String profileOffline(String[] p) {
        String register = p.length > 1 ? p[1] : "";
        Map<String, String> o = data.rows("offline").get(register);
        if (o == null || !p[0].equals(o.get("meeting_id"))) {
            return "0|" + data.get("text.login_not_found");
        }
        Map<String, Object> json = Data.pick(null, null, o, new String[]{"account_id", "name", "email", "register_type_id"});
        json.put("i_ref", register);
        json.put("meeting", p[0]);
        json.put("company", data.get("meeting." + p[0] + ".company_id"));
        json.put("proxy_user", o.getOrDefault("proxy_user_id", ""));
        json.put("name_proxy", (o.getOrDefault("proxy_title", "") + " " + o.getOrDefault("proxy_fname", "") + " "
                + o.getOrDefault("proxy_lname", "")).trim());
        json.put("m_phone", o.getOrDefault("mobile_number", ""));
        json.put("share", o.getOrDefault("q_ordinary_share", ""));
        return Json.write(json);
    }

    /**
     * 50038 "<company>|<meeting>|<register>": classes/Register JSON of the offline user (registered
     * in advance), or "2|<message>".
     */
    String offlineRegister(String[] p) {
        Map<String, String> o = data.rows("offline").get(p.length > 2 ? p[2] : "");
        Map<String, String> m = data.rows("meeting").get(p.length > 1 ? p[1] : "");
        if (o == null || m == null || !p[1].equals(o.get("meeting_id")) || !p[0].equals(m.get("company_id"))) {
            return "2|" + data.get("text.login_not_found");
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("result", "1");
        json.put("register_id", p[2]);
        json.put("register_type", o.getOrDefault("register_type_id", ""));
        json.put("status_proxy_offline", "N");
        json.put("status_register", "Y");
        json.put("meeting_date_time", m.getOrDefault("meeting_date_time", ""));
        json.put("time_pre_register", m.getOrDefault("time_pre_register", ""));
        json.put("time_register_status", m.getOrDefault("time_register_status", ""));
        return Json.write(json);
    }

    /**
     * 50036 "<username>": the offline user gets a new password, sent (written to the log) to their
     * mobile number; {"detail":<where it went>,"auth_status":true}, or auth_status false with the
     * message.
     */
    String resetPassword(String username) {
        Map<String, Object> json = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, String>> e : data.rows("offline").entrySet()) {
            if (!username.isEmpty() && username.equals(e.getValue().get("_username"))) {
                String password = "P" + String.format("%07d", OtpCommands.RANDOM.nextInt(10_000_000));
                data.put("offline." + e.getKey() + "._password", password);
                String phone = e.getValue().getOrDefault("mobile_number", "");
                System.err.println("password offline." + e.getKey() + " -> " + password);
                json.put("detail", data.get("text.password_sent") + " " + phone.substring(0, Math.min(6, phone.length())) + "XXXX");
                json.put("auth_status", true);
                return Json.write(json);
            }
        }
        json.put("detail", data.get("text.offline_user_not_found"));
        json.put("auth_status", false);
        return Json.write(json);
    }

    /**
     * 52069 "<register>|<meeting>": the draft registration is confirmed under a new register id
     * (its row moves there, draft N); "1|<new register_id>", or "0|<message>".
     */
    String confirmDraft(String[] p) {
        String old = "offline." + p[0] + ".";
        if (!"Y".equals(data.get(old + "draft")) || !data.get(old + "meeting_id").equals(p.length > 1 ? p[1] : "")) {
            return "0|" + data.get("text.login_not_found");
        }
        int id = 0;
        for (String key : data.rows("offline").keySet()) {
            id = Math.max(id, Integer.parseInt(key));
        }
        String register = String.valueOf(id + 1);
        for (String key : new ArrayList<>(data.values.keySet())) {
            if (key.startsWith(old)) {
                data.put("offline." + register + "." + key.substring(old.length()), data.values.remove(key));
            }
        }
        data.put("offline." + register + ".draft", "N");
        return "1|" + register;
    }
}
