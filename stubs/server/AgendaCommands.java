// Part of the backend stand-in (stubs/server/BackendStandIn.java): the meeting's agendas, votes,
// ranking picks, registration from the hub, attendance and the two report pages.

import com.sun.net.httpserver.HttpExchange;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Commands of the agenda tab. Agendas are "agenda.<id>" rows (a ranking agenda's candidates are
 * "agenda.<id>_<sub>" rows), registrations "registration.<register_id>" rows; a vote is kept as
 * "vote.<register_id>.<agenda>_<sub>=<1|2|3>" and a ranking pick as
 * "pick.<register_id>.<agenda>_<sub>=Y".
 */
class AgendaCommands {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Choice names by vote_result_id 1, 2, 3. */
    static final String[] CHOICES = {"approve", "disapprove", "abstain"};
    /** Fields of an agenda row that go into its AgendaAndVote as they are. */
    static final String[] AGENDA_FIELDS = {"agenda_title_th", "agenda_title_en", "level", "vote_type_id",
            "choice_number", "start_vote_online", "end_status", "show_report", "show_qa", "agenda_reserve",
            "recheck_number"};

    final Data data;

    /** The agenda helpers alone, for another area that answers its own commands from them. */
    AgendaCommands(Data data) {
        this.data = data;
    }

    AgendaCommands(BackendStandIn s) {
        this(s.data);
        s.command("47008", r -> listAgenda(r.header("account_id"), r.header("register_id")));
        s.command("47010", r -> listAgenda(r.p(0), ""));
        s.command("47007", r -> voteAll(r.p));
        s.command("47009", r -> voteHolder(r.p));
        s.command("42028", r -> voteRanking(r.p, r.header("account_id")));
        s.command("43029", r -> agendaObserve(r.p(0)));
        s.command("47006", r -> register(r.p));
        s.command("40134", r -> String.valueOf(attendees(r.p(0), false).size()));
        s.route("GET", "/MeetingDetail/MeetingAgendaVote.aspx", this::agendaVotePage);
        s.route("GET", "/MeetingDetail/MeetingParticipant.aspx", this::participantPage);
        s.staff("close_vote", form -> {
            String row = "agenda." + form.get("agenda_id") + ".";
            data.put(row + "start_vote_online", "N");
            data.put(row + "end_status", "Y");
            data.put(row + "end_timestamp", LocalDateTime.now().format(TIME));
            return "voting on agenda " + form.get("agenda_id") + " closed";
        });
        s.staff("registration", form -> {
            data.put("meeting." + form.get("meeting_id") + ".time_register_status", form.get("open"));
            return "registration of meeting " + form.get("meeting_id") + " open: " + form.get("open");
        });
    }

    /**
     * 47008 (account, or an offline user's register id, from the request headers) and 47010
     * "<account>|<meeting>|<company>|<register timestamp>": {"ListAgenda": ListAgenda} of the
     * caller's meeting, each agenda with the caller's registrations and their stored choices.
     */
    String listAgenda(String account, String register) {
        Map<String, Map<String, String>> holders = holders(account, register);
        Map<String, String> a = data.rows("account").containsKey(account) ? data.rows("account").get(account)
                : offlineRegistrations().get(register);
        if (a == null) {
            return "0|" + data.get("text.login_not_found");
        }
        String meetingId = a.get("meeting_id");
        Map<String, String> m = data.rows("meeting").getOrDefault(meetingId, Map.of());
        List<Object> agendas = new ArrayList<>();
        data.rows("agenda").forEach((id, row) -> {
            if (meetingId.equals(row.get("meeting_id")) && !id.contains("_")) {
                agendas.add(agenda(id, "0", row, row, holders));
            }
        });
        long shares = holders.values().stream().mapToLong(h -> Long.parseLong(h.get("share"))).sum();
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("meeting_id", meetingId);
        o.put("meeting_name_th", m.getOrDefault("meeting_title_th", ""));
        o.put("meeting_name_en", m.getOrDefault("meeting_title_en", ""));
        o.put("meeting_type_id", m.getOrDefault("meeting_type_id", ""));
        o.put("venue", m.getOrDefault("venue", ""));
        o.put("signature", m.getOrDefault("signature", ""));
        o.put("share", holders.isEmpty() ? a.getOrDefault("q_share", "0") : String.valueOf(shares));
        o.put("shareInShareHolder", String.valueOf(shares));
        o.put("num_user_vote", String.valueOf(holders.size()));
        o.put("ListAgendaAndVote", agendas);
        return Json.write(Map.of("ListAgenda", o));
    }

    /**
     * One AgendaAndVote: the row's fields, whether it takes votes now, the choice names, and for
     * each registration of the account its share and stored choice (a ranking agenda lists its
     * candidates in ListAgendaSub, each with the holders' picks).
     */
    Map<String, Object> agenda(String id, String sub, Map<String, String> row, Map<String, String> top,
                               Map<String, Map<String, String>> holders) {
        Map<String, Object> o = Data.pick(null, null, top, AGENDA_FIELDS);
        o.putAll(Data.pick(null, null, row, new String[]{"agenda_title_th", "agenda_title_en"}));
        o.put("agenda_id", id);
        o.put("agenda_sub_id", sub);
        boolean open = open(top);
        o.put("permission_click_all", open ? "Y" : "N");
        o.put("is_default", "N");
        o.put("Default_vote_id", "0");
        o.put("level_sub", sub);
        Map<String, Object> other = new LinkedHashMap<>();
        other.put("vote_only_one", top.getOrDefault("vote_only_one", "N"));
        o.put("data_other", other);
        long[] sums = new long[4];
        List<Object> userVotes = new ArrayList<>();
        String key = id + "_" + sub;
        String common = null;
        for (Map.Entry<String, Map<String, String>> h : holders.entrySet()) {
            String vote = data.get("vote." + h.getKey() + "." + key);
            String share = h.getValue().get("share");
            Map<String, Object> u = Data.pick(h.getKey(), "register_id", h.getValue(),
                    new String[]{"name", "register_type", "account_id"});
            u.put("agenda_id", id);
            u.put("agenda_sub_id", sub);
            u.put("total_sum", share);
            for (int c = 1; c <= 3; c++) {
                String counted = String.valueOf(c).equals(vote) ? share : "0";
                u.put(CHOICES[c - 1], counted);
                u.put(CHOICES[c - 1] + "_share_holder_vote", counted);
                u.put(CHOICES[c - 1] + "_proxy_holder_vote", "0");
                sums[c] += Long.parseLong(counted);
            }
            sums[0] += Long.parseLong(share);
            u.put("voided_ballot", "0");
            u.put("check_user_vote", vote.isEmpty() ? "N" : "Y");
            u.put("status_register", "Y");
            u.put("permission_click", open ? "Y" : "N");
            u.put("choose_vote_ranking", data.has("pick." + h.getKey() + "." + key) ? "Y" : "N");
            userVotes.add(u);
            common = common == null || common.equals(vote) ? vote : "";
        }
        for (int c = 1; c <= 3; c++) {
            o.put(CHOICES[c - 1] + "_name", data.get("text." + CHOICES[c - 1] + "_name"));
            o.put(CHOICES[c - 1], String.valueOf(sums[c]));
        }
        o.put("total_sum", String.valueOf(sums[0]));
        o.put("ListUserVote", userVotes);
        List<Object> subs = new ArrayList<>();
        String picked = "";
        if (row == top) {
            for (Map.Entry<String, Map<String, String>> s : data.rows("agenda").entrySet()) {
                if (s.getKey().startsWith(id + "_")) {
                    String subId = s.getKey().substring(id.length() + 1);
                    subs.add(agenda(id, subId, s.getValue(), top, holders));
                    if (!holders.isEmpty() && holders.keySet().stream().allMatch(r -> data.has("pick." + r + "." + id + "_" + subId))) {
                        picked = String.valueOf(subs.size());
                    }
                }
            }
            common = "5".equals(top.get("vote_type_id")) ? picked : common;
        }
        o.put("ListAgendaSub", subs);
        o.put("All_vote_id", common == null ? "" : common);
        o.put("check_user_vote", holders.keySet().stream().anyMatch(r -> voted(r, id)) ? "Y" : "N");
        return o;
    }

    /** Whether the agenda row takes votes now. */
    static boolean open(Map<String, String> agenda) {
        return "Y".equals(agenda.get("start_vote_online")) && !"Y".equals(agenda.get("end_status"));
    }

    /** Whether the registration has a vote or a pick on the agenda or one of its candidates. */
    boolean voted(String register, String agenda) {
        return data.values.keySet().stream().anyMatch(k -> k.startsWith("vote." + register + "." + agenda + "_")
                || k.startsWith("pick." + register + "." + agenda + "_"));
    }

    /** The registrations of an account, by register_id (none before it registers). */
    Map<String, Map<String, String>> holders(String account) {
        Map<String, Map<String, String>> holders = new LinkedHashMap<>();
        data.rows("registration").forEach((id, row) -> {
            if (account.equals(row.get("account_id"))) {
                holders.put(id, row);
            }
        });
        return holders;
    }

    /**
     * The registrations that a request speaks for: an offline user's own by its register id, when
     * the account is empty or the offline user's; else the account's.
     */
    Map<String, Map<String, String>> holders(String account, String register) {
        Map<String, String> offline = offlineRegistrations().get(register);
        if (offline == null || !account.isEmpty() && !account.equals(offline.get("account_id"))) {
            return holders(account);
        }
        return new LinkedHashMap<>(Map.of(register, offline));
    }

    /**
     * The offline (pre-registered) users whose registration is done (status Y, no draft), by
     * register_id, as registrations: their q_ordinary_share is the share.
     */
    Map<String, Map<String, String>> offlineRegistrations() {
        Map<String, Map<String, String>> list = new LinkedHashMap<>();
        data.rows("offline").forEach((id, row) -> {
            if ("Y".equals(row.get("status")) && "N".equals(row.get("draft"))) {
                Map<String, String> r = new LinkedHashMap<>(row);
                r.put("share", row.get("q_ordinary_share"));
                list.put(id, r);
            }
        });
        return list;
    }

    /**
     * Why a vote on the agenda by these registrations is refused ("0|<message>"), or null: the
     * agenda is unknown or not open, the account has no registration, or it takes one vote only
     * and has it.
     */
    String refusal(String agenda, Map<String, Map<String, String>> holders) {
        Map<String, String> row = data.rows("agenda").get(agenda);
        if (row == null || !open(row)) {
            return "0|" + data.get("text.vote_closed");
        }
        if (holders.isEmpty()) {
            return "0|" + data.get("text.not_registered");
        }
        if ("Y".equals(row.get("vote_only_one")) && holders.keySet().stream().anyMatch(r -> voted(r, agenda))) {
            return "0|" + data.get("text.already_voted");
        }
        return null;
    }

    /** Stores the choice (1 approve, 2 disapprove, 3 abstain) of each registration. */
    String vote(Map<String, Map<String, String>> holders, String agenda, String sub, String choice) {
        String refused = refusal(agenda, holders);
        if (refused != null) {
            return refused;
        }
        if (!choice.matches("[123]")) {
            return "0|unknown choice " + choice;
        }
        holders.keySet().forEach(r -> data.put("vote." + r + "." + agenda + "_" + sub, choice));
        return "1|" + data.get("text.vote_ok");
    }

    /** 47007 "<meeting>|<account>|<agenda>|<sub>|<choice>|<share>|0|<company>": every registration of the account. */
    String voteAll(String[] p) {
        return vote(holders(p[1]), p[2], p[3], p[4]);
    }

    /**
     * 47009 "<meeting>|<account>|<agenda>|<sub>|<choice>|<share>|<vote type>|<company>|<register_id>":
     * the one registration, which must be the account's (or the offline user's own).
     */
    String voteHolder(String[] p) {
        Map<String, Map<String, String>> holders = holders(p[1], p[8]);
        holders.keySet().retainAll(List.of(p[8]));
        return vote(holders, p[2], p[3], p[4]);
    }

    /**
     * 42028 "<meeting>|<agenda>|<sub>|<register_id or 0>" (0: every registration of the account
     * in the headers): picks the candidate, or takes the pick back; a one-choice agenda moves the
     * pick, past choice_number a new pick is refused.
     */
    String voteRanking(String[] p, String account) {
        Map<String, Map<String, String>> holders = holders(account, p[3]);
        if (!p[3].equals("0")) {
            holders.keySet().retainAll(List.of(p[3]));
        }
        String refused = refusal(p[1], holders);
        if (refused != null) {
            return refused;
        }
        int max = Integer.parseInt(data.rows("agenda").get(p[1]).get("choice_number"));
        for (String r : holders.keySet()) {
            String pick = "pick." + r + "." + p[1] + "_" + p[2];
            List<String> picks = new ArrayList<>(data.values.keySet());
            picks.removeIf(k -> !k.startsWith("pick." + r + "." + p[1] + "_"));
            if (max == 1) {
                picks.forEach(data.values::remove);
                data.put(pick, "Y");
            } else if (picks.contains(pick)) {
                data.values.remove(pick);
            } else if (picks.size() >= max) {
                return "0|" + data.get("text.max_choice");
            } else {
                data.put(pick, "Y");
            }
        }
        return "1|" + data.get("text.vote_ok");
    }

    /** 43029 "<meeting>": JSON array of classes/AgendaObserve, the meeting itself first (ismeeting Y). */
    String agendaObserve(String meetingId) {
        Map<String, String> m = data.rows("meeting").getOrDefault(meetingId, Map.of());
        List<Object> list = new ArrayList<>();
        Map<String, String> meetingRow = new LinkedHashMap<>(Map.of("level", "0", "agenda_title_th", "",
                "agenda_title_en", "", "agenda_reserve", "N", "end_status", "N"));
        list.add(observe("0", meetingRow, m, meetingId, "Y"));
        data.rows("agenda").forEach((id, row) -> {
            if (meetingId.equals(row.get("meeting_id")) && !id.contains("_")) {
                list.add(observe(id, row, m, meetingId, "N"));
            }
        });
        return Json.write(list);
    }

    /** One AgendaObserve entry. */
    static Map<String, Object> observe(String id, Map<String, String> row, Map<String, String> m, String meetingId, String isMeeting) {
        Map<String, Object> o = Data.pick(id, "agenda_id", row, new String[]{"agenda_title_th", "agenda_title_en",
                "agenda_reserve", "show_report", "show_qa", "end_status", "level"});
        o.put("agenda_sub_id", "0");
        o.put("level_sub", "0");
        o.put("meeting_id", meetingId);
        o.put("meeting_name_th", m.getOrDefault("meeting_title_th", ""));
        o.put("meeting_name_en", m.getOrDefault("meeting_title_en", ""));
        o.put("venue", m.getOrDefault("venue", ""));
        o.put("ismeeting", isMeeting);
        return o;
    }

    /**
     * 47006 "<company>|<meeting>|<account>|<1 or proxy type>|<signature, base64>": registers the
     * account for the meeting while registration is open ("1|<message>"), else "0|<reason>".
     */
    String register(String[] p) {
        Map<String, String> a = data.rows("account").get(p[2]);
        if (a == null || !p[1].equals(a.get("meeting_id"))) {
            return "0|" + data.get("text.login_not_found");
        }
        if (!"Y".equals(data.get("meeting." + p[1] + ".time_register_status"))) {
            return "0|" + data.get("text.register_closed");
        }
        if (holders(p[2]).isEmpty()) {
            int id = data.rows("registration").keySet().stream().mapToInt(Integer::parseInt).max().orElse(9000) + 1;
            String now = LocalDateTime.now().format(TIME);
            String row = "registration." + id + ".";
            data.put(row + "account_id", p[2]);
            data.put(row + "meeting_id", p[1]);
            data.put(row + "name", a.get("n_title") + a.get("n_first") + " " + a.get("n_last"));
            data.put(row + "share", a.getOrDefault("q_share", "0"));
            data.put(row + "register_type", "SHAREHOLDER");
            data.put(row + "register_timestamp", now);
            data.put(row + "_signature", p.length > 4 ? p[4] : "");
            data.put("account." + p[2] + ".register_id", String.valueOf(id));
            data.put("account." + p[2] + ".register_timestamp", now);
        }
        data.put("account." + p[2] + ".status_register", "Y");
        return "1|" + data.get("text.register_ok");
    }

    /**
     * The meeting's registrations, the offline users' among them; with atStart only those made
     * before the meeting began.
     */
    Map<String, Map<String, String>> attendees(String meetingId, boolean atStart) {
        String start = data.get("meeting." + meetingId + ".meeting_date_time");
        Map<String, Map<String, String>> list = new LinkedHashMap<>();
        Map<String, Map<String, String>> all = data.rows("registration");
        all.putAll(offlineRegistrations());
        all.forEach((id, row) -> {
            if (meetingId.equals(row.get("meeting_id")) && (!atStart || row.get("register_timestamp").compareTo(start) <= 0)) {
                list.put(id, row);
            }
        });
        return list;
    }

    /** GET MeetingAgendaVote.aspx?agenda_id&agenda_sub_id&meeting_id...: the stored votes of the agenda, totalled. */
    void agendaVotePage(HttpExchange ex) throws Exception {
        Map<String, String> q = BackendStandIn.form(ex.getRequestURI().getRawQuery());
        Map<String, String> agenda = data.rows("agenda").getOrDefault(q.get("agenda_id"), Map.of());
        long[] sums = new long[4];
        attendees(q.getOrDefault("meeting_id", ""), false).forEach((id, row) -> {
            String vote = data.get("vote." + id + "." + q.get("agenda_id") + "_" + q.getOrDefault("agenda_sub_id", "0"));
            sums[vote.isEmpty() ? 0 : Integer.parseInt(vote)] += Long.parseLong(row.get("share"));
        });
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h2>")
                .append(agenda.getOrDefault("agenda_title_th", "")).append("<br>").append(agenda.getOrDefault("agenda_title_en", ""))
                .append("</h2><table>");
        for (int c = 1; c <= 3; c++) {
            html.append("<tr><td>").append(data.get("text." + CHOICES[c - 1] + "_name")).append("</td><td>").append(sums[c]).append("</td></tr>");
        }
        html.append("<tr><td>").append(data.get("text.not_voted")).append("</td><td>").append(sums[0]).append("</td></tr></table></body></html>");
        BackendStandIn.reply(ex, 200, "text/html; charset=utf-8", html.toString());
    }

    /**
     * GET MeetingParticipant.aspx?meeting_id&shareholderonline[&param=1]: the attendees (param=1:
     * those registered before the meeting began) with their shares, and the totals.
     */
    void participantPage(HttpExchange ex) throws Exception {
        Map<String, String> q = BackendStandIn.form(ex.getRequestURI().getRawQuery());
        Map<String, Map<String, String>> list = attendees(q.getOrDefault("meeting_id", ""), "1".equals(q.get("param")));
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><table>");
        long shares = 0;
        for (Map<String, String> row : list.values()) {
            html.append("<tr><td>").append(row.get("name")).append("</td><td>").append(row.get("share")).append("</td></tr>");
            shares += Long.parseLong(row.get("share"));
        }
        html.append("</table><p>").append(data.get("text.attendees")).append(": ").append(list.size()).append(", ")
                .append(shares).append("</p><p>online: ").append(q.getOrDefault("shareholderonline", "")).append("</p></body></html>");
        BackendStandIn.reply(ex, 200, "text/html; charset=utf-8", html.toString());
    }
}
