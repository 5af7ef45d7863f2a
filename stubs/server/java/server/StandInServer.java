/*
 * A stand-in for the college's ERP server, for the tests and the start command.
 *
 * Every path, GET and POST alike, is answered with the content of a data file: path a/b/c is
 * answered by a/b/c.json, else a/b.json, else a.json (the longest fixed prefix); the query string
 * is ignored. The content is sent as-is, so a file may hold raw text (e.g. `true`). No file: 404.
 * Only what the login flow rests on is judged in code, against data/users.json: the login code and
 * password (loginfirst), the OTP (matchotpnew, setpinnew), the PIN (loginbypin). The menu sent at
 * PIN login comes from data/menu.json (menu-student.json for a student). Each request is printed
 * (method, path, body).
 * An FTP server (Apache FtpServer) can be started beside it for the app's upload/download test.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.TransferRatePermission;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class StandInServer {
    public static final int DEFAULT_PORT = 8085;
    public static final String DEFAULT_DATA = "stubs/server/data";
    public static final int DEFAULT_FTP_PORT = 21;
    public static final String DEFAULT_FTP_HOME = "target/ftp";

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final File dataDir;
    private final List<Map<String, Object>> users = new ArrayList<>();
    private final Map<String, String> pins = new ConcurrentHashMap<>();
    private final AtomicInteger sessions = new AtomicInteger(1000);
    private volatile FtpServer ftp;
    /** The class mode (online true) a student sent with InsertCLassType since the last PIN login; null: none. */
    private volatile Object classMode;

    private StandInServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        for (Object u : (List<?>) Json.parse(read(new File(dataDir, "users.json")))) {
            @SuppressWarnings("unchecked") Map<String, Object> user = (Map<String, Object>) u;
            users.add(user);
            pins.put(str(user.get("LoginCode")).toUpperCase(), str(user.get("Pin")));
        }
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    /** Starts the HTTP stand-in on {@code port}, answering from {@code dataDir}. */
    public static StandInServer start(int port, File dataDir) throws IOException {
        StandInServer s = new StandInServer(port, dataDir);
        s.http.start();
        System.out.println("[stand-in] listening on http://localhost:" + s.port() + "/ with data " + dataDir);
        return s;
    }

    /**
     * Starts with the settings from system properties: standin.port (default 8085), standin.data
     * (default stubs/server/data), and FTP beside it on standin.ftpPort (default 21, the app's
     * port; home standin.ftpHome, default target/ftp); if that port can't be bound, only a warning
     * is printed.
     */
    public static StandInServer startDefault() throws IOException {
        int port = Integer.getInteger("standin.port", DEFAULT_PORT);
        StandInServer s = start(port, new File(System.getProperty("standin.data", DEFAULT_DATA)));
        String ftpPort = System.getProperty("standin.ftpPort", String.valueOf(DEFAULT_FTP_PORT));
        try {
            s.withFtp(Integer.parseInt(ftpPort), new File(System.getProperty("standin.ftpHome", DEFAULT_FTP_HOME)));
        } catch (Exception e) {
            System.out.println("[stand-in] FTP not started on port " + ftpPort + ": " + e);
        }
        return s;
    }

    /** Starts FTP beside this server (its data folder gives the user); stop() stops it too. */
    public StandInServer withFtp(int port, File home) throws FtpException {
        ftp = startFtp(port, home, dataDir);
        return this;
    }

    /**
     * Starts an FTP server on {@code port} with one user, whose name and password are those of
     * the Login/GetFTPDetailForLogin reply in {@code dataDir}, with write permission, a transfer
     * rate of 64 KB/s each way and home {@code home}. Throws if the port can't be bound; the
     * caller decides what to do.
     */
    public static FtpServer startFtp(int port, File home, File dataDir) throws FtpException {
        Map<?, ?> d;
        try {
            d = (Map<?, ?>) ((Map<?, ?>) Json.parse(read(new File(dataDir, "Login/GetFTPDetailForLogin.json")))).get("dataObject");
        } catch (IOException e) {
            throw new FtpException("no FTP user data", e);
        }
        if (!home.isDirectory() && !home.mkdirs()) throw new FtpException("cannot create " + home);
        PropertiesUserManagerFactory umf = new PropertiesUserManagerFactory();
        umf.setPasswordEncryptor(new ClearTextPasswordEncryptor());
        UserManager um = umf.createUserManager();
        BaseUser user = new BaseUser();
        user.setName(str(d.get("videoServerUserID")));
        user.setPassword(str(d.get("videoServerPassword")));
        user.setHomeDirectory(home.getAbsolutePath());
        // a line of a phone's network, 64 KB/s each way, so that a transfer takes measurable time
        user.setAuthorities(Arrays.asList(new WritePermission(), new TransferRatePermission(65536, 65536)));
        um.save(user);
        ListenerFactory lf = new ListenerFactory();
        lf.setPort(port);
        FtpServerFactory sf = new FtpServerFactory();
        sf.setUserManager(um);
        sf.addListener("default", lf.createListener());
        FtpServer server = sf.createServer();
        try {
            server.start();
        } catch (FtpException | RuntimeException e) {
            try { server.stop(); } catch (RuntimeException ignored) { }
            throw e;
        }
        System.out.println("[stand-in] FTP on port " + port + ", home " + home.getAbsolutePath());
        return server;
    }

    /** The body of the last request to the path (no leading slash), for tests of what the app sent. */
    public static String lastBody(String path) {
        return LAST_BODY.get(path);
    }

    /** The query of the last request to the path, decoded, or null: none. */
    public static String lastQuery(String path) {
        return LAST_QUERY.get(path);
    }

    private static final Map<String, String> LAST_BODY = new java.util.concurrent.ConcurrentHashMap<>();
    private static final Map<String, String> LAST_QUERY = new java.util.concurrent.ConcurrentHashMap<>();

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        if (ftp != null) ftp.stop();
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = startDefault();
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- requests

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String reply;
        File file = null;
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println("[stand-in] " + ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query)
                    + (body.isEmpty() ? "" : "  " + body));
            String p = path.replaceAll("^/+|/+$", "");
            LAST_BODY.put(p, body);
            if (ex.getRequestURI().getQuery() != null) LAST_QUERY.put(p, ex.getRequestURI().getQuery());
            String[] seg = p.isEmpty() ? new String[0] : p.split("/+");
            reply = judge(seg, body);
            if (reply == null) {
                file = fromData(seg);
                // a data file's own address (the default port) names this server, whatever its port
                reply = file == null ? null : read(file).replace("//localhost:" + DEFAULT_PORT + "/", "//localhost:" + port() + "/");
                if (reply == null) {
                    code = 404;
                    reply = Json.write(map("status", false, "message", "Not found: " + p));
                }
            }
        } catch (Exception e) {
            code = 500;
            reply = Json.write(map("status", false, "message", "Stand-in error: " + e));
        }
        boolean image = file != null && file.getName().endsWith(".png");
        byte[] bytes = image ? Files.readAllBytes(file.toPath()) : reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", image ? "image/png" : "application/json; charset=UTF-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The data file of the longest prefix of the path (a .json file, or a .png for an image); the
     * root path is index.json. users.json and the menu files are the server's own data, never served.
     */
    private File fromData(String[] seg) {
        if (seg.length == 0) seg = new String[]{"index"};
        for (String s : seg) if (s.equals("..") || s.contains("\\")) return null;
        for (int i = seg.length; i > (seg[0].equals("users") || seg[0].startsWith("menu") ? 1 : 0); i--) {
            for (String ext : new String[]{".json", ".png"}) {
                File f = new File(dataDir, String.join("/", java.util.Arrays.copyOf(seg, i)) + ext);
                if (f.isFile()) return f;
            }
        }
        return null;
    }

    /** Replies of the login flow, judged against users.json; null for every other path. */
    private String judge(String[] seg, String body) throws IOException {
        if (seg.length == 0) return null;
        switch (seg[0]) {
            case "loginfirst": {
                Map<String, Object> b = bodyMap(body);
                Map<String, Object> u = user(str(b.get("LoginCode")).trim());
                if (u == null || !str(u.get("Password")).equals(str(b.get("Password")).trim()))
                    return fail("Invalid Login Code or Password");
                Map<String, Object> person = person(u);
                person.put("UserSessionID", sessions.incrementAndGet());
                return Json.write(map("status", true, "dataObject", map("APILogin", person)));
            }
            case "otpresend":
                return user(str(bodyMap(body).get("LoginCode"))) == null ? fail("Invalid Login Code")
                        : Json.write(map("status", true, "message", "OTP sent"));
            case "matchotpnew": // matchotpnew/{code}/{type}/{otp}/{appId}
                return seg.length > 3 && otpOk(seg[1], seg[3]) ? Json.write(map("status", true, "message", "OTP verified"))
                        : fail("Invalid OTP");
            case "setpinnew": // setpinnew/{code}/{type}/{otp}/{pin}/{appId}
                if (seg.length < 5 || !otpOk(seg[1], seg[3])) return fail("Invalid OTP");
                if (!seg[4].matches("\\d{4}")) return fail("PIN must have 4 digits");
                pins.put(seg[1].toUpperCase(), seg[4]);
                return Json.write(map("status", true, "message", "PIN set"));
            case "InsertCLassType": // the student's class mode, approved at once; CheckStudent reports it
                classMode = bodyMap(body).get("Mode");
                return null;
            case "CheckStudent":
                return classMode == null ? null : Json.write(map("status", true, "message", "",
                        "data", List.of(map("Mode", classMode, "IsApproved", true))));
            case "loginbypin": {
                classMode = null;
                Map<String, Object> b = bodyMap(body);
                String code = str(b.get("Code")).trim();
                Map<String, Object> u = user(code);
                String pin = u == null ? "" : pins.getOrDefault(code.toUpperCase(), "");
                String type = str(b.get("LoginType")).trim();
                if (pin.isEmpty() || !pin.equals(str(b.get("Pin")).trim())
                        || (!type.isEmpty() && !type.equalsIgnoreCase(str(u.get("LoginType")))))
                    return fail("INVALID LOGIN");
                Map<String, Object> person = person(u);
                person.put("Status", true);
                // a student gets the student screens (menu-student.json), an employee the employee ones
                String menuFile = "S".equalsIgnoreCase(str(u.get("LoginType"))) ? "menu-student.json" : "menu.json";
                Map<?, ?> menu = (Map<?, ?>) Json.parse(read(new File(dataDir, menuFile)));
                return Json.write(map("status", true, "dataObject", map("APILogin", person,
                        "ServiceList", menu.get("ServiceList"), "MenuList", menu.get("MenuList"))));
            }
            default:
                return null;
        }
    }

    private boolean otpOk(String code, String otp) {
        Map<String, Object> u = user(code);
        return u != null && str(u.get("Otp")).equals(otp);
    }

    private Map<String, Object> user(String code) {
        for (Map<String, Object> u : users) if (str(u.get("LoginCode")).equalsIgnoreCase(code)) return u;
        return null;
    }

    /** The APILogin object: the user's record without its secrets. */
    private static Map<String, Object> person(Map<String, Object> u) {
        Map<String, Object> p = new LinkedHashMap<>(u);
        p.remove("Password");
        p.remove("Otp");
        p.remove("Pin");
        return p;
    }

    private static String fail(String message) {
        return Json.write(map("status", false, "message", message));
    }

    /** A JSON object body, or a form-encoded one as a fallback. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> bodyMap(String body) {
        String b = body.trim();
        if (b.startsWith("{")) {
            try {
                return (Map<String, Object>) Json.parse(b);
            } catch (RuntimeException ignored) { }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        for (String pair : b.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    /** JSON through Gson: objects become maps, arrays lists, whole numbers Long. */
    static final class Json {
        private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
                .disableHtmlEscaping().create();

        static Object parse(String text) {
            return GSON.fromJson(text, Object.class);
        }

        static String write(Object value) {
            return GSON.toJson(value);
        }
    }
}
