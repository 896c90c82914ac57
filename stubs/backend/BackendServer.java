// Backend stand-in for the school's server: a small HTTP server (JDK com.sun.net.httpserver) on this
// machine under /xc/. It answers the app's form-encoded POSTs from the seed data (Handlers), takes the
// two multipart image uploads, and serves the uploaded files, the coach avatars, the APK that the
// version check names and the user-agreement and privacy pages.
// Start: mvn -q compile exec:java -Dexec.mainClass=backend.BackendServer  (port 8080, or first argument;
// seed file stubs/backend/seed.json, or -Dbackend.seed=path).
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class BackendServer {
    static final String CONTEXT = "/xc/";
    static final String EXPIRED = "登录已失效，请重新登录";

    private final HttpServer server;
    private final Seed seed;
    private final Set<String> tokens = Collections.synchronizedSet(new HashSet<String>());
    private final Map<String, Function<Handlers.Req, Object>> routes;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Gson gson = new Gson();
    private int uploads;

    private BackendServer(int port) throws IOException {
        seed = Seed.load(Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json")), LocalDate.now());
        routes = new Handlers(seed, tokens).routes();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(CONTEXT, this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    /** Starts a server with fresh seed data on the port (0 = any free port). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start: " + e, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in listening on http://localhost:" + s.port() + CONTEXT
                + "  (account " + s.seed.principal.rectorPhone + " / " + s.seed.principal.password + ")");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(CONTEXT.length());
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "localhost:" + port() : host) + CONTEXT;
            String token = ex.getRequestHeaders().getFirst("authxcid");
            byte[] body = readAll(ex.getRequestBody());
            if ("GET".equals(ex.getRequestMethod()) && serveStatic(ex, path)) return;
            Object reply;
            synchronized (seed) {
                reply = answer(ex, path, base, token, body);
            }
            if (reply == null) {
                send(ex, 404, "text/plain; charset=UTF-8", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            System.out.println(ex.getRequestMethod() + " " + path + " -> " + ((Map<?, ?>) reply).get("status"));
            send(ex, 200, "application/json; charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=UTF-8",
                    gson.toJson(Handlers.m("status", 500, "msg", "服务器内部错误")).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object answer(HttpExchange ex, String path, String base, String token, byte[] body) {
        boolean upload = path.equals("rector/rectorMine/uploadFeedbackImages.action")
                || path.equals("rector/rectorMine/uploadHeadPortraits.action");
        Function<Handlers.Req, Object> route = routes.get(path);
        if (route == null && !upload) return null;
        boolean open = path.equals("rector/rectorMine/login.action") || path.equals("upgrade/getVersion.action");
        if (!open && (token == null || !tokens.contains(token))) return Handlers.m("status", -10000, "msg", EXPIRED);
        try {
            if (upload) return upload(ex, path, base, body);
            Map<String, String> form = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), form);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), form);
            }
            return route.apply(new Handlers.Req(form, base, token, ex.getRequestHeaders().getFirst("school_id")));
        } catch (Handlers.Bad e) {
            return Handlers.fail(e.getMessage());
        }
    }

    /** Multipart upload: stores the part named "file" and answers url = path + image. */
    private Object upload(HttpExchange ex, String path, String base, byte[] body) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = null;
        if (type != null && type.contains("boundary=")) boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        if (boundary == null) return Handlers.fail("请以 multipart/form-data 上传图片");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int headStart = at + delim.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headStart);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            if (head.contains("name=\"file\"") && next > headEnd + 4) {
                byte[] data = new byte[next - headEnd - 4];
                System.arraycopy(body, headEnd + 4, data, 0, data.length);
                String ext = head.matches("(?s).*filename=\"[^\"]*\\.(png|PNG)\".*") ? ".png" : ".jpg";
                String name = (path.contains("Feedback") ? "feedback_" : "head_") + (++uploads) + ext;
                files.put(name, data);
                return Handlers.ok("msg", "上传成功", "url", base + "files/" + name, "path", base + "files/", "image", name);
            }
            at = next + 2;
        }
        return Handlers.fail("没有收到图片");
    }

    /** GET: uploaded files and avatars (files/…), the APK (download/…), the pages (page/…). */
    private boolean serveStatic(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("files/")) {
            String name = path.substring(6);
            byte[] data;
            synchronized (seed) {
                data = files.get(name);
            }
            if (data == null && name.startsWith("avatar/") && name.endsWith(".png")) data = avatar(name);
            if (data == null) return false;
            send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", data);
            return true;
        }
        String apk = "download/exejialid_" + seed.version.latest + ".apk";
        if (path.equals(apk)) {
            send(ex, 200, "application/vnd.android.package-archive",
                    ("exejialid " + seed.version.latest + " (backend stand-in download)\n").getBytes(StandardCharsets.UTF_8));
            return true;
        }
        if (path.startsWith("page/") && path.endsWith(".html")) {
            Seed.Page page = seed.pages.get(path.substring(5, path.length() - 5));
            if (page == null) return false;
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                    .append(page.title).append("</title></head><body><h2>").append(page.title).append("</h2>");
            for (String p : page.paragraphs) html.append("<p>").append(p).append("</p>");
            send(ex, 200, "text/html; charset=UTF-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
            return true;
        }
        return false;
    }

    /** A plain placeholder avatar: one solid square whose colour follows the name. */
    private static byte[] avatar(String name) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.8f);
        for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
                throw new Handlers.Bad("请求参数格式错误");
            }
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }
}
