package sdkserver;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK server's payment service (sdk/pay/...): pay channels, orders for Alipay
 * (way 3: a payData order string) and WeChat web pay (way 10: a pay page this server serves), and
 * the order query. Orders stay unpaid unless a tester calls SdkServer.setPaid.
 */
final class Payment {

    private final SdkServer server;
    final Map<String, JSONObject> orders = new LinkedHashMap<>();

    Payment(SdkServer server) {
        this.server = server;
    }

    void routes(Map<String, SdkServer.Api> r) {
        r.put("sdk/pay/channel/", p -> {
            JSONObject refusal = refusal(p);
            return refusal != null ? refusal : SdkServer.ok(new JSONObject().put("orderChannel", "1")
                    .put("way", new JSONObject().put("3", "支付宝").put("10", "微信支付")));
        });
        r.put("sdk/pay/createOrder/", this::create);
        r.put("sdk/pay/query/", p -> {
            JSONObject order = orders.get(p.optString("orderId"));
            if (order == null) return SdkServer.fail("订单不存在");
            return order.getBoolean("paid") ? SdkServer.ok(null, "支付成功") : SdkServer.fail("订单未支付");
        });
    }

    /** Why the account (uid) may not pay this money (fen), or null. */
    private JSONObject refusal(JSONObject p) throws JSONException {
        Accounts.Account a = server.accounts.get(p.optString("uid"));
        if (a == null) return SdkServer.fail("请先登录");
        if (a.temporary()) return SdkServer.fail("根据国家规定，游客账号不能充值，请先绑定账号", 306, "绑定账号");
        if (a.name == null) return SdkServer.fail("根据国家规定，充值前须完成实名认证", 303, "实名认证");
        if (!p.optString("money").matches("[1-9]\\d{0,9}")) return SdkServer.fail("金额错误");
        return null;
    }

    private JSONObject create(JSONObject p) throws JSONException {
        JSONObject refusal = refusal(p);
        if (refusal != null) return refusal;
        String way = p.optString("way");
        if (!way.equals("3") && !way.equals("10")) return SdkServer.fail("不支持的支付方式");
        String orderId = server.newId("SO");
        orders.put(orderId, new JSONObject(p.toString()).put("orderId", orderId).put("paid", false));
        JSONObject data = new JSONObject().put("orderId", orderId);
        if (way.equals("3")) {
            // Alipay's app-pay order string is signed and carries out_trade_no and total_amount
            // inside a biz_content JSON field; this one has no sign and no biz_content, only three
            // plain pairs.
            data.put("payData", "out_trade_no=" + orderId + "&total_amount=" + yuan(p.optString("money"))
                    + "&subject=" + URLEncoder.encode(p.optString("goodsName"), StandardCharsets.UTF_8));
        } else {
            data.put("payURL", server.base + "pay/wx/" + orderId).put("referer", server.base);
        }
        return SdkServer.ok(data);
    }

    void paid(String orderId) {
        JSONObject order = orders.get(orderId);
        if (order == null) throw new IllegalArgumentException("no order " + orderId);
        try {
            order.put("paid", true);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String yuan(String fen) {
        return new BigDecimal(fen).movePointLeft(2).toPlainString();
    }

    /** The WeChat web pay page of an order (way 10), or null. */
    String page(String orderId) {
        JSONObject order = orders.get(orderId);
        if (order == null || !"10".equals(order.optString("way"))) return null;
        return "<p>" + order.optString("goodsName") + "：" + yuan(order.optString("money")) + " 元</p>"
                + "<p><a href=\"weixin://wap/pay?orderId=" + orderId + "\">打开微信支付</a></p>";
    }
}
