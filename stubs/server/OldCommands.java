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

    final Data data;

    OldCommands(BackendStandIn s) {
        data = s.data;
        s.command("40001", r -> companies());
        s.command("40005", r -> companyMeeting(r.param));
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
     * of the company's meeting, or "0|<message>".
     */
    String companyMeeting(String company) {
        for (Map.Entry<String, Map<String, String>> e : data.rows("meeting").entrySet()) {
            Map<String, String> m = e.getValue();
            if (company.equals(m.get("company_id"))) {
                return e.getKey() + "|" + m.getOrDefault("time_pending_verify", "") + "|"
                        + m.getOrDefault("meeting_type_id", "") + "|" + m.getOrDefault("condo_number", "");
            }
        }
        return "0|" + data.get("text.meeting_not_found");
    }
}
