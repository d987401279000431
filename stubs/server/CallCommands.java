// Part of the backend stand-in (stubs/server/BackendStandIn.java): the call centre (hands up,
// requests to speak, video calls and their rooms, the questions page) and the staff's answers.

import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Commands of the call centre. Hands and requests to speak are "call" rows (type hand or video);
 * an accepted call gets a room (its streaming_id) that holds the staff's streams and the user's.
 */
class CallCommands {
    /** Fields of classes/StatusVideoCall kept in a call row. */
    static final String[] STATUS_FIELDS = {"account_id", "meeting_id", "agenda_id", "type", "status_call",
            "proxy_id", "register_id", "streaming_id", "meeting_observer_id"};
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final BackendStandIn s;
    final Data data;

    CallCommands(BackendStandIn s) {
        this.s = s;
        data = s.data;
        s.command("42045", r -> find("hand", "Y", r.p(0), r.p(1), r.p(2), "0", null) != null ? "Y" : "N");
        s.command("42046", this::raiseHand);
        s.command("42038", this::currentAgenda);
        s.command("42033", this::ask);
        s.command("42047", this::status);
        s.command("42040", this::receive);
        s.command("42037", this::hangUp);
        s.route("POST", "/webrtc/createToken/", this::createToken);
        s.route("PATCH", "/webrtc/rooms/", this::patchStream);
        s.route("POST", "/conference/", this::conference);
        s.route("GET", "/IRPLUSAGM/QandA.html", this::questionPage);
        s.staff("accept_call", f -> answer(f, "video", "W", "A"));
        s.staff("decline_call", f -> answer(f, "video", "W", "D"));
        s.staff("end_call", f -> answer(f, "video", "A", "E"));
        s.staff("lower_hand", f -> answer(f, "hand", "Y", "N"));
    }

    /** An observer id of "" stands for none, as "0" does. */
    static String observer(String id) {
        return id.isEmpty() ? "0" : id;
    }

    /**
     * The latest call row of the type (and status, agenda and proxy when not null) of a user of the
     * meeting, or null.
     */
    Map.Entry<String, Map<String, String>> find(String type, String status, String meeting, String account,
                                               String proxy, String observerId, String agenda) {
        Map.Entry<String, Map<String, String>> found = null;
        for (Map.Entry<String, Map<String, String>> e : data.rows("call").entrySet()) {
            Map<String, String> c = e.getValue();
            if (type.equals(c.get("type")) && meeting.equals(c.get("meeting_id")) && account.equals(c.get("account_id"))
                    && observer(observerId).equals(c.get("meeting_observer_id"))
                    && (status == null || status.equals(c.get("status_call")))
                    && (proxy == null || proxy.equals(c.get("proxy_id")))
                    && (agenda == null || agenda.equals(c.get("agenda_id")))) {
                found = e;
            }
        }
        return found;
    }

    /** Adds a call row with the next id and returns the id. */
    String add(String type, String status, String meeting, String account, String proxy, String observerId,
               String agenda, String question) {
        int id = 1;
        for (String key : data.rows("call").keySet()) {
            id = Math.max(id, Integer.parseInt(key) + 1);
        }
        String[][] fields = {{"type", type}, {"status_call", status}, {"meeting_id", meeting}, {"account_id", account},
                {"proxy_id", proxy}, {"meeting_observer_id", observer(observerId)}, {"agenda_id", agenda},
                {"register_id", data.get("account." + account + ".register_id")}, {"streaming_id", ""},
                {"question", question}, {"time", LocalDateTime.now().format(TIME)}};
        for (String[] f : fields) {
            data.put("call." + id + "." + f[0], f[1]);
        }
        return String.valueOf(id);
    }

    /** 42046 "<meeting_id>|<account_id>|<proxy_user_id>": raises the hand; "Y", its status now. */
    String raiseHand(BackendStandIn.Req r) {
        if (find("hand", "Y", r.p(0), r.p(1), r.p(2), "0", null) == null) {
            add("hand", "Y", r.p(0), r.p(1), r.p(2), "0", data.get("meeting." + r.p(0) + ".open_agenda_id"), "");
        }
        return "Y";
    }

    /**
     * 42038 "<meeting_id>|<account_id>|<proxy>|<observer id>": "1|<open agenda id or 0>|<title>|<the
     * user's call status there, N for none>", every field filled.
     */
    String currentAgenda(BackendStandIn.Req r) {
        String agenda = data.get("meeting." + r.p(0) + ".open_agenda_id");
        Map.Entry<String, Map<String, String>> call = agenda.isEmpty() ? null
                : find("video", null, r.p(0), r.p(1), null, r.p(3), agenda);
        String title = data.get("agenda." + agenda + ".agenda_title_th");
        return "1|" + (agenda.isEmpty() ? "0" : agenda) + "|" + (title.isEmpty() ? "-" : title)
                + "|" + (call == null ? "N" : call.getValue().get("status_call"));
    }

    /**
     * 42033 "<meeting_id>|<account_id>|<question>|<proxy_user_id>|<agenda_id>|<observer id>": a request
     * to speak on the agenda, waiting for the staff; "1|<its id>|<date time>".
     */
    String ask(BackendStandIn.Req r) {
        String id = add("video", "W", r.p(0), r.p(1), r.p(3), r.p(5), r.p(4), r.p(2));
        return "1|" + id + "|" + data.get("call." + id + ".time");
    }

    /**
     * 42047 "<meeting_id>|<account_id>|<proxy_user_id>|<agenda_id>|<observer id>": the user's latest
     * call on the agenda as a JSON string literal of StatusVideoCall, or "" when there is none.
     */
    String status(BackendStandIn.Req r) {
        Map.Entry<String, Map<String, String>> call = find("video", null, r.p(0), r.p(1), r.p(2), r.p(4), r.p(3));
        return call == null ? "" : Json.write(message(call.getKey()));
    }

    /**
     * StatusVideoCall of a call row as JSON text; a request to speak goes out as type "app", the
     * type that the older app (main/Main.checkVideoCall) takes.
     */
    String message(String id) {
        Map<String, Object> o = Data.pick(id, "account_call_id", data.rows("call").get(id), STATUS_FIELDS);
        o.replace("type", "video", "app");
        return Json.write(o);
    }

    /** 42040 "<account_call_id>|<streaming_id>": the user takes the accepted call; "1|<message>". */
    String receive(BackendStandIn.Req r) {
        Map<String, String> c = data.rows("call").get(r.p(0));
        if (c == null || !"A".equals(c.get("status_call")) || !r.p(1).equals(c.get("streaming_id"))) {
            return "0|" + data.get("text.call_not_open");
        }
        data.put("call." + r.p(0) + ".received", LocalDateTime.now().format(TIME));
        return "1|" + data.get("text.call_received");
    }

    /**
     * 42037 "app|<meeting_id>|<account_call_id>|<streaming_id>|<E end or D decline>": closes the
     * accepted call; "1|<message>", or "0|<message>" when it is not open.
     */
    String hangUp(BackendStandIn.Req r) {
        Map<String, String> c = data.rows("call").get(r.p(2));
        if (c == null || !r.p(1).equals(c.get("meeting_id")) || !r.p(3).equals(c.get("streaming_id"))
                || !"A".equals(c.get("status_call")) || !r.p(4).matches("[ED]")) {
            return "0|" + data.get("text.call_not_open");
        }
        data.put("call." + r.p(2) + ".status_call", r.p(4));
        return "1|" + data.get("text.call_closed");
    }

    /** The room of an accepted call, or null when no open call has it. */
    String openRoom(String room) {
        for (Map<String, String> c : data.rows("call").values()) {
            if (!room.isEmpty() && room.equals(c.get("streaming_id")) && "A".equals(c.get("status_call"))) {
                return room;
            }
        }
        return null;
    }

    /**
     * POST <web_rtc_url>/createToken/ {"role","username","room"}: a token for an open room, Base64
     * of {"tokenId","host","secure"}; 404 with no body for any other room.
     */
    void createToken(HttpExchange ex) throws Exception {
        Map<String, Object> body = Json.object(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String room = openRoom(String.valueOf(body.getOrDefault("room", "")));
        if (room == null) {
            BackendStandIn.reply(ex, 404, "text/plain", "");
            return;
        }
        String id = UUID.randomUUID().toString();
        data.put("token." + id + "._room", room);
        data.put("token." + id + ".role", String.valueOf(body.get("role")));
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("tokenId", id);
        token.put("host", data.base.replace("https://", ""));
        token.put("secure", true);
        BackendStandIn.reply(ex, 200, "text/plain", Base64.getEncoder().encodeToString(Json.write(token).getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * The conference server: POST /conference/join with a token joins its room while the call is
     * open ({"id":room,"streams":[ids]}); POST /conference/publish {"tokenId"} adds the user's stream
     * to the room ({"id":stream}). Any other token gets 403.
     */
    void conference(HttpExchange ex) throws Exception {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        boolean join = ex.getRequestURI().getPath().endsWith("/join");
        String tokenId = join ? Json.field(new String(Base64.getDecoder().decode(body.trim()), StandardCharsets.UTF_8), "tokenId")
                : Json.field(body, "tokenId");
        String room = openRoom(data.get("token." + tokenId + "._room"));
        if (room == null) {
            BackendStandIn.reply(ex, 403, "text/plain", "token not issued for an open room");
            return;
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        if (join) {
            List<Object> streams = new ArrayList<>();
            data.rows("stream").forEach((id, stream) -> {
                if (stream.get("room").equals(room)) streams.add(id);
            });
            reply.put("id", room);
            reply.put("streams", streams);
        } else {
            String id = room + "-" + tokenId.substring(0, 8);
            data.put("stream." + id + ".room", room);
            data.put("stream." + id + ".owner", "user");
            reply.put("id", id);
        }
        BackendStandIn.reply(ex, 200, "application/json", Json.write(reply));
    }

    /**
     * PATCH <web_rtc_url>/rooms/<room>/streams/<id> with JSON Patch ops on /info/<field>: records
     * them on the stream of the room; 404 for a stream not in the room.
     */
    void patchStream(HttpExchange ex) throws Exception {
        String[] path = ex.getRequestURI().getPath().split("/");
        String id = path[path.length - 1];
        String room = path[path.length - 3];
        Object ops = Json.parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (!data.get("stream." + id + ".room").equals(room) || !(ops instanceof List)) {
            BackendStandIn.reply(ex, 404, "text/plain", "no stream " + id + " in room " + room);
            return;
        }
        for (Object op : (List<?>) ops) {
            Map<?, ?> o = (Map<?, ?>) op;
            data.put("stream." + id + "." + String.valueOf(o.get("path")).replace("/info/", ""), String.valueOf(o.get("value")));
        }
        Map<String, Object> stream = new LinkedHashMap<>();
        stream.put("id", id);
        stream.putAll(data.rows("stream").get(id));
        BackendStandIn.reply(ex, 200, "application/json", Json.write(stream));
    }

    /** GET /IRPLUSAGM/QandA.html?meeting_id=..&agenda_id=..: the agenda's questions, oldest first. */
    void questionPage(HttpExchange ex) throws Exception {
        Map<String, String> q = BackendStandIn.form(ex.getRequestURI().getRawQuery());
        String agenda = q.getOrDefault("agenda_id", "");
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>Q&amp;A</title></head><body><h2>")
                .append(BackendStandIn.escape(data.get("text.questions") + " " + data.get("agenda." + agenda + ".agenda_title_th")))
                .append("</h2><ol>");
        for (Map<String, String> c : data.rows("call").values()) {
            if (c.get("meeting_id").equals(q.get("meeting_id")) && c.get("agenda_id").equals(agenda) && !c.get("question").isEmpty()) {
                html.append("<li>").append(BackendStandIn.escape(c.get("question"))).append("</li>");
            }
        }
        BackendStandIn.reply(ex, 200, "text/html; charset=utf-8", html.append("</ol></body></html>").toString());
    }

    /**
     * Staff answer (form meeting_id, account_id, optional meeting_observer_id): moves the user's
     * latest call row of the type from one status to the next, opens a room with the staff's
     * streams when a call is accepted, and publishes the row as a JSON string literal on the
     * meeting's video-call channel.
     */
    String answer(Map<String, String> f, String type, String from, String to) throws Exception {
        Map.Entry<String, Map<String, String>> call = find(type, from, f.getOrDefault("meeting_id", ""),
                f.getOrDefault("account_id", ""), null, f.getOrDefault("meeting_observer_id", "0"), null);
        if (call == null) {
            return "0|no " + type + " in status " + from;
        }
        String id = call.getKey();
        data.put("call." + id + ".status_call", to);
        if (to.equals("A")) {
            String room = "room-" + id;
            data.put("call." + id + ".streaming_id", room);
            data.put("stream." + room + "-common.room", room);
            data.put("stream." + room + "-common.owner", "mixed");
            data.put("stream." + room + "-staff.room", room);
            data.put("stream." + room + "-staff.owner", "staff");
        }
        String channel = data.get("config.name_channel_video_call") + call.getValue().get("meeting_id");
        return "1|" + id + "|" + s.publish(channel, Json.write(message(id)));
    }
}
