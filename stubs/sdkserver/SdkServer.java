package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK's server (the API at https://api.service.example/ and the web pages of
 * WebPages), for the example and the tests. It listens on 127.0.0.1 on a free port and
 * sets the system property sdk.server.url, from which HttpHelper takes its base URL.
 * <p>
 * An API call is a POST to /&lt;service&gt;&lt;appId&gt; whose body is Base64 of the JSON
 * parameters and whose MINIAUTH header is md5(path + JSON text + appKey); the reply is Base64 of
 * {"state":{"code":1|0,"msg":...},"data":{...}}. A refusal always carries data.error (300 unless
 * said), data.msg and data.popupWindow.title, as the client's error paths read them. Everything
 * lives in memory: accounts, SMS codes, tokens, orders and every request received. The ad slots
 * come from ads.json, the game list from games.json (read from stubs/sdkserver/, relative to the
 * working directory), where "$BASE/" stands for this server's URL.
 */
public final class SdkServer {

    interface Api {
        JSONObject call(JSONObject params) throws JSONException;
    }

    public static final String URL_PROPERTY = "sdk.server.url";

    final String appKey;
    final String base;
    private final HttpServer http;
    private final Map<String, Api> apis = new HashMap<>();
    private final Map<String, List<JSONObject>> received = new HashMap<>();
    private int nextId = 100000;
    boolean activationFails;
    final Accounts accounts = new Accounts(this);
    final Payment payment = new Payment(this);
    final Buoy buoy;

    private SdkServer(String appKey) throws IOException {
        this.appKey = appKey;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        buoy = new Buoy(data("games.json"));
        accounts.routes(apis);
        payment.routes(apis);
        new Ads(this, data("ads.json")).routes(apis);
        buoy.routes(apis);
        http.createContext("/", this::handle);
    }

    /** Starts a server that checks signatures with appKey, and points the client at it. */
    public static SdkServer start(String appKey) throws IOException {
        SdkServer server = new SdkServer(appKey);
        server.http.start();
        System.setProperty(URL_PROPERTY, server.base);
        return server;
    }

    public void stop() {
        http.stop(0);
        System.clearProperty(URL_PROPERTY);
    }

    /** The base URL, e.g. http://127.0.0.1:41234/ */
    public String url() {
        return base;
    }

    /** While set, sdk/ad/active/ refuses, so init fails. */
    public synchronized void setActivationFails(boolean fails) {
        activationFails = fails;
    }

    /** The last SMS code sent to mobile and not yet used (any type), or null. */
    public synchronized String smsCode(String mobile) {
        return accounts.lastCode(mobile);
    }

    /**
     * Makes sdk/user/timing/ answer code for the account uid: 301 while it has no real name, 302,
     * or 305 while it is bound to nothing; 0 clears it.
     */
    public synchronized void setHeartbeatCode(String uid, int code) {
        accounts.heartbeat.put(uid, code);
    }

    /** Marks an order paid: the only way an order becomes paid. */
    public synchronized void setPaid(String orderId) {
        payment.paid(orderId);
    }

    /** The orders created so far, oldest first (orderId, paid and the fields the client sent). */
    public synchronized List<JSONObject> orders() {
        return new ArrayList<>(payment.orders.values());
    }

    /** The parameters of every call received for service (e.g. "sdk/ad/adShowNotify/"), oldest first. */
    public synchronized List<JSONObject> received(String service) {
        return new ArrayList<>(received.getOrDefault(service, new ArrayList<>()));
    }

    private JSONObject data(String name) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get("stubs/sdkserver", name)), StandardCharsets.UTF_8);
        try {
            return new JSONObject(text.replace("$BASE/", base));
        } catch (JSONException e) {
            throw new IOException("stubs/sdkserver/" + name + ": " + e.getMessage());
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            int cut = path.lastIndexOf('/') + 1;
            String service = path.substring(0, cut);
            byte[] raw = ex.getRequestBody().readAllBytes();
            String text = raw.length == 0 ? "" : new String(Base64.getMimeDecoder().decode(raw), StandardCharsets.UTF_8);
            String sign = ex.getRequestHeaders().getFirst("MINIAUTH");
            boolean signed = sign != null && sign.equals(md5(path + text + appKey));
            Api api = apis.get(service);
            if (api == null) {
                WebPages.serve(this, ex, path, text, sign == null || signed);
                return;
            }
            JSONObject answer = fail("签名错误");
            if (signed) {
                try {
                    JSONObject params = new JSONObject(text);
                    received.computeIfAbsent(service, k -> new ArrayList<>()).add(params);
                    answer = api.call(params);
                } catch (JSONException e) {
                    answer = fail("参数错误：" + e.getMessage());
                }
            }
            send(ex, 200, "text/plain;charset=utf-8",
                    Base64.getEncoder().encode(answer.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (JSONException | IllegalArgumentException e) {
            send(ex, 400, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(body);
        }
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized String newId(String prefix) {
        return prefix + (++nextId);
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static JSONObject ok(JSONObject data, String msg) throws JSONException {
        JSONObject answer = new JSONObject().put("state", new JSONObject().put("code", 1).put("msg", msg));
        return answer.put("data", data == null ? new JSONObject() : data);
    }

    static JSONObject ok(JSONObject data) throws JSONException {
        return ok(data, "");
    }

    static JSONObject fail(String msg) throws JSONException {
        return fail(msg, 300, "提示");
    }

    static JSONObject fail(String msg, int error, String title) throws JSONException {
        JSONObject data = new JSONObject().put("error", error).put("msg", msg)
                .put("popupWindow", new JSONObject().put("title", title));
        return new JSONObject().put("state", new JSONObject().put("code", 0).put("msg", msg)).put("data", data);
    }
}
