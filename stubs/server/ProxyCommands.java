// Part of the backend stand-in (stubs/server/BackendStandIn.java): proxies to a meeting's
// independent directors (the period, the directors, the PIN check, the documents, the staff's
// review) and the proxy terms pages.

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Commands of handing over a proxy and the staff requests that review one. */
class ProxyCommands {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Fields of classes/DependentDirecter (40113) kept in a director row. */
    static final String[] DIRECTOR_FIELDS = {"participant_type_id", "account_id", "title", "firstname",
            "lastname", "address", "zipcode", "level", "position"};
    /** Names under which the app sends a proxy's documents. */
    static final String KEYS = "personal_id_copy(_director)?|proxy_from_director|proxy_form|proxy_(director|personal)_\\d+";
    /** Names under which a proxy holder sends its documents. */
    static final String HOLDER_KEYS = "proxy_personal_id_copy|shareholder_personal_id_copy|proxy_personal_id_selfie|proxy_direct_\\d+";

    final Data data;

    ProxyCommands(BackendStandIn s) {
        data = s.data;
        s.command("40118", r -> proxyStatus(r.p(0), r.p(1)));
        s.command("40113", r -> directors(r.p(0)));
        s.command("40112", r -> giveProxy(r.p));
        s.command("40121", r -> giveProxyToPerson(r.p));
        s.command("40131", r -> acceptTerms(r.p(0), r.p(2)));
        s.command("40122", r -> storeDocument(data, r.p(0), r.p(1), r.p(5), Base64.getMimeDecoder().decode(r.p(4))));
        s.command("40129", r -> cancel(r.p(0), r.p(1)));
        s.command("50012", r -> proxyLimit(r.p(0), r.p(1), r.p(2)));
        s.command("51019", r -> nameInGroup(Json.object(r.param)));
        s.command("42010", r -> storeHolderDocument(data, r.p(0), r.p(1), r.p(5), Base64.getMimeDecoder().decode(r.p(4))));
        data.rows("meeting").keySet().forEach(id -> s.route("GET", "/Document_For_App/Doc/" + id + "/term_proxy_",
                ex -> BackendStandIn.reply(ex, 200, "text/html; charset=utf-8", terms(id, ex.getRequestURI().getPath()))));
        s.staff("approve_proxy", f -> decide(f.getOrDefault("account_id", ""), "A", ""));
        s.staff("refuse_proxy", f -> decide(f.getOrDefault("account_id", ""), "D", f.getOrDefault("remark", "")));
        s.staff("proxy", f -> describe(f.getOrDefault("account_id", "")));
    }

    /** The row prefix "account.<id>." of the account when it is in the meeting, else null. */
    String account(String meeting, String account) {
        return !meeting.isEmpty() && meeting.equals(data.get("account." + account + ".meeting_id")) ? "account." + account + "." : null;
    }

    /** Whether the account has a proxy that is waiting for review or approved. */
    boolean hasProxy(String row) {
        return data.get(row + "proxy_status").matches("[WA]");
    }

    /** Whether the meeting's proxy period (meeting.<id>.proxy_end; empty: no end) is over. */
    boolean periodOver(String meeting) {
        String end = data.get("meeting." + meeting + ".proxy_end");
        return !end.isEmpty() && LocalDateTime.now().isAfter(LocalDateTime.parse(end, TIME));
    }

    /**
     * 40118 "<meeting_id>|<account_id>|<company_id>|<0 or proxy_id>": "1|<json>" with the account's
     * proxy (status "" when it gave none, C cancelled, W waiting, A approved, D refused with the
     * staff's remark as status_detail), "1|<message>" when it has no proxy and the period is
     * over, or "0|<message>".
     */
    String proxyStatus(String meeting, String account) {
        String row = account(meeting, account);
        if (row == null) {
            return "0|" + data.get("text.login_not_found");
        }
        if (!data.get(row + "proxy_status").matches("[WAD]") && periodOver(meeting)) {
            return "1|" + data.get("text.proxy_time_out");
        }
        Map<String, Object> o = Data.pick(null, null, data.rows("account").get(account),
                new String[]{"accept_terms_proxy", "status_proxy_offline"});
        o.put("status", data.get(row + "proxy_status"));
        o.put("status_detail", data.get(row + "proxy_status_detail"));
        o.put("type_proxy", data.get(row + "proxy_type"));
        o.put("description", data.get(row + "proxy_description"));
        o.put("participant_id", data.get(row + "proxy_participant_id"));
        return "1|" + Json.write(o);
    }

    /** 40113 "<meeting_id>|<company_id>": "1|[DependentDirecter]" of the meeting's directors. */
    String directors(String meeting) {
        List<Object> list = new ArrayList<>();
        data.rows("director").forEach((id, d) -> {
            if (meeting.equals(d.get("meeting_id"))) {
                list.add(Data.pick(id, "participant_id", d, DIRECTOR_FIELDS));
            }
        });
        return "1|" + Json.write(list);
    }

    /** "<status>|<th>|<en>" of a "th / en" text. */
    String reply(String status, String text) {
        String[] t = data.get(text).split(" / ", 2);
        return status + "|" + t[0] + "|" + t[t.length - 1];
    }

    /**
     * 40112 "<meeting_id>|<account_id>|<company_id>|<participant_id>|<e-mail, Base64>|<proxy_user_id>|
     * <PIN>|<proxy type>": records the account's proxy to the director, waiting for review;
     * "1|<th>|<en>", or "0|<th>|<en>" for a wrong PIN, an unknown director, a proxy that exists
     * already or a period that is over.
     */
    String giveProxy(String[] p) {
        String row = account(p[0], p.length > 1 ? p[1] : "");
        if (row == null) {
            return reply("0", "text.login_not_found");
        }
        String director = "director." + (p.length > 3 ? p[3] : "") + ".";
        if (!data.get(row + "_pin").equals(p.length > 6 ? p[6] : "")) {
            return reply("0", "text.pin_wrong");
        }
        if (!data.get(director + "meeting_id").equals(p[0])) {
            return reply("0", "text.proxy_no_director");
        }
        String refused = waiting(row, p[0], p.length > 7 ? p[7] : "");
        if (refused != null) {
            return refused;
        }
        data.put(row + "proxy_participant_id", p[3]);
        data.put(row + "proxy_description", data.get(director + "title") + data.get(director + "firstname")
                + " " + data.get(director + "lastname"));
        data.put(row + "_proxy_email", new String(Base64.getMimeDecoder().decode(p[4]), StandardCharsets.UTF_8));
        return reply("1", "text.proxy_sent");
    }

    /**
     * 40121 "<meeting_id>|<account_id>|<company_id>|<e-mail>|<proxy_user_id>|<first name>|<last
     * name>|<phone>|<PIN>|<title>|<proxy type>" (the older app): records the account's proxy to
     * that person (participant "0", the person as the description's JSON), waiting for review;
     * "1|<th>|<en>", or "0|<th>|<en>" as 40112.
     */
    String giveProxyToPerson(String[] p) {
        String row = account(p[0], p.length > 1 ? p[1] : "");
        if (row == null || p.length < 11) {
            return reply("0", "text.login_not_found");
        }
        if (!data.get(row + "_pin").equals(p[8])) {
            return reply("0", "text.pin_wrong");
        }
        String refused = waiting(row, p[0], p[10]);
        if (refused != null) {
            return refused;
        }
        data.put(row + "proxy_participant_id", "0");
        Map<String, Object> person = new java.util.LinkedHashMap<>();
        String[][] fields = {{"title", p[9]}, {"name", p[5]}, {"surname", p[6]}, {"mobile_number", p[7]}, {"email", p[3]}};
        for (String[] f : fields) {
            person.put(f[0], f[1]);
        }
        data.put(row + "proxy_description", Json.write(person));
        data.put(row + "_proxy_email", p[3]);
        return reply("1", "text.proxy_sent");
    }

    /**
     * A new proxy of the account, of that type, waiting for review; the refusal when it has a
     * proxy already or the meeting's proxy period is over, else null.
     */
    String waiting(String row, String meeting, String type) {
        if (hasProxy(row)) {
            return reply("0", "text.proxy_exists");
        }
        if (periodOver(meeting)) {
            return reply("0", "text.proxy_time_out");
        }
        data.put(row + "proxy_status", "W");
        data.put(row + "proxy_status_detail", "");
        data.put(row + "proxy_type", type);
        return null;
    }

    /** 40131 "<account_id>|<proxy_user_id>|<meeting_id>": the account accepted the proxy terms. */
    String acceptTerms(String account, String meeting) {
        String row = account(meeting, account);
        if (row == null) {
            return "0|" + data.get("text.login_not_found");
        }
        data.put(row + "accept_terms_proxy", "Y");
        return "1|" + data.get("text.terms_ok");
    }

    /**
     * 40122 "<meeting_id>|<account_id>|<company_id>|<proxy_user_id>|<Base64>|<key>" and the upload
     * of a proxy's file: stores the document under its key with the account's proxy
     * (account.<id>._proxy_<key>); "1|<message>", or "0|<message>" for an account without a proxy
     * or another key.
     */
    static String storeDocument(Data data, String meeting, String account, String key, byte[] content) {
        String row = "account." + account + ".";
        if (meeting.isEmpty() || !meeting.equals(data.get(row + "meeting_id")) || !key.matches(KEYS)
                || !data.get(row + "proxy_status").matches("[WAD]")) {
            return "0|" + data.get("text.proxy_none");
        }
        data.put(row + "_proxy_" + key, Base64.getEncoder().encodeToString(content));
        return "1|" + data.get("text.proxy_document_saved");
    }

    /**
     * 42010 "<meeting_id>|<account_id>|<company_id>|<proxy_user_id>|<Base64>|<key>" and the upload
     * of a proxy holder's file: stores the document under its key with the account's latest
     * verification (42009); "1|<message>", or "0|<message>" for an account without one or another
     * key.
     */
    static String storeHolderDocument(Data data, String meeting, String account, String key, byte[] content) {
        String latest = null;
        for (Map.Entry<String, Map<String, String>> v : data.rows("verification").entrySet()) {
            if (account.equals(v.getValue().get("account_id")) && meeting.equals(v.getValue().get("meeting_id"))) {
                latest = v.getKey();
            }
        }
        if (latest == null || meeting.isEmpty() || !key.matches(HOLDER_KEYS)) {
            return "0|" + data.get("text.proxy_none");
        }
        data.put("verification." + latest + "." + key, Base64.getEncoder().encodeToString(content));
        return "1|" + data.get("text.proxy_document_saved");
    }

    /** 40129 "<account_id>|<meeting_id>": cancels the account's proxy and drops its documents. */
    String cancel(String account, String meeting) {
        String row = account(meeting, account);
        if (row == null || !hasProxy(row) && !data.get(row + "proxy_status").equals("D")) {
            return "0|" + data.get("text.proxy_none");
        }
        data.values.keySet().removeIf(k -> k.startsWith(row + "_proxy_"));
        data.put(row + "proxy_status", "C");
        data.put(row + "proxy_status_detail", "");
        return "1|" + data.get("text.proxy_cancelled");
    }

    /**
     * 50012 "<meeting_id>|<proxy's first name>|<last name>": {"pass","count","detail"}, whether the
     * person may hold one more proxy in the meeting: the proxies of that name that wait for review
     * or are approved (count) stay under the meeting's proxy_limit (empty: no limit).
     */
    String proxyLimit(String meeting, String first, String last) {
        long count = data.rows("account").values().stream().filter(a -> meeting.equals(a.get("meeting_id"))
                && first.equals(a.get("proxy_fname")) && last.equals(a.get("proxy_lname"))
                && a.getOrDefault("status", "").matches("[WA]")).count();
        String limit = data.get("meeting." + meeting + ".proxy_limit");
        boolean pass = limit.isEmpty() || count < Integer.parseInt(limit);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("pass", pass);
        o.put("count", String.valueOf(count));
        o.put("detail", pass ? "" : data.get("text.proxy_limit").replace("{limit}", limit));
        return Json.write(o);
    }

    /**
     * 51019 {"group_account_id","account_id","meeting_id","firstname","lastname"}: "1" when another
     * account of the group in the meeting already has a proxy of that name, else "0".
     */
    String nameInGroup(Map<String, Object> o) {
        String group = String.valueOf(o.get("group_account_id"));
        String account = String.valueOf(o.get("account_id"));
        boolean used = data.rows("account").entrySet().stream().anyMatch(e -> !e.getKey().equals(account)
                && String.valueOf(o.get("meeting_id")).equals(e.getValue().get("meeting_id"))
                && (group.equals(e.getValue().get("_group")) || group.equals(e.getKey()))
                && String.valueOf(o.get("firstname")).equals(e.getValue().get("proxy_fname"))
                && String.valueOf(o.get("lastname")).equals(e.getValue().get("proxy_lname")));
        return used ? "1" : "0";
    }

    /** The proxy terms page of /Document_For_App/Doc/<meeting>/term_proxy_<TH|EN>.html. */
    String terms(String meeting, String path) {
        String lang = path.contains("_EN") ? "EN" : "TH";
        return data.get("page.term_proxy_" + lang).replace("{title}",
                data.get("meeting." + meeting + ".title_" + lang.toLowerCase()));
    }

    /**
     * Staff requests approve_proxy (account_id) and refuse_proxy (account_id, remark): the staff's
     * decision on a proxy (waiting or decided before), A, or D with the remark that 40118 then gives.
     */
    String decide(String account, String status, String remark) {
        String row = "account." + account + ".";
        if (!data.get(row + "proxy_status").matches("[WAD]")) {
            return "0|account " + account + " has no proxy to review";
        }
        data.put(row + "proxy_status", status);
        data.put(row + "proxy_status_detail", remark);
        return "1|proxy of account " + account + " is now " + status;
    }

    /**
     * Staff request proxy (account_id): what the staff reviews, the account's proxy fields and its
     * documents by key as their kind and size, one "name=value" line each.
     */
    String describe(String account) {
        StringBuilder sb = new StringBuilder();
        data.rows("account").getOrDefault(account, Map.of()).forEach((name, value) -> {
            if (name.startsWith("_proxy_") && name.substring(7).matches(KEYS)) {
                byte[] bytes = Base64.getDecoder().decode(value);
                String head = new String(bytes, 0, Math.min(4, bytes.length), StandardCharsets.ISO_8859_1);
                String kind = head.startsWith("\u00ff\u00d8") ? "jpeg" : head.equals("\u0089PNG") ? "png"
                        : head.equals("%PDF") ? "pdf" : "data";
                sb.append(name.substring(7)).append('=').append(kind).append(' ').append(bytes.length).append(" bytes\n");
            } else if (name.matches("_?proxy_(status|status_detail|type|participant_id|description|email)|accept_terms_proxy")) {
                sb.append(name.replaceFirst("^_", "")).append('=').append(value).append('\n');
            }
        });
        return sb.toString();
    }
}
