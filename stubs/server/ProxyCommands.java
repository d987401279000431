// Part of the backend stand-in (stubs/server/BackendStandIn.java): proxies.

import java.util.Map;

/** Commands of handing over a proxy. */
class ProxyCommands {
    final Data data;

    ProxyCommands(BackendStandIn s) {
        data = s.data;
        s.command("40118", r -> proxyStatus(r.p));
    }

    /**
     * 40118 "<meeting_id>|<register_id>|<proxy_id>|0" (current app) or
     * "<meeting_id>|<account_id>|<company_id>|<proxy_id>" (older app): "1|<json>" with the
     * account's proxy status ("" when it handed over none), or "0|<message>".
     */
    String proxyStatus(String[] p) {
        for (Map.Entry<String, Map<String, String>> e : data.rows("account").entrySet()) {
            Map<String, String> a = e.getValue();
            if (p[0].equals(a.get("meeting_id")) && (p[1].equals(e.getKey()) || p[1].equals(a.get("register_id")))) {
                Map<String, Object> o = Data.pick(null, null, a, new String[]{"accept_terms_proxy", "status_proxy_offline"});
                o.put("status", a.getOrDefault("proxy_status", ""));
                o.put("status_detail", a.getOrDefault("proxy_status_detail", ""));
                o.put("type_proxy", a.getOrDefault("proxy_type", ""));
                o.put("description", a.getOrDefault("proxy_description", ""));
                o.put("participant_id", a.getOrDefault("proxy_participant_id", ""));
                return "1|" + Json.write(o);
            }
        }
        return "0|" + data.get("text.login_not_found");
    }
}
