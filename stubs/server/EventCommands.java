// Part of the backend stand-in (stubs/server/BackendStandIn.java): the staff's events that reach
// the app on its Redis channels (live start and stop, a forced logout, an account update, the end
// of the meeting, a notice of the account's status) and the pushes that go with a notice, and the
// TAKEOVER that a login (40023) announces to the account's other devices.

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Staff requests that change the data and publish on the meeting's channels (the configured
 * prefix and the meeting id) or on TAKEOVER; each answers "1|<receivers>", and notify answers with
 * the push message as Firebase gets it.
 */
class EventCommands {
    final BackendStandIn s;
    final Data data;

    EventCommands(BackendStandIn s) {
        this.s = s;
        data = s.data;
        s.staff("live", this::live);
        s.staff("clear_user_login", this::clearUserLogin);
        s.staff("account_update", this::accountUpdate);
        s.staff("end_meeting", this::endMeeting);
        s.staff("notify", this::notify);
    }

    /** The meeting's channel of the configured name, e.g. agm_channel_android101. */
    String channel(String name, String meeting) {
        return data.get("config.name_channel_" + name) + meeting;
    }

    /**
     * live (meeting_id, status Y or N, optional live_th, live_en): starts or stops the meeting's
     * live, which 40011 then reports, and tells the app on the android channel.
     */
    String live(Map<String, String> f) throws IOException {
        String meeting = f.getOrDefault("meeting_id", "");
        if (!data.has("meeting." + meeting + ".meeting_type_id")) {
            return "0|" + data.get("text.meeting_not_found");
        }
        data.put("meeting." + meeting + ".meeting_status", f.getOrDefault("status", "N"));
        for (String url : new String[]{"live_th", "live_en"}) {
            if (f.containsKey(url)) {
                data.put("meeting." + meeting + "." + url, f.get(url));
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("meeting_id", meeting);
        m.put("meeting_status", data.get("meeting." + meeting + ".meeting_status"));
        return "1|" + s.publish(channel("android", meeting), Json.write(m));
    }

    /**
     * clear_user_login (meeting_id and account_id, or meeting_observer_id): ends the login of
     * that account or observer (its device and session go) and publishes
     * "<meeting>|<account>|<proxy>|<observer>" on the clear-user-login channel.
     */
    String clearUserLogin(Map<String, String> f) throws IOException {
        String meeting = f.getOrDefault("meeting_id", "");
        String observer = f.getOrDefault("meeting_observer_id", "0");
        boolean isObserver = !observer.equals("0");
        String id = isObserver ? observer : f.getOrDefault("account_id", "");
        Map<String, String> row = data.rows(isObserver ? "observer" : "account").get(id);
        if (row == null || !meeting.equals(row.get("meeting_id"))) {
            return "0|" + data.get("text.login_not_found");
        }
        data.values.keySet().removeIf(k -> k.startsWith("device." + (isObserver ? "observer-" : "account-") + id + "."));
        String account = isObserver ? row.getOrDefault("account_id", "0") : id;
        String proxy = isObserver ? "0" : row.getOrDefault("proxy_user_id", row.getOrDefault("proxy_id", "0"));
        return "1|" + s.publish(channel("clear_user_login", meeting), meeting + "|" + account + "|" + proxy + "|" + observer);
    }

    /**
     * account_update (meeting_id, account_id or meeting_observer_id, and the fields to change
     * with their new values): changes the row and publishes TAKEOVER
     * [{"mode":"account_update","meeting_id","account_id","meeting_observer_id"}].
     */
    String accountUpdate(Map<String, String> f) throws IOException {
        String meeting = f.getOrDefault("meeting_id", "");
        String observer = f.getOrDefault("meeting_observer_id", "0");
        String row = observer.equals("0") ? "account." + f.getOrDefault("account_id", "") : "observer." + observer;
        if (!meeting.equals(data.get(row + ".meeting_id"))) {
            return "0|" + data.get("text.login_not_found");
        }
        f.forEach((field, value) -> {
            if (!field.equals("meeting_id") && !field.equals("account_id") && !field.equals("meeting_observer_id")) {
                data.put(row + "." + field, value);
            }
        });
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("mode", "account_update");
        m.put("meeting_id", meeting);
        m.put("account_id", f.getOrDefault("account_id", ""));
        m.put("meeting_observer_id", observer.equals("0") ? "" : observer);
        return "1|" + s.publish("TAKEOVER", Json.write(List.of(m)));
    }

    /**
     * end_meeting (meeting_id): the meeting is over (not live any more) and TAKEOVER carries
     * [{"mode":"endmeeting","meeting_id","detail_th","detail_en"}] with the closing texts.
     */
    String endMeeting(Map<String, String> f) throws IOException {
        String meeting = f.getOrDefault("meeting_id", "");
        if (!data.has("meeting." + meeting + ".meeting_type_id")) {
            return "0|" + data.get("text.meeting_not_found");
        }
        data.put("meeting." + meeting + ".meeting_status", "N");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("mode", "endmeeting");
        m.put("meeting_id", meeting);
        m.put("detail_th", data.get("text.meeting_ended_th"));
        m.put("detail_en", data.get("text.meeting_ended_en"));
        return "1|" + s.publish("TAKEOVER", Json.write(List.of(m)));
    }

    /**
     * notify (meeting_id, noti_type, optional account_id, agenda_id): a notice to the meeting's
     * users with the title and body of notice.<noti_type>. A status notice (1 or 10) also goes on
     * the Web channel as {"noti_type","account_id","meeting_id"}. Answers with the push as
     * Firebase gets it to send to the meeting's topic: {"topic","notification":{"title",
     * "body"},"data":{"noti_type","meeting_id",...}}.
     */
    String notify(Map<String, String> f) throws IOException {
        String meeting = f.getOrDefault("meeting_id", "");
        String type = f.getOrDefault("noti_type", "");
        if (!data.has("notice." + type + ".title")) {
            return "0|no notice of type " + type;
        }
        Map<String, Object> fields = new LinkedHashMap<>(f);
        if (type.equals("1") || type.equals("10")) {
            s.publish(channel("Web", meeting), Json.write(fields));
        }
        Map<String, Object> notification = new LinkedHashMap<>();
        notification.put("title", data.get("notice." + type + ".title"));
        notification.put("body", data.get("notice." + type + ".body"));
        Map<String, Object> push = new LinkedHashMap<>();
        push.put("topic", meeting);
        push.put("notification", notification);
        push.put("data", fields);
        return Json.write(push);
    }

    /**
     * After a login's 40023 "<account>|<meeting>|<device id>|...": publishes TAKEOVER
     * [{"mode":"takeover","meeting_id","account_id","register_id","uuid"}] with that device's id,
     * so the account's other devices end their session; returns the 40023 reply.
     */
    static String takeOver(BackendStandIn s, String[] p, String reply) throws IOException {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("mode", "takeover");
        m.put("meeting_id", p.length > 1 ? p[1] : "");
        m.put("account_id", p[0]);
        m.put("register_id", s.data.get("account." + p[0] + ".register_id"));
        m.put("uuid", p.length > 2 ? p[2] : "");
        s.publish("TAKEOVER", Json.write(List.of(m)));
        return reply;
    }
}
