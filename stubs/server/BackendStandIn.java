// Stand-in for the app's backend: the SOAP service ReturnValue(KeyAuth, Cmd, Param) at
// <host>/AgmEgmWS/Service.asmx, the config host file that WebService.getInitialServiceDomain
// reads from config_url, and the pages (terms) the app opens. It keeps its data in memory,
// seeded from one data file, and answers every Cmd from that data.
// Run: java stubs/server/BackendStandIn.java <port> <data file> <keystore dir>
// Keys only: java stubs/server/BackendStandIn.java --keys <keystore dir>

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * HTTPS server that answers the app's backend calls from in-memory data.
 */
public class BackendStandIn {

    static final String PASSWORD = "changeit";
    static final String SOAP_PATH = "/AgmEgmWS/Service.asmx";
    static final String HOST_PATH = "/config/host";
    static final String PAGE_PATH = "/pages/";

    /** Fields of classes/Company, the rows of 50001. */
    static final String[] COMPANY_FIELDS = {"meeting_id", "meeting_type_id", "meeting_title_th",
            "meeting_title_en", "venue", "meeting_date_time", "symbol", "kyc_device_limit", "title_th",
            "title_en", "company_id", "condo_number", "color_theme", "color_theme_sub",
            "time_pending_verify", "secret_meeting"};
    /** Fields of classes/ShareHolder that 40102 sends inside its JSON. */
    static final String[] SHAREHOLDER_FIELDS = {"register_id", "register_timestamp", "mobile_number",
            "email", "holder_type", "otp_type", "new_device_otp", "q_ordinary_share", "meeting_id"};
    /** Fields of classes/Profile, the rows of 40007's GetListProfile. */
    static final String[] PROFILE_FIELDS = {"status_register", "register_id", "meeting_id", "type",
            "proxy_id", "ref_no", "n_title", "n_first", "n_last", "a_holder", "i_zip", "phone", "fax",
            "m_phone", "e_mail", "other", "q_share", "has_proxy", "active_pincode",
            "accept_terms_proxy", "status_proxy_offline", "accept_terms_listed"};
    /** Fields of classes/DetailLive kept in a meeting row (40011). */
    static final String[] LIVE_FIELDS = {"meeting_status", "meeting_date", "meeting_time", "signature",
            "ndid", "register_after_kyc", "support_online_meeting", "support_online_meeting_detail",
            "enable_mobile", "enable_email", "config_push_your_hand_up", "message_director_show_th",
            "message_director_show_en"};

    final int port;
    final Data data;

    BackendStandIn(int port, Data data) {
        this.port = port;
        this.data = data;
    }

    public static void main(String[] args) throws Exception {
        if (args.length == 2 && args[0].equals("--keys")) {
            // The build makes the key pair before the tests, so their JVM finds its trust store.
            ensureKeystore(new File(args[1]));
            return;
        }
        if (args.length != 3) {
            System.err.println("usage: java BackendStandIn.java <port> <data file> <keystore dir>");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        Data data = Data.load(Path.of(args[1]), "https://localhost:" + port);
        File keystore = ensureKeystore(new File(args[2]));
        new BackendStandIn(port, data).start(keystore);
    }

    /**
     * Makes a self-signed key pair for localhost with keytool when dir/server.p12 is missing, and
     * exports its certificate into dir/truststore.p12 for the JVM that runs the app.
     */
    static File ensureKeystore(File dir) throws Exception {
        File server = new File(dir, "server.p12");
        if (server.exists()) {
            return server;
        }
        dir.mkdirs();
        String keytool = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
        File cert = new File(dir, "server.crt");
        File trust = new File(dir, "truststore.p12");
        trust.delete();
        run(keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                "-storetype", "PKCS12", "-keystore", server.getPath(), "-storepass", PASSWORD,
                "-keypass", PASSWORD);
        run(keytool, "-exportcert", "-rfc", "-alias", "server", "-keystore", server.getPath(),
                "-storepass", PASSWORD, "-file", cert.getPath());
        run(keytool, "-importcert", "-noprompt", "-alias", "server", "-file", cert.getPath(),
                "-storetype", "PKCS12", "-keystore", trust.getPath(), "-storepass", PASSWORD);
        return server;
    }

    /** Runs a command (its output goes to stderr) and fails when it exits with an error. */
    static void run(String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        p.getInputStream().transferTo(System.err);
        if (p.waitFor() != 0) {
            throw new IOException("failed: " + String.join(" ", command));
        }
    }

    /** Listens on the port with the key pair of the keystore and prints "ready <port>". */
    void start(File keystore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore.toPath())) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("ready " + port);
        System.out.flush();
    }

    /** Routes a request: the SOAP endpoint, the config host file or a page. */
    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (method.equals("POST") && path.equalsIgnoreCase(SOAP_PATH)) {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                reply(ex, 200, "text/xml; charset=utf-8", soap(body));
            } else if (method.equals("GET") && path.equals(HOST_PATH)) {
                // getInitialServiceDomain reads the whole body as the host ("https://" optional).
                String host = data.get("host").isEmpty() ? "localhost:" + port : data.get("host");
                System.err.println("host -> " + host);
                reply(ex, 200, "text/plain; charset=utf-8", host);
            } else if (method.equals("GET") && path.startsWith(PAGE_PATH)
                    && data.has("page." + page(path))) {
                reply(ex, 200, "text/html; charset=utf-8", data.get("page." + page(path)));
            } else {
                System.err.println("not served: " + method + " " + path);
                reply(ex, 404, "text/plain; charset=utf-8", "not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
        }
    }

    /** Page name of /pages/<name>.html. */
    static String page(String path) {
        return path.substring(PAGE_PATH.length()).replaceAll("\\.html$", "");
    }

    static void reply(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /**
     * Reads Cmd and Param from the request envelope (HttpTransportSE_AGM writes Param unescaped,
     * so the elements are cut out as text) and wraps the command's reply in ReturnValueResponse.
     */
    String soap(String body) {
        String cmd = unescape(element(body, "Cmd"));
        String param = unescape(element(body, "Param"));
        String result;
        synchronized (data) {
            result = command(cmd, param);
        }
        System.err.println("cmd " + cmd + " [" + param + "] -> " + result);
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"
                + "<ReturnValueResponse xmlns=\"http://tempuri.org/\"><ReturnValueResult>"
                + escape(result) + "</ReturnValueResult></ReturnValueResponse></soap:Body></soap:Envelope>";
    }

    /** Text between <name ...> and </name>, or "" when absent or empty. */
    static String element(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + "(\\s[^>]*)?>(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(2) : "";
    }

    /** Answers one Cmd; each command has its own method. */
    String command(String cmd, String param) {
        String[] p = param.split("\\|", -1);
        switch (cmd) {
            case "00000": return appVersion(p);
            case "43028": return setupConfig();
            case "50013": return checkChangeTerms(param);
            case "50016": return acceptTermsVersion(param);
            case "43022": return meetingTypes();
            case "50001": return meetings(p);
            case "50002": return participantTypes(p);
            case "40102": return loginShareHolder(p);
            case "47001": return checkGroupLogin(p);
            case "40023": return insertDevice(p);
            case "40028": return insertLog(param);
            case "40011": return detailLive(p);
            case "40007": return listOwner(p);
            case "52022": return verifyPinFormat(param);
            case "52023": return pinTriesLeft(param);
            case "52000": return checkPin(param);
            case "40103": return registerJoinMeeting(p);
            default:
                System.err.println("unknown command " + cmd + " param " + param);
                return "0|unknown command " + cmd;
        }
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
                list.add(pick(id, "meeting_id", row, COMPANY_FIELDS));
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

    /**
     * 40102 "<company_id>|<id card>" (shareholder) or "<company_id>||<id card>" (co-owner):
     * "<account_id>###1|<json>|<status>|<description>", or "0###0|<message>".
     */
    String loginShareHolder(String[] p) {
        String company = p[0];
        String card = p[p.length - 1];
        String type = p.length == 3 ? "co_owner" : "shareholder";
        Map<String, Map<String, String>> meetings = data.rows("meeting");
        for (Map.Entry<String, Map<String, String>> e : data.rows("account").entrySet()) {
            Map<String, String> a = e.getValue();
            Map<String, String> meeting = meetings.get(a.get("meeting_id"));
            if (meeting != null && company.equals(meeting.get("company_id"))
                    && card.equals(a.get("_id_card")) && type.equals(a.get("_login_type"))) {
                Map<String, Object> json = pick(null, null, a, SHAREHOLDER_FIELDS);
                json.put("color_theme", meeting.getOrDefault("color_theme", ""));
                return e.getKey() + "###1|" + Json.write(json) + "|" + a.getOrDefault("status", "")
                        + "|" + data.get("text.login_ok");
            }
        }
        return "0###0|" + data.get("text.login_not_found");
    }

    /**
     * 47001 "<meeting_id>|<account_id>||<register type>": "1|<MultiUserLogin json>" when the
     * account belongs to the meeting, else "0|<message>".
     */
    String checkGroupLogin(String[] p) {
        Map<String, String> a = data.rows("account").get(p.length > 1 ? p[1] : "");
        if (a == null || !a.getOrDefault("meeting_id", "").equals(p[0])) {
            return "0|" + data.get("text.login_not_found");
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("status_multiuser", a.getOrDefault("status_multiuser", ""));
        o.put("mobile_number", a.getOrDefault("mobile_number", ""));
        o.put("proxy_fname", a.getOrDefault("n_first", ""));
        o.put("proxy_lname", a.getOrDefault("n_last", ""));
        o.put("proxy_title", a.getOrDefault("n_title", ""));
        o.put("email", a.getOrDefault("email", ""));
        o.put("account_id", p[1]);
        return "1|" + Json.write(o);
    }

    /**
     * 40023 "<account_id>|<meeting_id>|<device id>|<token>|Android": answers "1|<new session id>"
     * for the device.
     */
    String insertDevice(String[] p) {
        return "1|" + UUID.randomUUID();
    }

    /** 40028: the log line goes to the stand-in's log; answers "1|logged". */
    String insertLog(String param) {
        System.err.println("log " + param);
        return "1|logged";
    }

    /** 40011 "<meeting_id>": {"List": DetailLive} from the meeting row. */
    String detailLive(String[] p) {
        Map<String, String> m = data.rows("meeting").get(p[0]);
        if (m == null) {
            return "0|" + data.get("text.meeting_not_found");
        }
        Map<String, Object> o = pick(p[0], "meeting_id", m, LIVE_FIELDS);
        o.put("meeting_name", m.getOrDefault("meeting_title_th", ""));
        o.put("meeting_name_en", m.getOrDefault("meeting_title_en", ""));
        o.put("meeting_datetime", m.getOrDefault("meeting_date_time", ""));
        o.put("meeting_location", m.getOrDefault("venue", ""));
        Map<String, Object> live = new LinkedHashMap<>();
        live.put("live_th", m.getOrDefault("live_th", ""));
        live.put("live_en", m.getOrDefault("live_en", ""));
        o.put("path_live_android", live);
        o.put("path_live_ios", live);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("List", o);
        return Json.write(r);
    }

    /**
     * 40007 "<company_id>|<meeting_id>|<account_id>|<register type>": {"GetListProfile": [Profile]}
     * of the account.
     */
    String listOwner(String[] p) {
        Map<String, String> a = data.rows("account").get(p.length > 2 ? p[2] : "");
        if (a == null) {
            return "0|" + data.get("text.login_not_found");
        }
        Map<String, Object> o = pick(null, null, a, PROFILE_FIELDS);
        o.put("type", p.length > 3 ? p[3] : "");
        List<Object> list = new ArrayList<>();
        list.add(o);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("GetListProfile", list);
        return Json.write(r);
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
        Map<String, String> a = data.rows("account").get(account);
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

    /** Account of a PIN request: account_id, or the account with its register_id when empty. */
    String pinAccount(String param) {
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

    /**
     * 40103 "<company_id>|<meeting_id>|<account_id>|<register type>": classes/Register JSON of
     * the account in the meeting, or "2|<message>" when it has no such registration.
     */
    String registerJoinMeeting(String[] p) {
        Map<String, String> a = data.rows("account").get(p.length > 2 ? p[2] : "");
        Map<String, String> m = data.rows("meeting").get(p.length > 1 ? p[1] : "");
        if (a == null || m == null || !p[1].equals(a.get("meeting_id"))) {
            return "2|" + data.get("text.login_not_found");
        }
        Map<String, Object> o = pick(null, null, a, new String[]{"register_id", "status_proxy_offline",
                "status_register"});
        o.put("result", "1");
        o.put("register_type", p.length > 3 ? p[3] : "");
        o.put("meeting_date_time", m.getOrDefault("meeting_date_time", ""));
        o.put("time_pre_register", m.getOrDefault("time_pre_register", ""));
        o.put("time_register_status", m.getOrDefault("time_register_status", ""));
        return Json.write(o);
    }

    /** The given fields of a row ("" when missing), with the row id under idField first. */
    static Map<String, Object> pick(String id, String idField, Map<String, String> row, String[] fields) {
        Map<String, Object> o = new LinkedHashMap<>();
        if (idField != null) {
            o.put(idField, id);
        }
        for (String f : fields) {
            o.putIfAbsent(f, row.getOrDefault(f, ""));
        }
        return o;
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }

    /**
     * The data: ordered "key=value" lines (UTF-8, "#" comments). "group.field" keys are single
     * settings, "table.id.field" keys are rows. "{base}" in a value is the server's own
     * https://localhost:<port>. Commands change it in place.
     */
    static class Data {
        final Map<String, String> values = new LinkedHashMap<>();
        String base;

        static Data load(Path file, String base) throws IOException {
            Data d = new Data();
            d.base = base;
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                String t = line.trim();
                int eq = t.indexOf('=');
                if (t.isEmpty() || t.startsWith("#") || eq < 0) {
                    continue;
                }
                d.values.put(t.substring(0, eq).trim(), t.substring(eq + 1).trim());
            }
            return d;
        }

        boolean has(String key) {
            return values.containsKey(key);
        }

        String get(String key) {
            return values.getOrDefault(key, "").replace("{base}", base);
        }

        void put(String key, String value) {
            values.put(key, value);
        }

        /** Fields of "<group>.<field>" keys. */
        Map<String, String> group(String group) {
            Map<String, String> m = new LinkedHashMap<>();
            for (String k : values.keySet()) {
                if (k.startsWith(group + ".") && k.indexOf('.', group.length() + 1) < 0) {
                    m.put(k.substring(group.length() + 1), get(k));
                }
            }
            return m;
        }

        /** Rows of "<table>.<id>.<field>" keys, by id in file order. */
        Map<String, Map<String, String>> rows(String table) {
            Map<String, Map<String, String>> rows = new LinkedHashMap<>();
            for (String k : values.keySet()) {
                if (!k.startsWith(table + ".")) {
                    continue;
                }
                String rest = k.substring(table.length() + 1);
                int dot = rest.indexOf('.');
                if (dot > 0) {
                    rows.computeIfAbsent(rest.substring(0, dot), x -> new LinkedHashMap<>())
                            .put(rest.substring(dot + 1), get(k));
                }
            }
            return rows;
        }
    }

    /** Minimal JSON: writes maps, lists, strings, booleans and numbers; reads one string field. */
    static class Json {
        static String write(Object v) {
            StringBuilder sb = new StringBuilder();
            write(sb, v);
            return sb.toString();
        }

        @SuppressWarnings("unchecked")
        static void write(StringBuilder sb, Object v) {
            if (v instanceof Map) {
                sb.append('{');
                boolean first = true;
                for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                    if (!first) sb.append(',');
                    first = false;
                    write(sb, e.getKey());
                    sb.append(':');
                    write(sb, e.getValue());
                }
                sb.append('}');
            } else if (v instanceof List) {
                sb.append('[');
                boolean first = true;
                for (Object o : (List<Object>) v) {
                    if (!first) sb.append(',');
                    first = false;
                    write(sb, o);
                }
                sb.append(']');
            } else if (v instanceof Boolean || v instanceof Number) {
                sb.append(v);
            } else {
                sb.append('"');
                for (char c : String.valueOf(v).toCharArray()) {
                    if (c == '"' || c == '\\') sb.append('\\').append(c);
                    else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
                }
                sb.append('"');
            }
        }

        /** The string value of "name" in a flat JSON object, or "". */
        static String field(String json, String name) {
            Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
            return m.find() ? m.group(1).replace("\\\"", "\"").replace("\\\\", "\\") : "";
        }
    }
}
