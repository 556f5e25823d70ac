/*
 * Answers the requests that SdkServer passes here when no API matches their service. The query
 * string is URL-decoded into a map, and type and company from a JSON body fill only the keys the
 * query lacks. A request that sent a signature header that did not match gets a 403 page. Each
 * path prefix then sets a title and HTML body, or sends file or PNG bytes directly; a prefix that
 * yields no title or body falls to 404.
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK's web pages and download hosts: the agreement pages
 * (sdk/web/userAgreement/&lt;appId&gt;?type=&amp;company=, also posted to, the user agreement
 * when no type is given, and game_sdk/fe/dealNew|clauseNew?game=), the find-password page
 * (sdk/web/findPwd/&lt;appId&gt;),
 * the WeChat web pay page of an order (pay/wx/&lt;orderId&gt;), the H5 page of a game in
 * games.json (game/...), small files for the video and APK URLs (files/&lt;name&gt;) and a
 * one-colour PNG for each image URL (img/&lt;name&gt;.png). Anything else is 404, GET or HEAD.
 */
final class WebPages {

    private static final Map<String, String> TITLES = Map.of("userAgreement", "用户协议", "privacy", "隐私协议",
            "virtual", "虚拟货币、道具使用细则", "dealNew", "用户协议", "clauseNew", "隐私协议");

    static void serve(SdkServer server, HttpExchange ex, String path, String body, boolean signOk) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        if (body.startsWith("{")) {
            try {
                JSONObject params = new JSONObject(body);
                for (String key : new String[]{"type", "company"}) q.putIfAbsent(key, params.optString(key));
            } catch (JSONException ignored) {
                // not a parameter body
            }
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (!signOk) {
            SdkServer.send(ex, 403, "text/html;charset=utf-8", page("签名错误", ""));
            return;
        }
        String title = null, html = null;
        if (path.startsWith("sdk/web/userAgreement/") || path.startsWith("game_sdk/fe/")) {
            boolean treatyHost = path.startsWith("game_sdk/");
            String type = q.getOrDefault("type", "");
            title = TITLES.get(treatyHost ? name : type.isEmpty() ? "userAgreement" : type);
            String app = treatyHost ? q.getOrDefault("game", "") : name;
            String company = q.getOrDefault("company", "");
            html = "<p>本页由 SDK 服务端替身提供：应用 " + app + (company.isEmpty() ? "" : "（" + company + "）")
                    + " 的" + title + "。</p>";
        } else if (path.startsWith("sdk/web/findPwd/")) {
            title = "找回密码";
            html = "<p>请在账号登录页选择“忘记密码”，输入账号和绑定的手机号，用收到的验证码重设密码。</p>";
        } else if (path.startsWith("pay/wx/")) {
            title = "微信支付";
            html = server.payment.page(name);
        } else if (path.startsWith("game/")) {
            JSONObject game = server.buoy.game("url", server.base + path);
            if (game != null) {
                title = game.optString("gameName");
                html = "<p>" + game.optString("title") + "</p><canvas width=\"320\" height=\"480\"></canvas>";
            }
        } else if (path.startsWith("files/") && !name.isEmpty()) {
            String type = name.endsWith(".mp4") ? "video/mp4"
                    : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
            SdkServer.send(ex, 200, type, ("stand-in file " + name + "\n").getBytes(StandardCharsets.UTF_8));
            return;
        } else if (path.startsWith("img/") && name.endsWith(".png")) {
            SdkServer.send(ex, 200, "image/png", png(name));
            return;
        }
        if (title == null || html == null) {
            SdkServer.send(ex, 404, "text/html;charset=utf-8", page("404", "<p>Not found: /" + path + "</p>"));
        } else {
            SdkServer.send(ex, 200, "text/html;charset=utf-8", page(title, html));
        }
    }

    private static byte[] page(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            String[] kv = Arrays.copyOf(pair.split("=", 2), 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv[1] == null ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return q;
    }

    /** A 64x64 PNG of one colour, which the name chooses. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
