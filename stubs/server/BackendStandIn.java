// Stand-in for the app's backend: the SOAP service ReturnValue(KeyAuth, Cmd, Param) at
// <host>/AgmEgmWS/Service.asmx, the config host file that WebService.getInitialServiceDomain
// reads from config_url, the pages and files the app opens, and the staff's side (requests under
// /staff/ and messages published on the real Redis). It keeps its data in memory, seeded from
// one data file, and answers every Cmd from that data. The commands live in the *Commands.java
// files beside this one, one file per area of the app.
// Build: javac -d target/standin-classes stubs/server/*.java
// Run: java -cp target/standin-classes BackendStandIn <port> <data file> <keystore dir>
// Keys only: java -cp target/standin-classes BackendStandIn --keys <keystore dir>

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * HTTPS server that answers the app's backend calls from in-memory data. Each area of commands
 * registers its Cmds, paths and staff requests here.
 */
public class BackendStandIn {

    static final String PASSWORD = "changeit";
    static final String SOAP_PATH = "/AgmEgmWS/Service.asmx";
    static final String HOST_PATH = "/config/host";
    static final String PAGE_PATH = "/pages/";
    static final String STAFF_PATH = "/staff/";

    /** The areas of commands; each registers itself in its constructor. */
    static final List<Consumer<BackendStandIn>> AREAS = List.of(StartCommands::new, LoginCommands::new,
            PinCommands::new, OtpCommands::new, AgendaCommands::new, ProxyCommands::new, OldCommands::new, CallCommands::new,
            DocumentCommands::new, AccountCommands::new, VerifyCommands::new, NdidCommands::new, EventCommands::new);

    /** One call of ReturnValue: Cmd, Param, Param split on "|" (empty fields kept), the headers. */
    static class Req {
        final String cmd;
        final String param;
        final String[] p;
        final Map<String, String> headers;

        Req(String cmd, String param, Map<String, String> headers) {
            this.cmd = cmd;
            this.param = param;
            this.p = param.split("\\|", -1);
            this.headers = headers;
        }

        /** Field i of the Param, or "" past its end. */
        String p(int i) {
            return i < p.length ? p[i] : "";
        }

        /** A request header the app sets (account_id, session_id, uuid, ...), or "". */
        String header(String name) {
            return headers.getOrDefault(name.toLowerCase(), "");
        }
    }

    interface Command {
        String run(Req req) throws Exception;
    }

    interface Route {
        void handle(HttpExchange ex) throws Exception;
    }

    interface Staff {
        String run(Map<String, String> form) throws Exception;
    }

    final int port;
    final Data data;
    final Map<String, Command> commands = new HashMap<>();
    final Map<String, Route> routes = new LinkedHashMap<>();
    final Map<String, Staff> staff = new HashMap<>();

    BackendStandIn(int port, Data data) {
        this.port = port;
        this.data = data;
        AREAS.forEach(area -> area.accept(this));
    }

    /** Registers a Cmd; a Cmd is built once. */
    void command(String cmd, Command c) {
        if (commands.put(cmd, c) != null) {
            throw new IllegalStateException("command " + cmd + " is registered twice");
        }
    }

    /** Registers a handler for "<METHOD> <path prefix>"; the longest matching prefix serves. */
    void route(String method, String prefix, Route r) {
        if (routes.put(method + " " + prefix, r) != null) {
            throw new IllegalStateException("route " + method + " " + prefix + " is registered twice");
        }
    }

    /** Registers a staff request, POST /staff/<name> with a form body; its reply is plain text. */
    void staff(String name, Staff s) {
        if (staff.put(name, s) != null) {
            throw new IllegalStateException("staff request " + name + " is registered twice");
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length == 2 && args[0].equals("--keys")) {
            // The build makes the key pair before the tests, so their JVM finds its trust store.
            ensureKeystore(new File(args[1]));
            return;
        }
        if (args.length != 3) {
            System.err.println("usage: java -cp target/standin-classes BackendStandIn <port> <data file> <keystore dir>");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        Data data = Data.load(Path.of(args[1]), "https://localhost:" + port);
        File keystore = ensureKeystore(new File(args[2]));
        new BackendStandIn(port, data).start(keystore);
    }

    /**
     * Makes a self-signed key pair for localhost with keytool when dir/server.p12 or its certificate
     * is missing, and exports the certificate into dir/truststore.p12 for the JVM that runs the app
     * and as dir/res/raw/client_ssl.crt, which the build links as the app's resource.
     */
    static File ensureKeystore(File dir) throws Exception {
        File server = new File(dir, "server.p12");
        File cert = new File(dir, "res/raw/client_ssl.crt");
        if (server.exists() && cert.exists()) {
            return server;
        }
        cert.getParentFile().mkdirs();
        String keytool = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
        File trust = new File(dir, "truststore.p12");
        server.delete();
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

    /**
     * Routes a request: the SOAP endpoint, the config host file, a staff request, a page, or the
     * registered path with the longest matching prefix (one request at a time on the data).
     */
    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (method.equals("POST") && path.equalsIgnoreCase(SOAP_PATH)) {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                Map<String, String> headers = new HashMap<>();
                ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
                reply(ex, 200, "text/xml; charset=utf-8", soap(body, headers));
                return;
            }
            if (method.equals("GET") && path.equals(HOST_PATH)) {
                // getInitialServiceDomain reads the whole body as the host ("https://" optional).
                String host = data.get("host").isEmpty() ? "localhost:" + port : data.get("host");
                System.err.println("host -> " + host);
                reply(ex, 200, "text/plain; charset=utf-8", host);
                return;
            }
            if (method.equals("POST") && path.startsWith(STAFF_PATH)
                    && staff.containsKey(path.substring(STAFF_PATH.length()))) {
                Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String result;
                synchronized (data) {
                    result = staff.get(path.substring(STAFF_PATH.length())).run(form);
                }
                System.err.println("staff " + path.substring(STAFF_PATH.length()) + " " + form + " -> " + result);
                reply(ex, 200, "text/plain; charset=utf-8", result);
                return;
            }
            if (method.equals("GET") && path.startsWith(PAGE_PATH) && data.has("page." + page(path))) {
                reply(ex, 200, "text/html; charset=utf-8", data.get("page." + page(path)));
                return;
            }
            String best = null;
            for (String key : routes.keySet()) {
                String prefix = key.substring(key.indexOf(' ') + 1);
                if (key.startsWith(method + " ") && path.startsWith(prefix)
                        && (best == null || prefix.length() > best.length() - best.indexOf(' ') - 1)) {
                    best = key;
                }
            }
            if (best != null) {
                System.err.println("path " + method + " " + path);
                synchronized (data) {
                    routes.get(best).handle(ex);
                }
                return;
            }
            System.err.println("not served: " + method + " " + path);
            reply(ex, 404, "text/plain; charset=utf-8", "not found");
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
        }
    }

    /** Fields of an application/x-www-form-urlencoded body or query. */
    static Map<String, String> form(String text) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** Page name of /pages/<name>.html. */
    static String page(String path) {
        return path.substring(PAGE_PATH.length()).replaceAll("\\.html$", "");
    }

    static void reply(HttpExchange ex, int status, String type, String text) throws IOException {
        reply(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    static void reply(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /**
     * Reads Cmd and Param from the request envelope (HttpTransportSE_AGM writes Param unescaped,
     * so the elements are cut out as text) and wraps the command's reply in ReturnValueResponse.
     */
    String soap(String body, Map<String, String> headers) {
        String cmd = unescape(element(body, "Cmd"));
        String param = unescape(element(body, "Param"));
        String result;
        synchronized (data) {
            result = command(new Req(cmd, param, headers));
        }
        String shown = param.length() > 300 ? param.substring(0, 300) + "...(" + param.length() + " chars)" : param;
        System.err.println("cmd " + cmd + " [" + shown + "] -> " + result);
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

    /** Answers one Cmd from its registered command. */
    String command(Req req) {
        Command c = commands.get(req.cmd);
        if (c == null) {
            System.err.println("unknown command " + req.cmd + " param " + req.param);
            return "0|unknown command " + req.cmd;
        }
        if (stale(req)) {
            return "-1|" + data.get("text.session_stale");
        }
        try {
            return c.run(req);
        } catch (Exception e) {
            e.printStackTrace();
            return "0|" + e;
        }
    }

    /**
     * Whether the request carries a session (header session_id) of its account or observer that
     * another device has taken over: the device row holds another session and uuid.
     */
    boolean stale(Req req) {
        String observer = req.header("meeting_observer_id");
        String row = "device." + (data.has("device.observer-" + observer + ".session_id") ? "observer-" + observer
                : "account-" + req.header("account_id"));
        String session = req.header("session_id");
        return !session.isEmpty() && data.has(row + ".session_id") && !session.equals(data.get(row + ".session_id"))
                && !req.header("uuid").equals(data.get(row + ".uuid"));
    }

    /**
     * Publishes a message on the real Redis (config.redis_ip_address, redis_port, redis_authen of
     * the data), as the backend does for its channels; returns the number of receivers.
     */
    long publish(String channel, String message) throws IOException {
        try (Socket socket = new Socket(data.get("config.redis_ip_address"), Integer.parseInt(data.get("config.redis_port")))) {
            OutputStream out = socket.getOutputStream();
            InputStream in = socket.getInputStream();
            String auth = data.get("config.redis_authen");
            if (!auth.isEmpty()) {
                out.write(resp("AUTH", auth));
                redisReply(in);
            }
            out.write(resp("PUBLISH", channel, message));
            String reply = redisReply(in);
            System.err.println("publish " + channel + " " + message + " -> " + reply);
            return Long.parseLong(reply.substring(1));
        }
    }

    /** A Redis command in the RESP protocol. */
    static byte[] resp(String... parts) {
        StringBuilder sb = new StringBuilder("*" + parts.length + "\r\n");
        for (String part : parts) {
            sb.append('$').append(part.getBytes(StandardCharsets.UTF_8).length).append("\r\n").append(part).append("\r\n");
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** One line of a Redis reply; an error reply throws. */
    static String redisReply(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r') sb.append((char) c);
        }
        if (sb.length() == 0 || sb.charAt(0) == '-') {
            throw new IOException("redis: " + sb);
        }
        return sb.toString();
    }

    /**
     * Parts of a multipart/form-data body by field name: text fields as their text in ISO-8859-1
     * (so the bytes stay as sent), file fields the same plus "<name>.filename".
     */
    static Map<String, String> multipart(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        Map<String, String> parts = new LinkedHashMap<>();
        if (!m.find()) {
            return parts;
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + Pattern.quote(m.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            String value = part.substring(split + 4);
            parts.put(name.group(1), value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) {
                parts.put(name.group(1) + ".filename", file.group(1));
            }
        }
        return parts;
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }
}
