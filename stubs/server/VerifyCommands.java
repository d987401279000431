// Part of the backend stand-in (stubs/server/BackendStandIn.java): identity verification (a new
// verification, its images, files and signature, its status) and the staff's decision on it.

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

/** Commands of identity verification and the staff requests that decide on one. */
class VerifyCommands {
    final Data data;

    VerifyCommands(BackendStandIn s) {
        data = s.data;
        // The older app's proxies send "<account>|<proxy_user>|<meeting>|<json>" (Class/ClassUploadImage).
        s.command("40054", r -> r.p.length > 3 ? newVerification(r.p(0), r.p(2), r.p(3), r.p(1))
                : newVerification(r.p(0), r.p(1), r.p(2), "0"));
        s.command("43043", r -> storeImage(Json.object(r.p(0)), r.p(1), Json.field(r.p(0), "image")));
        s.command("43019", r -> storeSignature(r.p(0)));
        s.command("40111", r -> status(r.p(0), r.p(1)));
        s.route("POST", "/uploadFileApp.ashx", ex -> {
            Map<String, String> parts = BackendStandIn.multipart(ex);
            String reply = upload(parts);
            BackendStandIn.reply(ex, reply.startsWith("1|") ? 200 : 400, "text/plain; charset=utf-8", reply);
        });
        s.staff("approve_verify", f -> decide(decided(f), "A", ""));
        s.staff("disapprove_verify", f -> decide(decided(f), "D", f.getOrDefault("reason", "")));
        s.staff("verification", f -> describe(f.getOrDefault("account_id", "")));
    }

    /**
     * 40054 "<account>|<meeting>|{"phone","id_card","otp","email" (Base64, or as typed in the older
     * app),...}" and, from an older app's proxy, "<account>|<proxy_user>|<meeting>|<json of the
     * form and its pictures>": records a new verification with each filled field of the JSON (pictures
     * as Base64), and the account's (or the proxy's) status turns W; "1|W|<message>|<verify_id>",
     * or "0|<message>" for an account that is not in the meeting.
     */
    String newVerification(String account, String meeting, String json, String proxy) {
        if (!meeting.equals(data.get("account." + account + ".meeting_id")) || meeting.isEmpty()) {
            return "0|" + data.get("text.login_not_found");
        }
        String target = account.equals(data.get("proxy_user." + proxy + ".account_id")) ? "proxy_user." + proxy : "account." + account;
        int id = 1;
        for (String v : data.rows("verification").keySet()) {
            id = Math.max(id, Integer.parseInt(v) + 1);
        }
        String row = "verification." + id + ".";
        data.put(row + "account_id", account);
        data.put(row + "meeting_id", meeting);
        for (String field : new String[]{"phone", "id_card", "otp"}) {
            data.put(row + field, Json.field(json, field));
        }
        String email = Json.field(json, "email");
        data.put(row + "email", email.contains("@") ? email : new String(Base64.getMimeDecoder().decode(email), StandardCharsets.UTF_8));
        Json.object(json).forEach((field, value) -> {
            if (!data.has(row + field) && !String.valueOf(value).isEmpty()) {
                data.put(row + field, file(field)
                        ? Base64.getEncoder().encodeToString(Base64.getMimeDecoder().decode(String.valueOf(value))) : String.valueOf(value));
            }
        });
        data.put(target + ".status", "W");
        data.put(target + "._verify_reason", "");
        return "1|W|" + data.get("text.verify_saved") + "|" + id;
    }

    /** The verification row of the request when it is the account's, else null. */
    String verification(String verifyId, String account) {
        String row = "verification." + verifyId + ".";
        return !account.isEmpty() && account.equals(data.get(row + "account_id")) ? row : null;
    }

    /**
     * 43043 "<json meeting_id,verify_id,account_id,company_id,image[,file]>|<img_card_id or
     * img_selfie>": stores the Base64 image under the verification; "1|<message>", or "0|<message>"
     * for an unknown verify_id or an image that is not Base64.
     */
    String storeImage(Map<String, Object> json, String name, String image) {
        String row = verification(String.valueOf(json.get("verify_id")), String.valueOf(json.get("account_id")));
        if (row == null || !name.matches("img_card_id|img_selfie|id_card_back|signature")) {
            return "0|" + data.get("text.verify_unknown");
        }
        try {
            data.put(row + name, Base64.getEncoder().encodeToString(Base64.getMimeDecoder().decode(image)));
        } catch (IllegalArgumentException e) {
            return "0|" + data.get("text.verify_bad_file");
        }
        return "1|" + data.get("text.verify_saved");
    }

    /**
     * POST /uploadFileApp.ashx, multipart accountid, meetingid, verifyid, index_page, extension and
     * one file: stores the file's bytes under index_page of the verification; "1|<message>" (200),
     * or "0|<message>" (400) for an unknown verify_id.
     */
    String upload(Map<String, String> parts) {
        String row = verification(parts.getOrDefault("verifyid", ""), parts.getOrDefault("accountid", ""));
        String file = null;
        for (String key : parts.keySet()) {
            if (key.endsWith(".filename")) {
                file = parts.get(key.substring(0, key.length() - ".filename".length()));
            }
        }
        if (row == null || file == null || !parts.getOrDefault("index_page", "").matches("img_card_id|img_selfie|id_card_back")) {
            return "0|" + data.get("text.verify_unknown");
        }
        data.put(row + parts.get("index_page"), Base64.getEncoder().encodeToString(file.getBytes(StandardCharsets.ISO_8859_1)));
        return "1|" + data.get("text.verify_saved");
    }

    /**
     * 43019 "{meeting_id,verify_id,account_id,company_id,Image (or image)}|": stores the Base64
     * signature under the verification; "1|<message>" or "0|<message>" as 43043.
     */
    String storeSignature(String json) {
        String image = Json.field(json, "Image").isEmpty() ? Json.field(json, "image") : Json.field(json, "Image");
        return storeImage(Json.object(json), "signature", image);
    }

    /**
     * 40111 "<meeting_id>|<account_id>": "1|<status>|<reason of a disapproval>", or "0|<message>"
     * for an account that is not in the meeting.
     */
    String status(String meeting, String account) {
        if (meeting.isEmpty() || !meeting.equals(data.get("account." + account + ".meeting_id"))) {
            return "0|" + data.get("text.login_not_found");
        }
        return "1|" + data.get("account." + account + ".status") + "|" + data.get("account." + account + "._verify_reason");
    }

    /**
     * Staff requests approve_verify (account_id) and disapprove_verify (account_id, reason): the
     * staff's decision on a waiting account, A or D with the reason that 40111 then gives.
     */
    String decide(String row, String status, String reason) {
        if (!data.get(row + ".status").equals("W")) {
            return "0|" + row + " is not waiting for a decision";
        }
        data.put(row + ".status", status);
        data.put(row + "._verify_reason", reason);
        return "1|" + row + " is now " + status;
    }

    /** Row of a staff decision: the older app's proxy of proxy_id when given, else the account of account_id. */
    static String decided(Map<String, String> form) {
        return form.containsKey("proxy_id") ? "proxy_user." + form.get("proxy_id") : "account." + form.getOrDefault("account_id", "");
    }

    /** Whether a field of a verification holds a picture or a file (Base64). */
    static boolean file(String field) {
        return field.startsWith("img_") || field.endsWith("_copy") || field.equals("id_card_back") || field.equals("signature");
    }

    /**
     * Staff request verification (account_id): what the staff reviews, the account's status and
     * its latest verification, one "name=value" line each, files as their kind and size.
     */
    String describe(String account) {
        StringBuilder sb = new StringBuilder("status=" + data.get("account." + account + ".status") + "\n");
        String latest = null;
        for (Map.Entry<String, Map<String, String>> v : data.rows("verification").entrySet()) {
            if (account.equals(v.getValue().get("account_id"))) {
                latest = v.getKey();
            }
        }
        if (latest == null) {
            return sb.toString();
        }
        sb.append("verify_id=").append(latest).append('\n');
        data.rows("verification").get(latest).forEach((name, value) -> {
            sb.append(name).append('=');
            if (file(name)) {
                byte[] bytes = Base64.getDecoder().decode(value);
                String head = new String(bytes, 0, Math.min(4, bytes.length), StandardCharsets.ISO_8859_1);
                String kind = head.startsWith("\u00ff\u00d8") ? "jpeg" : head.equals("\u0089PNG") ? "png"
                        : head.equals("%PDF") ? "pdf" : "data";
                sb.append(kind).append(' ').append(bytes.length).append(" bytes");
            } else {
                sb.append(value);
            }
            sb.append('\n');
        });
        return sb.toString();
    }
}
