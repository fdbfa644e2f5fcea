/*
 * Stand-in for the app's HTTP backend, which cannot be had here: a plain in-process server on the
 * JDK's com.sun.net.httpserver (127.0.0.1), its state in memory, loaded from stubs/backend/seed/*.json
 * (top-level keys merged). The app reaches it
 * through the JVM proxy settings (http.proxyHost/http.proxyPort), so requests arrive with absolute
 * URIs; routing is by path alone (host ignored, "//" collapsed, case-insensitive). GET query and
 * urlencoded POST bodies become the request's params. Endpoints are registered by the XxxApi
 * classes beside this one; their reply objects are sent as JSON by fastjson (a String is sent as
 * it is). An image path is answered with the uploaded photo stored under it, a shop's code path
 * (upload/shopcode/ID.png) with a QR code of that shop's page address, or else with a small
 * placeholder PNG made here.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.IntBinaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class Backend {

    public interface Endpoint {
        Object handle(Request r) throws Exception;
    }

    public static final class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = Collections.unmodifiableMap(params);
        }

        public String param(String name) {
            return params.get(name);
        }
    }

    private static final byte[] PLACEHOLDER_PNG = png(16, 16, (x, y) -> 0xcccccc);
    private static final Pattern SHOP_CODE = Pattern.compile("upload/shopcode/([0-9]+)\\.png");
    /** The shop page address that the seller's share sends and the shop's QR code holds. */
    private static final String SHOP_PAGE = "http://www.shop-site.example/m-Wap/Shop/ShopInfo?shopId=";

    private final HttpServer server;
    private final Map<String, Endpoint> routes = new ConcurrentHashMap<>();
    private JSONObject state;

    private Backend(int port) throws IOException {
        reset();
        UserApi.register(this);
        MessageApi.register(this);
        OrderApi.register(this);
        HomeApi.register(this);
        BrowseApi.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::serve);
        server.start();
    }

    public static Backend start() {
        return start(0);
    }

    static Backend start(int port) {
        try {
            return new Backend(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot start", e);
        }
    }

    public static void main(String[] args) {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(b.port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public synchronized void reset() {
        File dir = new File("stubs/backend/seed");
        File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
        if (files == null) {
            throw new IllegalStateException("no seed folder: " + dir.getAbsolutePath());
        }
        Arrays.sort(files);
        JSONObject merged = new JSONObject(true);
        for (File f : files) {
            try {
                String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                merged.putAll(JSON.parseObject(text, Feature.OrderedField));
            } catch (IOException e) {
                throw new IllegalStateException("cannot read seed " + f, e);
            }
        }
        state = merged;
    }

    public synchronized JSONObject state() {
        return state;
    }

    public void route(String path, Endpoint e) {
        routes.put(normalize(path), e);
    }

    public static JSONObject reply(boolean success, int status, Object msg) {
        JSONObject o = new JSONObject(true);
        o.put("success", success);
        o.put("status", status);
        o.put("msg", msg);
        return o;
    }

    public static JSONObject ok(Object msg) {
        return reply(true, 0, msg);
    }

    public JSONObject user(Request r) {
        String token = r.param("token");
        if (token == null || token.isEmpty()) {
            token = r.param("Token");
        }
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (Object o : list("users")) {
            JSONObject u = (JSONObject) o;
            if (token.equals(u.getString("token"))) {
                return u;
            }
        }
        return null;
    }

    public static JSONObject tokenInvalid() {
        return reply(false, -2, "Token无效，请重新登陆");
    }

    public synchronized JSONArray list(String key) {
        JSONArray a = state.getJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            state.put(key, a);
        }
        return a;
    }

    public static JSONArray page(List<?> all, int page, int size) {
        int from = Math.min(Math.max(page - 1, 0) * size, all.size());
        int to = Math.min(from + size, all.size());
        return new JSONArray(new ArrayList<Object>(all.subList(from, to)));
    }

    private static String normalize(String path) {
        String p = path.replaceAll("/+", "/").toLowerCase(Locale.ROOT);
        if (p.startsWith("/")) {
            p = p.substring(1);
        }
        if (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = normalize(uri.getRawPath() == null ? "" : URLDecoder.decode(uri.getRawPath(), "UTF-8"));
            if (path.matches(".*\\.(png|jpg|jpeg|gif)")) {
                // an uploaded photo (UpdateUserPhoto keeps it Base64 under "photos") is served back
                JSONObject photos = state().getJSONObject("photos");
                String photo = photos == null ? null : photos.getString(path);
                Matcher shopCode = SHOP_CODE.matcher(path);
                send(ex, 200, "image/png", photo != null ? java.util.Base64.getMimeDecoder().decode(photo)
                        : shopCode.matches() ? qrCode(SHOP_PAGE + shopCode.group(1)) : PLACEHOLDER_PNG);
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(uri.getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && (type == null || type.toLowerCase(Locale.ROOT).contains("x-www-form-urlencoded"))) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Endpoint e = routes.get(path);
            Object result;
            int code = 200;
            if (e == null) {
                code = 404;
                result = reply(false, -1, "no such path");
            } else {
                try {
                    synchronized (this) {
                        result = e.handle(new Request(path, params));
                    }
                } catch (Exception err) {
                    result = reply(false, -1, err.getMessage() != null ? err.getMessage() : err.toString());
                }
            }
            String text = result instanceof String ? (String) result : JSON.toJSONString(result);
            send(ex, code, "application/json;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException | IOException err) {
            err.printStackTrace();
            send(ex, 500, "application/json;charset=utf-8",
                    JSON.toJSONString(reply(false, -1, String.valueOf(err))).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A black-on-white QR code of the text, 200 pixels square. */
    private static byte[] qrCode(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            return png(m.getWidth(), m.getHeight(), (x, y) -> m.get(x, y) ? 0x000000 : 0xffffff);
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An RGB PNG of the given size (under 256 pixels a side), each pixel's 0xRRGGBB from rgb. */
    private static byte[] png(int w, int h, IntBinaryOperator rgb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int c = rgb.applyAsInt(x, y);
                raw.write(c >> 16);
                raw.write(c >> 8);
                raw.write(c);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!d.finished()) {
            z.write(buf, 0, d.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] ihdr = {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(t, 0, t.length);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
