// Part of the backend stand-in (stubs/server/BackendStandIn.java): one-time passwords. It stands
// in for the SMS and e-mail gateway too: each OTP it sends goes to its log ("otp <row> -> <otp>").

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Commands that send an OTP (a new 6-digit one per account, observer or offline user, kept as the
 * row's _otp) and that confirm one (only the latest is right, and only once).
 */
class OtpCommands {
    static final SecureRandom RANDOM = new SecureRandom();
    final Data data;

    OtpCommands(BackendStandIn s) {
        data = s.data;
        s.command("40073", r -> sendKyc(r.p));
        s.command("40072", r -> confirmText(kycRow(r.p), r.p(0), r.p(3)));
        s.command("42020", r -> send2fa(r.p));
        s.command("52020", r -> confirmYes(offlineOr("account." + r.p(1), r.p(4)), r.p(0), r.p(3)));
        s.command("42014", r -> sendPlain("account." + r.p(2), r.p(1)));
        s.command("42015", r -> confirmYes("account." + r.p(2), r.p(1), r.p(4)));
        s.command("50032", r -> sendPlain("offline." + r.p(2), r.p(1)));
        s.command("52066", r -> sendPlain("offline." + r.p(2), r.p(1)));
        s.command("50034", r -> sendPlain("offline." + r.p(2), r.p(1)));
        s.command("52068", r -> sendPlain("offline." + r.p(2), r.p(1)));
        s.command("50033", r -> confirmPass("offline." + r.p(2), r.p(1), r.p(3)));
        s.command("52067", r -> confirmPass("offline." + r.p(2), r.p(1), r.p(3)));
        s.command("52021", r -> sendObserver("observer." + r.p(1), false));
        s.command("42021", r -> sendObserver("observer." + r.p(0), true));
        s.command("40138", r -> confirmText("observer." + r.p(1), null, r.p(2)));
        s.command("42009", r -> proxyHolderData(r.p));
    }

    /** Makes a new OTP for the row ("<table>.<id>"), keeps it and sends it through the log. */
    static String newOtp(Data data, String row) {
        String otp = String.format("%06d", RANDOM.nextInt(1_000_000));
        data.put(row + "._otp", otp);
        System.err.println("otp " + row + " -> " + otp);
        return otp;
    }

    /** Whether the row exists (and belongs to the meeting, when one is given). */
    boolean known(String row, String meeting) {
        return data.has(row + ".meeting_id") && (meeting == null || meeting.equals(data.get(row + ".meeting_id")));
    }

    /** Whether the OTP is the row's latest; a right one is used up. */
    boolean matches(String row, String otp) {
        boolean right = !otp.isEmpty() && otp.equals(data.get(row + "._otp"));
        if (right) {
            data.values.remove(row + "._otp");
        }
        return right;
    }

    /** The offline row of the register id when there is one, else the given row. */
    String offlineOr(String row, String register) {
        return !register.isEmpty() && data.has("offline." + register + ".meeting_id") ? "offline." + register : row;
    }

    /**
     * 40073 "<meeting>|<account>|<phone>|<b64 email>|<otp_choice>": sends the OTP to that phone
     * (the row's own when it is empty) or the e-mail; "1|<masked phone or the e-mail>|<otp>", or
     * "0|<message>".
     */
    String sendKyc(String[] p) {
        String row = kycRow(p);
        if (!known(row, p[0])) {
            return "0|" + data.get("text.login_not_found");
        }
        String phone = p.length > 2 && !p[2].isEmpty() ? p[2] : data.get(row + ".mobile_number");
        String to = p.length > 4 && p[4].equals("email") ? data.get(row + ".email")
                : phone.substring(0, Math.min(6, phone.length())) + "XXXX";
        return "1|" + to + "|" + newOtp(data, row);
    }

    /**
     * Row of 40073 / 40072 "<meeting>|<account>|<phone>|..": the account, or with no account (the
     * older app's observer) the meeting's observer with that phone.
     */
    String kycRow(String[] p) {
        if (p.length > 2 && p[1].isEmpty()) {
            for (Map.Entry<String, Map<String, String>> e : data.rows("observer").entrySet()) {
                if (p[2].equals(e.getValue().get("_phone")) && p[0].equals(e.getValue().get("meeting_id"))) {
                    return "observer." + e.getKey();
                }
            }
        }
        return "account." + (p.length > 1 ? p[1] : "");
    }

    /**
     * 42020 "<phone>|<meeting>|<account>|<proxy_user>|<b64 email>|<otp_choice>|[<register>]" (an
     * offline user's register id last): "1|<otp>", or "0|<message>".
     */
    String send2fa(String[] p) {
        return sendPlain(offlineOr("account." + (p.length > 2 ? p[2] : ""), p.length > 6 ? p[6] : ""), p.length > 1 ? p[1] : "");
    }

    /** 42014, 50032, 52066, 50034, 52068: "1|<otp>" for the row of the meeting, or "0|<message>". */
    String sendPlain(String row, String meeting) {
        return known(row, meeting) ? "1|" + newOtp(data, row) : "0|" + data.get("text.login_not_found");
    }

    /**
     * 52021 "<phone>|<observer id>|<company>", 42021 "<observer id>|<phone>":
     * {"result","value":<otp>} (42021 with "data":""), or result "0" with the message.
     */
    String sendObserver(String row, boolean withData) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("result", known(row, null) ? "1" : "0");
        o.put("value", known(row, null) ? newOtp(data, row) : data.get("text.observer_not_found"));
        if (withData) {
            o.put("data", "");
        }
        return Json.write(o);
    }

    /** 40072 "<meeting>|<account>|<phone>|<otp>|", 40138 "<phone>|<observer id>|<otp>": "1|<message>" or "0|<message>". */
    String confirmText(String row, String meeting, String otp) {
        return known(row, meeting) && matches(row, otp) ? "1|" + data.get("text.otp_ok") : "0|" + data.get("text.otp_wrong");
    }

    /**
     * 52020 "<meeting>|<account>|<proxy_user or 0>|<otp>|<register or "">", 42015
     * "<phone>|<meeting>|<account>|<proxy_user>|<otp>": "1|Y" or "0|N".
     */
    String confirmYes(String row, String meeting, String otp) {
        return known(row, meeting) && matches(row, otp) ? "1|Y" : "0|N";
    }

    /** 50033, 52067 "<phone>|<meeting>|<register>|<otp>": {"pass":"Y"|"N","detail":<message>}. */
    String confirmPass(String row, String meeting, String otp) {
        boolean right = known(row, meeting) && matches(row, otp);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("pass", right ? "Y" : "N");
        o.put("detail", data.get(right ? "text.otp_ok" : "text.otp_wrong"));
        return Json.write(o);
    }

    /**
     * 42009 "<meeting>|<account>|<company>|<b64 e-mail>|<proxy_user>|<b64 first name>|<b64 last
     * name>|<phone>|<otp>|<title>|<proxy type>", after the OTP is confirmed (42015): records the
     * proxy holder's details with the account, a new verification of them, and the account
     * waiting for review (W); "1|<message>|<verify_id>", or "0|<message>" for a proxy holder that
     * is not in the meeting.
     */
    String proxyHolderData(String[] p) {
        String row = "account." + (p.length > 1 ? p[1] : "") + ".";
        if (p.length < 11 || !known(row.substring(0, row.length() - 1), p[0])
                || !data.get(row + "_login_type").equals("proxy_direct")) {
            return "0|" + data.get("text.login_not_found");
        }
        String[] names = {"email", "first_name", "last_name"};
        String[] text = new String[3];
        for (int i = 0; i < 3; i++) {
            text[i] = new String(Base64.getMimeDecoder().decode(p[i == 0 ? 3 : 4 + i]), StandardCharsets.UTF_8);
        }
        int id = 1;
        for (String v : data.rows("verification").keySet()) {
            id = Math.max(id, Integer.parseInt(v) + 1);
        }
        String verification = "verification." + id + ".";
        data.put(verification + "account_id", p[1]);
        data.put(verification + "meeting_id", p[0]);
        data.put(verification + "id_card", data.get(row + "_id_card"));
        data.put(verification + "phone", p[7]);
        data.put(verification + "otp", p[8]);
        for (int i = 0; i < 3; i++) {
            data.put(verification + names[i], text[i]);
        }
        data.put(row + "proxy_title", p[9]);
        data.put(row + "proxy_fname", text[1]);
        data.put(row + "proxy_lname", text[2]);
        data.put(row + "proxy_type_id", p[10]);
        data.put(row + "mobile_number", p[7]);
        data.put(row + "email", text[0]);
        data.put(row + "status", "W");
        data.put(row + "status_detail", "");
        data.put(row + "_verify_reason", "");
        return "1|" + data.get("text.proxy_holder_sent") + "|" + id;
    }
}
