// Part of the backend stand-in (stubs/server/BackendStandIn.java): the PIN (format, tries, check).

import java.util.Map;

/** Commands of the PIN. */
class PinCommands {
    final Data data;

    PinCommands(BackendStandIn s) {
        data = s.data;
        s.command("52022", r -> verifyPinFormat(r.param));
        s.command("52023", r -> pinTriesLeft(r.param));
        s.command("52000", r -> checkPin(r.param));
    }

    /** 52022 "<pin>": "1|" for six digits that are neither all alike nor a run, else "0|<message>". */
    String verifyPinFormat(String pin) {
        boolean run = "0123456789".contains(pin) || "9876543210".contains(pin);
        if (!pin.matches("\\d{6}") || pin.chars().distinct().count() == 1 || run) {
            return "0|" + data.get("text.pin_format");
        }
        return "1|";
    }

    /** 52023 {"account_id","register_id",..}: "1|" while PIN tries are left, else "0|<message>". */
    String pinTriesLeft(String param) {
        if (failures(pinAccount(param)) >= Integer.parseInt(data.get("pin.max_attempts"))) {
            return "0|" + data.get("text.pin_locked");
        }
        return "1|";
    }

    /**
     * 52000 {"meeting_id","account_id","pincode","register_id",..}: "1|<message>" when the PIN is
     * the account's, else "0|<message>" and one more failed try (a right PIN clears them).
     */
    String checkPin(String param) {
        String account = pinAccount(param);
        Map<String, String> a = account.startsWith("observer.") ? data.rows("observer").get(account.substring(9))
                : data.rows("account").get(account);
        if (a == null) {
            return "0|" + data.get("text.login_not_found");
        }
        if (!pinTriesLeft(param).startsWith("1")) {
            return "0|" + data.get("text.pin_locked");
        }
        if (a.getOrDefault("_pin", "").equals(Json.field(param, "pincode"))) {
            data.put("pin_failures." + account, "0");
            return "1|" + data.get("text.pin_ok");
        }
        data.put("pin_failures." + account, String.valueOf(failures(account) + 1));
        return "0|" + data.get("text.pin_wrong");
    }

    /** Failed PIN tries of the account since its last right PIN. */
    int failures(String account) {
        return Integer.parseInt(data.values.getOrDefault("pin_failures." + account, "0"));
    }

    /**
     * Account of a PIN request: "observer.<id>" for the observer its meeting_observer_id names,
     * else account_id, or the account with its register_id when empty.
     */
    String pinAccount(String param) {
        String observer = Json.field(param, "meeting_observer_id");
        if (data.has("observer." + observer + ".meeting_id")) {
            return "observer." + observer;
        }
        String account = Json.field(param, "account_id");
        if (!account.isEmpty()) {
            return account;
        }
        String register = Json.field(param, "register_id");
        for (Map.Entry<String, Map<String, String>> e : data.rows("account").entrySet()) {
            if (register.equals(e.getValue().get("register_id"))) {
                return e.getKey();
            }
        }
        return "";
    }
}
