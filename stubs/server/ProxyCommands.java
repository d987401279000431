// Part of the backend stand-in (stubs/server/BackendStandIn.java): proxies (the account's proxy
// and its status).

import java.util.Map;

/** Commands of handing over a proxy. */
class ProxyCommands {
    /** Fields of classes/ProxyStatus that 40118 sends. */
    static final String[] STATUS_FIELDS = {"status", "status_detail", "type_proxy", "accept_terms_proxy",
            "participant_id", "description"};

    final Data data;

    ProxyCommands(BackendStandIn s) {
        data = s.data;
        s.command("40118", r -> proxyStatus(r.p(0), r.p(1)));
    }

    /**
     * 40118 "<meeting_id>|<account_id>|<company_id>|0": "1|<ProxyStatus json>" of the proxy that
     * the account gave in the meeting (a proxy row with its account_id and meeting_id), or with
     * status "" when it gave none.
     */
    String proxyStatus(String meeting, String account) {
        for (Map<String, String> row : data.rows("proxy").values()) {
            if (account.equals(row.get("account_id")) && meeting.equals(row.get("meeting_id"))) {
                return "1|" + Json.write(Data.pick(null, null, row, STATUS_FIELDS));
            }
        }
        return "1|" + Json.write(Data.pick(null, null, Map.of(), STATUS_FIELDS));
    }
}
