package lorrolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.cyvatix.opensdk.entity.OrderInfo;
import com.cyvatix.sdk.inner.account.ui.v2.AccountBindingDialog;
import com.cyvatix.sdk.inner.account.ui.v2.PhoneSignInDialog;
import com.welnetix.message.R;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sdktest.SdkTestSupport;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    @Rule
    public SdkTestSupport sdk = new SdkTestSupport();

    /**
     * Only the price differs between tests; the product name and the cp order id are what the
     * prepay dialog and the server's order are checked against.
     */
    private static OrderInfo order(String price) {
        return new OrderInfo.Builder().withPrice(price).withProductId("gem_60").withProductName("60钻石")
                .withCpOrderId("cp_1").withRoleId("r1").withServerId("1").build();
    }

    /** The newest showing dialog of the type, waited for. */
    private static <T extends Dialog> T showing(Class<T> type) {
        // A one-element array carries the match out of the lambda, which may only capture
        // effectively final locals; dialogs no longer showing are skipped, and a later match
        // replaces an earlier one.
        Dialog[] found = new Dialog[1];
        assertTrue(type.getSimpleName(), SdkTestSupport.await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && type.isInstance(d)) found[0] = d;
            }
            return found[0] != null;
        }, 10000));
        return type.cast(found[0]);
    }

    private void click(Dialog dialog, int id) {
        // performClick returns true only when a click listener ran, so this fails on a view with
        // no listener; an id missing from the dialog gives a NullPointerException instead.
        assertTrue(dialog.findViewById(id).performClick());
    }

    private boolean paid(int calls) {
        // Waits for exactly this many answers: if the payment is answered more often than
        // expected, the count moves past the value and this returns false after 10 s.
        return SdkTestSupport.await(() -> sdk.payment.calls == calls, 10000);
    }

    @Before
    public void noSim() { // a phone without a SIM: binding takes the SMS screen, not one-click
        shadowOf(sdk.activity.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
    }

    private void visitor() {
        assertTrue(sdk.init());
        sdk.sdk.guestSignIn(sdk.activity);
        assertTrue(SdkTestSupport.await(() -> sdk.signIn.success, 10000));
    }

    /** The visitor binds a phone through the binding dialog, as a user does. */
    private void bindPhone() {
        sdk.sdk.bindAccount(sdk.activity);
        click(showing(AccountBindingDialog.class), R.id.hg_view_phone_binding);
        Dialog phone = showing(PhoneSignInDialog.class);
        ((EditText) phone.findViewById(R.id.hg_et_phone_number)).setText("13800000001");
        click(phone, R.id.hg_btn_request_auth_code);
        assertTrue(SdkTestSupport.await(() -> sdk.server.smsCode("13800000001") != null, 10000));
        ((EditText) phone.findViewById(R.id.hg_et_auth_code)).setText(sdk.server.smsCode("13800000001"));
        click(phone, R.id.hg_tv_sign_in_phone);
        // Only after the phone dialog has closed is the binding dialog, still open behind it,
        // closed and the binding callback checked for a bound account.
        assertTrue(SdkTestSupport.await(() -> !phone.isShowing(), 10000));
        click(showing(AccountBindingDialog.class), R.id.hg_iv_close);
        assertTrue(SdkTestSupport.await(() -> sdk.binding.success && sdk.binding.data.isBound(), 2000));
    }

    /** A bound visitor who has given a real name (no UI). */
    private void payingAccount() {
        visitor();
        bindPhone();
        sdk.sdk.realNameAuthenticationWithNoUI(sdk.activity, "张三", "11010519491231002X",
                sdk.sdk.getAccountToken().getUid());
        assertTrue(SdkTestSupport.await(() -> sdk.realName.success, 10000));
    }

    /** pay(), then the prepay dialog with its pay way chosen and confirmed. */
    private PrepayDialog payWith(int way) throws InterruptedException {
        sdk.sdk.pay(sdk.activity, order("600"));
        PrepayDialog prepay = showing(PrepayDialog.class);
        // The way is a radio button's id in the prepay dialog: R.id.rbtn_alipay or
        // R.id.rbtn_wechatpay here.
        prepay.findViewById(way).performClick();
        Thread.sleep(2000); // a confirm within 2 s of the last one is ignored as a double tap
        click(prepay, R.id.tv_confirm);
        return prepay;
    }

    @Test
    public void alipayAnsweringUnpaidFailsToTheGame() throws Exception {
        payingAccount();
        PrepayDialog prepay = payWith(R.id.rbtn_alipay);
        // The price 600 is shown as 6.0, a hundredth of the order's price.
        assertEquals("6.0", ((TextView) prepay.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("60钻石", ((TextView) prepay.findViewById(R.id.tv_product_name)).getText().toString());
        assertTrue(paid(1));
        assertFalse(sdk.payment.success);
        assertEquals(-1, sdk.payment.code);
        assertEquals("支付取消", sdk.payment.msg);
        // The server recorded the order the SDK created: way 3 for Alipay, the price unchanged as
        // money, and the game's order id as cpOrder.
        JSONObject order = sdk.server.orders().get(0);
        assertEquals("3", order.getString("way"));
        assertEquals("600", order.getString("money"));
        assertEquals("cp_1", order.getString("cpOrder"));
        assertTrue(SdkTestSupport.await(() -> !prepay.isShowing(), 2000));
    }

    @Test
    public void alipayPaidGivesTheGameTheOrderId() throws Exception {
        payingAccount();
        PayTask.setNextResultPaid(true);
        PrepayDialog prepay = payWith(R.id.rbtn_alipay);
        assertTrue(paid(1));
        assertTrue(sdk.payment.success);
        // The success data carries the order id the server assigned, not the cp order id.
        assertEquals(sdk.server.orders().get(0).getString("orderId"), sdk.payment.data.getOrderId());
        assertTrue(SdkTestSupport.await(() -> !prepay.isShowing(), 2000));
    }

    @Test
    public void wechatWebPayIsQueriedWhenTheUserComesBack() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(sdk.activity.getPackageManager()).installPackage(weChat);
        payingAccount();
        PrepayDialog prepay = payWith(R.id.rbtn_wechatpay);
        Dialog web = showing(WechatPayWebDialog.class);
        JSONObject order = sdk.server.orders().get(0);
        assertEquals("10", order.getString("way"));
        String orderId = order.getString("orderId");
        WebView view = web.findViewById(R.id.wechat_pay_webview);
        String url = shadowOf(view).getLastLoadedUrl();
        assertEquals(sdk.server.url() + "pay/wx/" + orderId, url);
        assertEquals(sdk.server.url(), shadowOf(view).getLastAdditionalHttpHeaders().get("Referer"));
        // an ordinary link or redirect of the page stays in the dialog's WebView
        shadowOf(sdk.activity).clearNextStartedActivities();
        // Started activities were cleared just before, so the null check sees only what this call
        // started; false means the WebView loads the url itself.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url));
        assertNull(shadowOf(sdk.activity).getNextStartedActivity());
        assertTrue(web.isShowing());
        // the page's link to WeChat, tapped
        Matcher link = Pattern.compile("href=\"(weixin://[^\"]+)\"")
                .matcher(new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8));
        // The weixin: link is read from the page the server serves, so the test taps the same link
        // the page offers.
        assertTrue(link.find());
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link.group(1)));
        Intent weChatPay = shadowOf(sdk.activity).getNextStartedActivity();
        assertEquals(link.group(1), weChatPay.getDataString());
        // The web dialog closes once WeChat is opened, but the game gets no answer until the user
        // returns.
        assertTrue(SdkTestSupport.await(() -> !web.isShowing(), 3000));
        assertEquals(0, sdk.payment.calls);
        prepay.onWindowFocusChanged(true); // back from WeChat, unpaid
        assertTrue(paid(1));
        assertFalse(sdk.payment.success);
        assertEquals("微信支付未到账", sdk.payment.msg);
        // The unpaid answer follows the SDK's query for this order at sdk/pay/query/.
        assertEquals(orderId, sdk.server.received("sdk/pay/query/").get(0).getString("orderId"));
        assertFalse(prepay.isShowing());
    }

    @Test
    public void weChatLinkThatNoAppOpensEndsThePaymentUnpaid() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm"; // listed, but no app on the device opens weixin: links
        shadowOf(sdk.activity.getPackageManager()).installPackage(weChat);
        payingAccount();
        PrepayDialog prepay = payWith(R.id.rbtn_wechatpay);
        Dialog web = showing(WechatPayWebDialog.class);
        WebView view = web.findViewById(R.id.wechat_pay_webview);
        String link = "weixin://wap/pay?orderId=" + sdk.server.orders().get(0).getString("orderId");
        // With checkActivities(true), Robolectric throws ActivityNotFoundException when nothing
        // resolves an intent; the SDK must still treat the link as handled and close the dialog.
        shadowOf(sdk.activity.getApplication()).checkActivities(true);
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link));
        shadowOf(view).getWebViewClient().onPageStarted(view, link, null); // as a WebView before Android 6
        assertTrue(SdkTestSupport.await(() -> !web.isShowing(), 3000));
        prepay.onWindowFocusChanged(true);
        assertTrue(paid(1));
        assertEquals("微信支付未到账", sdk.payment.msg);
    }

    @Test
    public void checksBeforeThePrepayDialog() throws Exception {
        // Read without waiting: this refusal, like the checks below, reaches the callback before
        // pay returns.
        sdk.sdk.pay(sdk.activity, order("600"));
        assertEquals(-10, sdk.payment.code);
        assertTrue(sdk.init());
        sdk.sdk.pay(sdk.activity, order("600"));
        assertEquals("未登入账号", sdk.payment.msg);
        visitor();
        sdk.sdk.pay(sdk.activity, order("600"));
        assertEquals("账号未绑定", sdk.payment.msg);
        // The unbound refusal also opens the binding dialog, which is closed here unanswered
        // before bindPhone binds.
        Dialog binding = showing(AccountBindingDialog.class);
        click(binding, R.id.hg_iv_close);
        assertTrue(SdkTestSupport.await(() -> !binding.isShowing(), 2000));
        bindPhone();
        for (int i = 0; i < 2; i++) { // no real name yet: the SDK's prompt, then the server's (303)
            sdk.sdk.pay(sdk.activity, order("600"));
            click(showing(ResponseAlertDialog.class), R.id.hg_iv_back);
            assertEquals("支付失败", sdk.payment.msg);
        }
        // Only one channel request: the first pass was stopped by the SDK's own prompt, the second
        // by the server's 303.
        assertEquals(1, sdk.server.received("sdk/pay/channel/").size());
        for (String price : new String[] {"0", "6.00"}) {
            sdk.sdk.pay(sdk.activity, order(price));
            assertEquals("商品价格错误", sdk.payment.msg);
        }
        // Still one: price errors are caught before any request to the server.
        assertEquals(1, sdk.server.received("sdk/pay/channel/").size());
        // Seven answers: -10, not signed in, not bound, two real-name refusals and two price
        // errors, none of them a success.
        assertEquals(7, sdk.payment.calls);
        assertFalse(sdk.payment.success);
    }
}
