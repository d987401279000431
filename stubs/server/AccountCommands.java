// Part of the backend stand-in (stubs/server/BackendStandIn.java): the account's session end
// (logouts) and the members of a consolidated (group) login.

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Commands of logging out and of a group account's member list. */
class AccountCommands {
    /** Fields of classes/UserMultiUser, the rows of 47002. */
    static final String[] MEMBER_FIELDS = {"group_account_id", "register_id", "meeting_id", "q_share", "name",
            "titlename", "fname", "lname", "participant_type", "status", "status_detail", "proxy_type_id",
            "register_type", "proxy_user_id", "group_titlename", "group_fname", "group_lname", "group_name"};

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
     * (logout.<kind>.<meeting>.<id>) and answers "1|<message>".
     */
    String logout(String kind, String meeting, String id) {
        if (id.isEmpty()) {
            return "0|" + data.get("text.logout_unknown");
        }
        data.put("logout." + kind + "." + meeting + "." + id, LocalDateTime.now().toString());
        return "1|" + data.get("text.logout_ok");
    }

    /**
     * 47002 "<meeting_id>|<account_id>": "1|[UserMultiUser]" with the rows of the group that the
     * account owns or belongs to in the meeting, the owner's row first; "0|<message>" when it is
     * in no group there.
     */
    String listMembers(String meeting, String account) {
        Map<String, Map<String, String>> members = data.rows("member");
        Map<String, String> own = members.get(account);
        if (own == null || !meeting.equals(own.get("meeting_id"))) {
            return "0|" + data.get("text.member_none");
        }
        String group = own.get("group_account_id");
        List<Object> list = new ArrayList<>();
        members.forEach((id, row) -> {
            if (group.equals(row.get("group_account_id")) && meeting.equals(row.get("meeting_id"))) {
                list.add(id.equals(group) ? 0 : list.size(), Data.pick(id, "account_id", row, MEMBER_FIELDS));
            }
        });
        return "1|" + Json.write(list);
    }

    /**
     * 47004 "<meeting_id>|<member account_id>": takes the member out of its group, so the next
     * 47002 omits it; "0|<message>" for a group's owner or an account in no group of the meeting.
     */
    String removeMember(String meeting, String account) {
        Map<String, String> row = data.rows("member").get(account);
        if (row == null || !meeting.equals(row.get("meeting_id"))) {
            return "0|" + data.get("text.member_none");
        }
        if (account.equals(row.get("group_account_id"))) {
            return "0|" + data.get("text.member_owner");
        }
        data.values.keySet().removeIf(k -> k.startsWith("member." + account + "."));
        return "1|" + data.get("text.member_removed");
    }
}
