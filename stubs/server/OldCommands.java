// Part of the backend stand-in (stubs/server/BackendStandIn.java): the older app's own commands
// (main/SplashScreen, main/Login, main/Main and their screens).

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Commands that only the older version of the app sends. */
class OldCommands {
    /** Keys of the config that 40001 sends in GetConfig (service/LoadData.getListCompany). */
    static final String[] CONFIG_FIELDS = {"skip_sent_otp_sms", "skip_check_location", "time_count_otp",
            "digits_length_otp", "time_interval_agenda", "skip_pin_vote", "redis_ip_address", "redis_port",
            "redis_authen", "name_channel_android", "name_channel_video_call", "name_channel_agenda_call",
            "name_channel_clear_user_login"};

    /** Fields of an agenda row (service/LoadData.getListAgenda) that count shares, "0" when none. */
    static final String[] ZERO_FIELDS = {"voided_ballot", "approve_share_holder_vote",
            "disapprove_share_holder_vote", "abstain_share_holder_vote", "approve_proxy_holder_vote",
            "disapprove_proxy_holder_vote", "abstain_proxy_holder_vote", "voided_ballot_proxy_holder_vote"};

    final Data data;
    /** The agendas, votes and registrations, kept as the current app's commands keep them. */
    final AgendaCommands agenda;

    OldCommands(BackendStandIn s) {
        data = s.data;
        agenda = new AgendaCommands(s.data);
        s.command("40001", r -> companies());
        s.command("40005", r -> companyMeeting(r.param));
        s.command("40016", r -> listAgenda(r.p(0)));
        s.command("40061", r -> listAgenda(r.header("account_id")));
        s.command("40060", r -> agenda.voteHolder(r.p));
        s.command("40027", r -> agenda.voteHolder(r.p));
        s.command("40063", r -> register(r.p));
        s.command("42019", r -> register(r.p));
        s.command("40104", r -> registrationStatus(r.p(0)));
        s.command("00050", r -> report(r.p(0), r.p(1)));
        // The app's terms (TermsOfServiceActivity) at /Document_For_App/Doc/<meeting>/term_app_<TH|EN>.html.
        data.rows("meeting").keySet().forEach(id -> s.route("GET", "/Document_For_App/Doc/" + id + "/term_app_",
                ex -> BackendStandIn.reply(ex, 200, "text/html; charset=utf-8",
                        data.get(ex.getRequestURI().getPath().contains("_EN") ? "page.terms_en" : "page.terms_th"))));
        s.command("40012", r -> loginProxy(r.p(0), r.p(1)));
        s.command("40115", r -> accepts(proxyUser(r.p(1), r.p(3), r.p(2)), "accept_terms_app"));
        s.command("40120", r -> accepts(proxyUser(r.p(2), r.p(1), r.p(0)), "accept_terms_listed"));
        s.command("42013", r -> accepts(account(r.p(2), r.p(0)), "accept_terms_listed"));
        s.command("42011", r -> directStatus(account(r.p(0), r.p(1))));
        s.command("42016", r -> submitted(r.p(0), r.p(1)));
        s.command("40097", r -> submitted(r.p(0), r.p(1)));
        s.command("43000", r -> status(proxyUser(r.p(0), r.p(1), r.p(2))));
        s.command("40119", r -> proxyPin(r.p(0).trim(), r.p(1), r.p(4).trim(), r.p(5).trim()));
    }

    /** The row "proxy_user.<id>" of the grantor's account when it is in the meeting (if given), else null. */
    String proxyUser(String meeting, String proxy, String account) {
        String row = "proxy_user." + proxy;
        return data.has(row + ".meeting_id") && data.get(row + ".account_id").equals(account)
                && (meeting == null || meeting.equals(data.get(row + ".meeting_id"))) ? row : null;
    }

    /**
     * 40012 "<mobile number>|<company_id>": "1|<Class/ClassLoginProxy json>" of the proxy with that
     * number in the company's meeting, or "0|<message>".
     */
    String loginProxy(String phone, String company) {
        for (Map.Entry<String, Map<String, String>> e : data.rows("proxy_user").entrySet()) {
            Map<String, String> u = e.getValue();
            if (!phone.isEmpty() && phone.equals(u.get("_phone"))
                    && company.equals(data.get("meeting." + u.get("meeting_id") + ".company_id"))) {
                Map<String, Object> o = Data.pick(e.getKey(), "proxy_user_id", u, new String[]{"account_id", "meeting_id",
                        "active_pincode", "proxy_type_id", "register_id", "status", "status_detail", "register_timestamp",
                        "holder_type", "accept_terms_listed", "accept_terms_app", "username", "m_phone"});
                o.put("company_id", company);
                o.put("color_theme", data.get("meeting." + u.get("meeting_id") + ".color_theme"));
                return "1|" + Json.write(o);
            }
        }
        return "0|" + data.get("text.proxy_user_not_found");
    }

    /** The row "account.<id>" when the account is in the meeting, else null. */
    String account(String meeting, String account) {
        return !meeting.isEmpty() && meeting.equals(data.get("account." + account + ".meeting_id")) ? "account." + account : null;
    }

    /**
     * 40115 "<phone>|<meeting>|<account>|<proxy_user>|Y" (a proxy accepts the app's terms), 40120
     * "<account>|<proxy_user>|<meeting>" (a proxy accepts the meeting's terms), 42013 the same for
     * a direct proxy's account: records the acceptance; "1|<message>", or "0|<message>" for an
     * unknown row.
     */
    String accepts(String row, String field) {
        if (row == null) {
            return "0|" + data.get("text.proxy_user_not_found");
        }
        data.put(row + "." + field, "Y");
        return "1|" + data.get("text.terms_ok");
    }

    /**
     * 43000 "<meeting>|<proxy_user>|<account>" (a proxy) and 42011 "<meeting>|<account>" (a
     * direct proxy): "<status>|<reason of a refusal>" of the verification (N none, W waiting, A
     * approved, D refused), or "0|<message>".
     */
    String status(String row) {
        return row == null ? "0|" + data.get("text.proxy_user_not_found")
                : data.get(row + ".status") + "|" + data.get(row + "._verify_reason");
    }

    /**
     * 42011: as status, then "|<register_id>|<proxy_user_id>" of the direct proxy, which the
     * current app reads as its fourth field (ProxyID).
     */
    String directStatus(String row) {
        return status(row) + (row == null ? "" : "|" + data.get(row + ".register_id") + "|" + data.get(row + ".proxy_user_id"));
    }

    /**
     * 42016 (a direct proxy), 40097 (a shareholder) "<meeting>|<account>": Class/ClassDetailVerify
     * JSON of the account's latest verification (the form that Verify Again fills in), or
     * "0|<message>".
     */
    String submitted(String meeting, String account) {
        Map<String, String> latest = null;
        for (Map<String, String> v : data.rows("verification").values()) {
            if (account.equals(v.get("account_id")) && meeting.equals(v.get("meeting_id"))) {
                latest = v;
            }
        }
        if (latest == null) {
            return "0|" + data.get("text.proxy_user_not_found");
        }
        Map<String, Object> o = Data.pick(null, null, latest, new String[]{"first_name", "last_name", "phone", "email", "id_card"});
        o.put("title_name", latest.getOrDefault("fornt_name", ""));
        return Json.write(o);
    }

    /**
     * 40119 "<account>|<pin>|<device>|<company> |<meeting> |<proxy_user>": six digits become the
     * proxy's PIN; "1|<message>", or "0|<message>".
     */
    String proxyPin(String account, String pin, String meeting, String proxy) {
        String row = proxyUser(meeting, proxy, account);
        if (row == null || !pin.matches("\\d{6}")) {
            return "0|" + data.get(row == null ? "text.proxy_user_not_found" : "text.pin_format");
        }
        data.put(row + "._pin", pin);
        data.put(row + ".active_pincode", "Y");
        return "1|" + data.get("text.pin_ok");
    }

    /**
     * 40001 "": {"GetList": [company of each meeting, once per company], "GetConfig": [config]}.
     */
    String companies() {
        Map<String, Object> companies = new LinkedHashMap<>();
        data.rows("meeting").forEach((id, m) -> {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("company_id", m.getOrDefault("company_id", ""));
            c.put("company_name_th", m.getOrDefault("title_th", ""));
            c.put("company_name_en", m.getOrDefault("title_en", ""));
            c.put("company_symbol", m.getOrDefault("symbol", ""));
            c.put("color_theme", m.getOrDefault("color_theme", ""));
            c.put("config_push_your_hand_up", m.getOrDefault("config_push_your_hand_up", "N"));
            companies.putIfAbsent(m.getOrDefault("company_id", ""), c);
        });
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("GetList", new ArrayList<>(companies.values()));
        r.put("GetConfig", List.of(Data.pick(null, null, data.group("config"), CONFIG_FIELDS)));
        return Json.write(r);
    }

    /**
     * 40005 "<company_id>": "<meeting_id>|<time_pending_verify>|<meeting_type_id>|<condo_number>"
     * of the company's meeting, or "0" (one field: Login keeps its own logo and fields).
     */
    String companyMeeting(String company) {
        for (Map.Entry<String, Map<String, String>> e : data.rows("meeting").entrySet()) {
            Map<String, String> m = e.getValue();
            if (company.equals(m.get("company_id"))) {
                return e.getKey() + "|" + m.getOrDefault("time_pending_verify", "") + "|"
                        + m.getOrDefault("meeting_type_id", "") + "|" + m.getOrDefault("condo_number", "");
            }
        }
        return "0";
    }

    /**
     * 40016 "<account>|<meeting>|<company>|<register timestamp>[|<proxy>]" (not registered) and 40061
     * "" (registered; the account from the request headers): {"ListAgenda": {...}} with each agenda
     * as one row of the account's shares and stored choices, ranking candidates in ListAgendaSub.
     */
    @SuppressWarnings("unchecked")
    String listAgenda(String account) {
        String reply = agenda.listAgenda(account, "");
        if (!reply.startsWith("{")) {
            return reply;
        }
        Map<String, Object> list = (Map<String, Object>) Json.object(reply).get("ListAgenda");
        List<Object> rows = (List<Object>) list.get("ListAgendaAndVote");
        rows.replaceAll(row -> agendaRow((Map<String, Object>) row, account));
        boolean open = rows.stream().anyMatch(row -> "Y".equals(((Map<String, Object>) row).get("permission_click")));
        list.put("open_vote", open ? "Y" : "N");
        list.put("display_level", "Y");
        list.put("default_vote", "N");
        return Json.write(Map.of("ListAgenda", list));
    }

    /** An agenda (or candidate) of the current app's list as a row of the older app's list. */
    @SuppressWarnings("unchecked")
    Map<String, Object> agendaRow(Map<String, Object> row, String account) {
        String end = data.get("agenda." + row.get("agenda_id") + ".end_timestamp");
        for (String f : ZERO_FIELDS) {
            row.put(f, "0");
        }
        row.put("account_id", account);
        row.put("permission_click", row.get("permission_click_all"));
        row.put("end_vote", row.get("end_status"));
        row.put("end_timestamp", end);
        row.put("end_vote_online_timestamp", end);
        row.put("created_timestamp", "");
        row.put("updated_timestamp", "");
        row.put("director_number", "");
        for (String choice : AgendaCommands.CHOICES) {
            row.put(choice + "_hidden", "N");
        }
        List<Object> users = (List<Object>) row.get("ListUserVote");
        row.put("choose_vote_ranking", users.stream().anyMatch(u -> "Y".equals(((Map<String, Object>) u).get("choose_vote_ranking"))) ? "Y" : "N");
        ((List<Object>) row.get("ListAgendaSub")).replaceAll(sub -> agendaRow((Map<String, Object>) sub, account));
        return row;
    }

    /**
     * 40063 / 42019 (direct proxy) "<company>|<meeting>|<account>|<proxy type>": registers the
     * account while registration is open: "Y|<register_id>|<timestamp>", else "N|0".
     */
    String register(String[] p) {
        if (!agenda.register(p).startsWith("1")) {
            return "N|0";
        }
        return "Y|" + data.get("account." + p[2] + ".register_id") + "|" + data.get("account." + p[2] + ".register_timestamp");
    }

    /**
     * 40104 "<meeting>|<account>|<company>|<meeting time>": "<registration open Y/N>|<meeting
     * status>|<time registration opens>".
     */
    String registrationStatus(String meeting) {
        return data.get("meeting." + meeting + ".time_register_status") + "|" + data.get("meeting." + meeting + ".meeting_status")
                + "|" + data.get("meeting." + meeting + ".time_pre_register");
    }

    /**
     * 00050 "<meeting>|<agenda>|<recheck>": the stored votes of the meeting's registrations on the
     * agenda, totalled (service/LoadData.getListReport); a ranking agenda lists each candidate in
     * items.
     */
    String report(String meeting, String agendaId) {
        Map<String, Map<String, String>> all = agenda.attendees(meeting, false);
        Map<String, Map<String, String>> atStart = agenda.attendees(meeting, true);
        Map<String, Object> o = counts(agendaId, "0", all, "vote");
        o.put("display_vote_detail_number", "true");
        o.put("stkh_num", "0");
        o.put("stkh_share", "0");
        o.put("added_num", String.valueOf(all.size() - atStart.size()));
        o.put("added_share", String.valueOf(shares(all) - shares(atStart)));
        o.put("tot_num", String.valueOf(all.size()));
        o.put("tot_share", String.valueOf(shares(all)));
        o.put("sub_tot", String.valueOf(shares(all)));
        List<Object> items = new ArrayList<>();
        data.rows("agenda").forEach((id, row) -> {
            if (id.startsWith(agendaId + "_")) {
                items.add(counts(agendaId, id.substring(agendaId.length() + 1), all, "pick"));
            }
        });
        o.put("items", items);
        return Json.write(o);
    }

    /**
     * Counts of one agenda or candidate: per choice the registrations and shares that chose it
     * ("pick": a ranking pick counts as approve), their percentages of the shares that voted, and
     * whether approve outweighs disapprove.
     */
    Map<String, Object> counts(String agendaId, String sub, Map<String, Map<String, String>> holders, String kind) {
        Map<String, String> row = data.rows("agenda").getOrDefault(sub.equals("0") ? agendaId : agendaId + "_" + sub, Map.of());
        long[] num = new long[4];
        long[] share = new long[4];
        holders.forEach((register, h) -> {
            String vote = data.get(kind + "." + register + "." + agendaId + "_" + sub);
            int c = vote.equals("Y") ? 1 : vote.isEmpty() ? 0 : Integer.parseInt(vote);
            if (c > 0) {
                num[c]++;
                share[c] += Long.parseLong(h.get("share"));
            }
        });
        long total = share[1] + share[2] + share[3];
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", sub.equals("0") ? agendaId : sub);
        o.put("title_th", row.getOrDefault("agenda_title_th", ""));
        String[] keys = {"app", "dis", "abs"};
        for (int c = 1; c <= 3; c++) {
            o.put(keys[c - 1] + "_num", String.valueOf(num[c]));
            o.put(keys[c - 1], String.valueOf(share[c]));
            o.put("p_" + keys[c - 1], percent(share[c], total));
        }
        o.put("inv_b_num", "0");
        o.put("inv_b", "0");
        o.put("p_inv_b", percent(0, total));
        o.put("tot_all_num", String.valueOf(num[1] + num[2] + num[3]));
        o.put("tot_share_r", String.valueOf(total));
        o.put("per", percent(total, total));
        o.put("win_result", data.get(share[1] > share[2] ? "text.win_pass" : "text.win_fail"));
        o.put("win_condition", data.get("text.win_condition"));
        return o;
    }

    /** Sum of the registrations' shares. */
    static long shares(Map<String, Map<String, String>> holders) {
        return holders.values().stream().mapToLong(h -> Long.parseLong(h.get("share"))).sum();
    }

    /** part / total in percent with two decimals, "0.00" when total is 0. */
    static String percent(long part, long total) {
        return String.format(java.util.Locale.ROOT, "%.2f", total == 0 ? 0.0 : part * 100.0 / total);
    }
}
