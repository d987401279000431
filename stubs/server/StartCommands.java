// Part of the backend stand-in (stubs/server/BackendStandIn.java): the start of the app (version,
// config, terms of service) and the choice of a meeting (types, meetings, participant types).

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Commands of the start and of choosing a meeting. */
class StartCommands {
    /** Fields of classes/Company, the rows of 50001. */
    static final String[] COMPANY_FIELDS = {"meeting_id", "meeting_type_id", "meeting_title_th",
            "meeting_title_en", "venue", "meeting_date_time", "symbol", "kyc_device_limit", "title_th",
            "title_en", "company_id", "condo_number", "color_theme", "color_theme_sub",
            "time_pending_verify", "secret_meeting"};

    final Data data;

    StartCommands(BackendStandIn s) {
        data = s.data;
        s.command("00000", r -> appVersion(r.p));
        s.command("43028", r -> setupConfig());
        s.command("50013", r -> checkChangeTerms(r.param));
        s.command("50016", r -> acceptTermsVersion(r.param));
        s.command("43022", r -> meetingTypes());
        s.command("50001", r -> meetings(r.p));
        s.command("50002", r -> participantTypes(r.p));
    }

    /** 00000 "android|<version>": AppVersion JSON; client_app_version echoes the sent version. */
    String appVersion(String[] p) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("latest_app_version", data.get("app.latest_app_version"));
        o.put("msg", data.get("app.msg"));
        o.put("force_update_application", Boolean.parseBoolean(data.get("app.force_update_application")));
        o.put("update_application_uri", data.get("app.update_application_uri"));
        o.put("client_app_version", p.length > 1 ? p[1] : "");
        return Json.write(o);
    }

    /** 43028: every config.* value as one JSON object (redis host and port, channels, flags). */
    String setupConfig() {
        return Json.write(new LinkedHashMap<>(data.group("config")));
    }

    /** 50013 "<uuid>": TermsChange JSON; lasted is "Y" when the uuid accepted the current version. */
    String checkChangeTerms(String uuid) {
        String version = data.get("terms.version");
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("lasted", version.equals(data.get("accepted." + uuid)) ? "Y" : "N");
        o.put("detail", data.get("terms.detail"));
        o.put("version", version);
        o.put("url_th", data.get("terms.url_th"));
        o.put("url_en", data.get("terms.url_en"));
        o.put("active", data.get("terms.active"));
        return Json.write(o);
    }

    /** 50016 {"uuid":..,"version":..}: records the version the device accepted. */
    String acceptTermsVersion(String param) {
        String uuid = Json.field(param, "uuid");
        String version = Json.field(param, "version");
        if (uuid.isEmpty() || version.isEmpty()) {
            return "0|uuid and version are required";
        }
        data.put("accepted." + uuid, version);
        return "1|accepted version " + version;
    }

    /** 43022: JSON array of classes/MeetingType. */
    String meetingTypes() {
        List<Object> list = new ArrayList<>();
        data.rows("meeting_type").forEach((id, row) -> {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("meeting_type_id", id);
            o.put("title_en", row.getOrDefault("title_en", ""));
            o.put("title_th", row.getOrDefault("title_th", ""));
            list.add(o);
        });
        return Json.write(list);
    }

    /**
     * 50001 "<meeting_type_id>[|Y]": JSON array of classes/Company of that type; hidden meetings
     * only with "|Y".
     */
    String meetings(String[] p) {
        boolean withHidden = p.length > 1 && p[1].equals("Y");
        List<Object> list = new ArrayList<>();
        data.rows("meeting").forEach((id, row) -> {
            if (row.getOrDefault("meeting_type_id", "").equals(p[0])
                    && (withHidden || !"Y".equals(row.get("_hidden")))) {
                list.add(Data.pick(id, "meeting_id", row, COMPANY_FIELDS));
            }
        });
        return Json.write(list);
    }

    /** 50002 "<meeting_type_id>|<meeting_id>": JSON array of classes/ParticipantTypeItem. */
    String participantTypes(String[] p) {
        List<Object> list = new ArrayList<>();
        data.rows("participant_type").forEach((id, row) -> {
            if (row.getOrDefault("meeting_type_id", "").equals(p[0])) {
                list.add(new LinkedHashMap<>(row));
            }
        });
        return Json.write(list);
    }
}
