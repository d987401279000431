// Part of the backend stand-in (stubs/server/BackendStandIn.java): the account's session end
// (logouts) and the members of a consolidated (group) login.

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Commands of logging out and of a group account's member list. */
class AccountCommands {
    final Data data;

    AccountCommands(BackendStandIn s) {
        data = s.data;
        s.command("42006", r -> logout("account", r.p(1), r.p(2)));
        s.command("50009", r -> logout("observer", r.p(0), r.p(1)));
        s.command("50037", r -> logout("register", r.p(1), r.p(2)));
        s.command("47002", r -> listMembers(r.p(0), r.p(1)));
        s.command("47004", r -> removeMember(r.p(0), r.p(1)));
    }

    /**
     * 42006 "OUT|<meeting_id>|<account_id>", 50009 "<meeting_id>|<meeting_observer_id>", 50037
     * "OUT|<meeting_id>|<register_id>": records when the session of that id ended in the meeting
     * (logout.<kind>.<meeting>.<id>), ends its session (its device row goes), and answers
     * "1|<message>".
     */
    String logout(String kind, String meeting, String id) {
        if (id.isEmpty()) {
            return "0|" + data.get("text.logout_unknown");
        }
        data.put("logout." + kind + "." + meeting + "." + id, LocalDateTime.now().toString());
        data.values.keySet().removeIf(k -> k.startsWith("device." + kind + "-" + id + "."));
        return "1|" + data.get("text.logout_ok");
    }

    /**
     * 47002 "<meeting_id>|<account_id>": "1|[UserMultiUser]" of the group that the account owns
     * (status_multiuser set) or was added to (_group, by 47001) in the meeting, the owner's row
     * first; "0|<message>" when it is in no group there.
     */
    String listMembers(String meeting, String account) {
        Map<String, Map<String, String>> accounts = data.rows("account");
        Map<String, String> a = accounts.get(account);
        if (a == null || !meeting.equals(a.get("meeting_id"))
                || a.getOrDefault("_group", "").isEmpty() && a.getOrDefault("status_multiuser", "").isEmpty()) {
            return "0|" + data.get("text.member_none");
        }
        String group = a.getOrDefault("_group", "").isEmpty() ? account : a.get("_group");
        List<Object> list = new ArrayList<>();
        list.add(member(group, group, accounts.get(group)));
        accounts.forEach((id, row) -> {
            if (group.equals(row.get("_group")) && !id.equals(group) && meeting.equals(row.get("meeting_id"))) {
                list.add(member(id, group, row));
            }
        });
        return "1|" + Json.write(list);
    }

    /**
     * The UserMultiUser row of an account of a group: a holder by its own name (SHARE_HOLDER), a
     * proxy by the proxy's name with the grantor's as group_name (PROXY_A, or PROXY_B for proxy
     * type 2).
     */
    static Map<String, Object> member(String id, String group, Map<String, String> a) {
        boolean proxy = "proxy_direct".equals(a.get("_login_type"));
        Map<String, Object> o = Data.pick(id, "account_id", a, new String[]{"register_id", "meeting_id",
                "status", "status_detail", "proxy_type_id", "proxy_user_id"});
        String title = a.getOrDefault(proxy ? "proxy_title" : "n_title", "");
        String first = a.getOrDefault(proxy ? "proxy_fname" : "n_first", "");
        String last = a.getOrDefault(proxy ? "proxy_lname" : "n_last", "");
        o.put("group_account_id", group);
        o.put("q_share", a.getOrDefault("q_share", a.getOrDefault("q_ordinary_share", "")));
        o.put("participant_type", a.getOrDefault("_login_type", ""));
        o.put("register_type", !proxy ? "SHARE_HOLDER" : "2".equals(a.get("proxy_type_id")) ? "PROXY_B" : "PROXY_A");
        o.put("name", title + first + " " + last);
        o.put("titlename", proxy ? "" : title);
        o.put("fname", proxy ? "" : first);
        o.put("lname", proxy ? "" : last);
        o.put("group_titlename", proxy ? title : "");
        o.put("group_fname", proxy ? first : "");
        o.put("group_lname", proxy ? last : "");
        o.put("group_name", proxy ? a.getOrDefault("name", "") : "");
        return o;
    }

    /**
     * 47004 "<meeting_id>|<member account_id>": takes the member out of its group, so the next
     * 47002 omits it; "0|<message>" for a group's owner or an account in no group of the meeting.
     */
    String removeMember(String meeting, String account) {
        Map<String, String> a = data.rows("account").get(account);
        if (a == null || !meeting.equals(a.get("meeting_id")) || a.getOrDefault("_group", "").isEmpty()) {
            return "0|" + data.get(a != null && !a.getOrDefault("status_multiuser", "").isEmpty()
                    ? "text.member_owner" : "text.member_none");
        }
        data.values.remove("account." + account + "._group");
        data.put("account." + account + ".status_multiuser", "");
        return "1|" + data.get("text.member_removed");
    }
}
