// Part of the backend stand-in (stubs/server/BackendStandIn.java): a plain stand-in for the NDID
// identity service that the older app's NDID screens call (Class/libWebservice at ndid_url of
// res/raw/config), and the older app's NDID_ commands. Its identity providers, the data each
// holds of a person and each one's answer to a consent request come from the data.

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** The identity service's paths under /ndid/, NDID_0001, NDID_0003 and the IdP's answer. */
class NdidCommands {
    static final String BASE = "/ndid/";
    final Data data;

    NdidCommands(BackendStandIn s) {
        data = s.data;
        s.route("GET", BASE + "CheckRPService", ex -> json(ex, service()));
        s.route("GET", BASE + "GetIdPAllList", ex -> json(ex, idps()));
        s.route("POST", BASE + "RequestConsent/citizen_id/", ex -> json(ex, consent(tail(ex, "RequestConsent/citizen_id/").split("/"),
                new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))));
        s.route("GET", BASE + "GetInfoNode/", ex -> json(ex, node(tail(ex, "GetInfoNode/"))));
        s.route("GET", BASE + "GetRequestData/", ex -> json(ex, requestData(tail(ex, "GetRequestData/"))));
        s.route("GET", BASE + "CheckRequestClose/", ex -> json(ex, checkClose(tail(ex, "CheckRequestClose/"))));
        s.route("POST", BASE + "RequestClose", ex -> json(ex, close(Json.field(
                new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "reference_id"))));
        s.route("GET", BASE + "GetErrorCode/", ex -> json(ex, errorCode(tail(ex, "GetErrorCode/"))));
        s.command("NDID_0003", r -> link(r.p));
        s.command("NDID_0001", r -> request(r.p(0), r.p(1), r.p(2)));
        s.staff("idp_answer", f -> answer(f.getOrDefault("request_id", "")));
    }

    /** The part of the request path after BASE + name. */
    static String tail(HttpExchange ex, String name) {
        return ex.getRequestURI().getPath().substring(BASE.length() + name.length());
    }

    static void json(HttpExchange ex, Map<String, Object> reply) throws java.io.IOException {
        BackendStandIn.reply(ex, 200, "application/json; charset=utf-8", Json.write(reply));
    }

    /** {status, code, data} of a reply. */
    static Map<String, Object> reply(int status, Object data) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("status", String.valueOf(status));
        o.put("code", "200");
        o.put("data", data);
        return o;
    }

    /** GET CheckRPService: {status:"1", data:{status: whether requests are taken, message}}. */
    Map<String, Object> service() {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("status", data.get("ndid.service").equals("Y"));
        d.put("message", data.get("ndid.service_message"));
        return reply(1, d);
    }

    /** The node_name JSON text of an identity provider row. */
    String nodeName(Map<String, String> idp) {
        return Json.write(Data.pick(null, null, idp, new String[]{"industry_code", "company_code", "marketing_name_th",
                "marketing_name_en", "role", "running"}));
    }

    /** GET GetIdPAllList: {data:[{node_id, node_name:"<json>", max_ial, max_aal, agent}]} of each provider. */
    Map<String, Object> idps() {
        List<Object> list = new ArrayList<>();
        data.rows("idp").forEach((id, idp) -> {
            Map<String, Object> o = Data.pick(id, "node_id", idp, new String[]{"max_ial", "max_aal"});
            o.put("node_name", nodeName(idp));
            o.put("agent", false);
            list.add(o);
        });
        return reply(1, list);
    }

    /** GET GetInfoNode/<node>: {status:"1", data:{node_id, node_name:"<json>"}}, or status "0". */
    Map<String, Object> node(String node) {
        Map<String, String> idp = data.rows("idp").get(node);
        if (idp == null) {
            return reply(0, data.get("text.ndid_unknown"));
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("node_id", node);
        o.put("node_name", nodeName(idp));
        return reply(1, o);
    }

    /**
     * POST RequestConsent/citizen_id/<id card>/<account> with the chosen provider's record: a new
     * consent request of the account to that provider; {status:"1", data:"<json account_id,
     * reference_id, request_id, callback_url, initial_salt, node_id>"}, or status "0" for an ID
     * card that is not the account's or an unknown provider.
     */
    Map<String, Object> consent(String[] path, String body) {
        String node = Json.field(body, "node_id");
        if (path.length != 2 || !data.rows("idp").containsKey(node) || path[0].isEmpty()
                || !path[0].equals(data.get("account." + path[1] + "._id_card"))) {
            return reply(0, data.get("text.ndid_unknown"));
        }
        int n = data.rows("ndid_request").size() + 1;
        String request = "REQ-" + n;
        String row = "ndid_request." + request + ".";
        data.put(row + "account_id", path[1]);
        data.put(row + "reference_id", "REF-" + n);
        data.put(row + "initial_salt", Integer.toHexString(request.hashCode()));
        data.put(row + "node_id", node);
        data.put(row + "callback_url", "");
        data.put(row + "status", "W");
        return reply(1, Json.write(fields(request)));
    }

    /** The request's fields as the app keeps them (WaitVerifyNdidActivity.Requestclose). */
    Map<String, Object> fields(String request) {
        Map<String, Object> o = Data.pick(request, "request_id", data.rows("ndid_request").get(request),
                new String[]{"account_id", "reference_id", "callback_url", "initial_salt", "node_id"});
        return o;
    }

    /** The id of the request with that reference, or null. */
    String byReference(String reference) {
        for (Map.Entry<String, Map<String, String>> e : data.rows("ndid_request").entrySet()) {
            if (!reference.isEmpty() && reference.equals(e.getValue().get("reference_id"))) {
                return e.getKey();
            }
        }
        return null;
    }

    /**
     * NDID_0003 "<company>|<verify_id>|<meeting>|<account>|<reference>|<request>|<salt>|<node>":
     * ties the account's verification to its consent request; "1|<message>", or "0|<message>".
     */
    String link(String[] p) {
        String request = p.length > 5 ? p[5] : "";
        String row = "ndid_request." + request + ".";
        if (p.length < 8 || !p[3].equals(data.get(row + "account_id")) || !p[4].equals(data.get(row + "reference_id"))) {
            return "0|" + data.get("text.ndid_unknown");
        }
        data.put(row + "verify_id", p[1]);
        data.put(row + "meeting_id", p[2]);
        data.put("account." + p[3] + "._ndid_reference", p[4]);
        return "1|" + data.get("text.ndid_sent");
    }

    /**
     * NDID_0001 "<reference>|<meeting>|<account>": "<verify_id>|<account>|<meeting>|<request>|
     * <reference>|<initial_salt>|<node>" of the account's consent request, or "0|<message>".
     */
    String request(String reference, String meeting, String account) {
        String request = byReference(reference);
        String row = "ndid_request." + request + ".";
        if (request == null || !account.equals(data.get(row + "account_id")) || !meeting.equals(data.get(row + "meeting_id"))) {
            return "0|" + data.get("text.ndid_unknown");
        }
        return String.join("|", data.get(row + "verify_id"), account, meeting, request, reference,
                data.get(row + "initial_salt"), data.get(row + "node_id"));
    }

    /**
     * Staff request idp_answer (request_id): the person answers the request in the provider's
     * application, and the provider's seeded answer (_answer A, or D with the error code _error)
     * becomes the account's verification status that 40111 reports.
     */
    String answer(String request) {
        String row = "ndid_request." + request + ".";
        if (!data.get(row + "status").equals("W")) {
            return "0|request " + request + " is not waiting for an answer";
        }
        String idp = "idp." + data.get(row + "node_id") + ".";
        String status = data.get(idp + "_answer");
        String account = "account." + data.get(row + "account_id") + ".";
        data.put(row + "status", status);
        data.put(account + "status", status);
        data.put(account + "_verify_reason", status.equals("D") ? data.get("text.ndid_refused") + "#" + data.get(idp + "_error") : "");
        return "1|request " + request + " is now " + status;
    }

    /**
     * GET GetRequestData/<request>: {status:1, code:"200", data:[{data:"<json>"}]}, the data the
     * provider holds of the person once it approved the request, or status 0 before.
     */
    Map<String, Object> requestData(String request) throws java.io.IOException {
        Map<String, String> r = data.rows("ndid_request").get(request);
        if (r == null || !"A".equals(r.get("status"))) {
            return reply(0, data.get("text.ndid_unknown"));
        }
        Map<String, String> p = data.rows("idp_person").getOrDefault(data.get("account." + r.get("account_id") + "._id_card"), Map.of());
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("customer_info_th", Map.of("thai_full_name", p.getOrDefault("thai_full_name", "")));
        d.put("customer_info_en", Map.of("en_full_name", p.getOrDefault("en_full_name", "")));
        d.put("birth_date", p.getOrDefault("birth_date", ""));
        d.put("identifier", Map.of("card_number", data.get("account." + r.get("account_id") + "._id_card"),
                "card_issue_date", p.getOrDefault("card_issue_date", ""), "card_expiry_date", p.getOrDefault("card_expiry_date", "")));
        d.put("customer_address_id_card", Map.of("id_card_address_full", p.getOrDefault("address", "")));
        d.put("customer_address_contact", Map.of("contact_address_full", p.getOrDefault("address", "")));
        d.put("customer_occupation", Map.of("idp_specific_occupation_desc", p.getOrDefault("occupation", ""),
                "office_name", p.getOrDefault("office_name", "")));
        d.put("office_address", Map.of("office_full_address", p.getOrDefault("office_address", "")));
        d.put("customer_contact", Map.of("gender", p.getOrDefault("gender", ""), "marital_status",
                p.getOrDefault("marital_status", ""), "nationality", p.getOrDefault("nationality", "")));
        d.put("customer_biometric", Map.of("biometric_data", photo(), "biometric_format", "jpeg", "biometric_type", "face"));
        d.put("cust_created_date", p.getOrDefault("created", ""));
        return reply(1, List.of(Map.of("data", Json.write(d))));
    }

    /** A plain grey square as a Base64 JPEG: the provider's photo of the person. */
    static String photo() throws java.io.IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                image.setRGB(x, y, 0x808080);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /**
     * GET CheckRequestClose/<reference>: status 1 while the request waits for the person (it can
     * be closed), status 0 once it is answered or closed; code "200" both.
     */
    Map<String, Object> checkClose(String reference) {
        String request = byReference(reference);
        if (request == null) {
            return reply(0, data.get("text.ndid_unknown"));
        }
        return reply(data.get("ndid_request." + request + ".status").equals("W") ? 1 : 0, "");
    }

    /**
     * POST RequestClose {account_id, reference_id, request_id, ...}: closes the waiting request,
     * which a later login no longer finds; status 1, or 0 for a request that is not waiting.
     */
    Map<String, Object> close(String reference) {
        String request = byReference(reference);
        String row = "ndid_request." + request + ".";
        if (request == null || !data.get(row + "status").equals("W")) {
            return reply(0, data.get("text.ndid_unknown"));
        }
        data.put(row + "status", "C");
        data.put("account." + data.get(row + "account_id") + "._ndid_reference", "");
        return reply(1, "");
    }

    /** GET GetErrorCode/<code>: {status:1, code:"200", data:"<json message_TH, message_EN>"}. */
    Map<String, Object> errorCode(String code) {
        Map<String, String> e = data.rows("ndid_error").get(code);
        if (e == null) {
            return reply(0, data.get("text.ndid_unknown"));
        }
        return reply(1, Json.write(Data.pick(null, null, e, new String[]{"message_TH", "message_EN"})));
    }
}
