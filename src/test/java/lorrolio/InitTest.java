/*
 * Tests SDK initialisation and the screens it can open. These cover activation on the test server
 * with the device's OAID, and init that still completes when permissions are denied or activation
 * fails. They also cover the launch treaty that must be agreed before permissions are asked, the
 * debug floating icon, network queries and the agreement pages. Tests use sdk.init() for the plain
 * path, or initial() plus answerPermissions() to step between treaty and permission prompt. Fixed
 * short waits let posted UI work run before the latest dialog is read.
 */
package lorrolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.TextView;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.cyvatix.sdk.CyvaTixApplication;
import com.cyvatix.sdk.inner.account.ui.v2.AppLaunchTreatyAlertDialog;
import com.cyvatix.sdk.inner.account.ui.v2.TreatyDialog;
import com.cyvatix.sdk.inner.account.ui.v2.TreatyWebDialog;
import com.welnetix.message.R;

import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import sdktest.SdkTestSupport;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Rule
    public SdkTestSupport sdk = new SdkTestSupport();

    @Test
    public void initSucceedsAgainstTheServerWithTheDevicesOaid() throws Exception {
        // The activity runs under the SDK's Application class.
        assertTrue(sdk.activity.getApplication() instanceof CyvaTixApplication);
        assertTrue(sdk.init.msg, sdk.init());
        assertEquals(1, sdk.server.received("sdk/ad/active/").size());
        String[] answered = new String[1];
        // Reads the device's OAID from the OAID library, to compare with the one sent in
        // activation.
        MdidSdkHelper.InitSdk(sdk.activity, true, supplier -> answered[0] = supplier.getOAID());
        String oaid = sdk.server.received("sdk/ad/active/").get(0).getString("oaid");
        assertFalse(oaid.isEmpty());
        assertEquals(answered[0], oaid);
    }

    @Test
    public void deniedPermissionsStillInitAndAFailedActivationFails() {
        // The server fails activation. Even with permissions denied, init must call back after one
        // activation request, with code -1 and the init-failure message.
        sdk.server.setActivationFails(true);
        sdk.sdk.initial(sdk.activity, SdkTestSupport.APP_ID, SdkTestSupport.APP_KEY);
        assertTrue(sdk.answerPermissions(false));
        assertTrue(SdkTestSupport.await(() -> sdk.init.calls > 0, 10000));
        assertEquals(1, sdk.server.received("sdk/ad/active/").size());
        assertFalse(sdk.init.success);
        assertEquals(-1, sdk.init.code);
        assertEquals("初始化失败", sdk.init.msg);
    }

    @Test
    public void launchTreatyComesFirstThenInitGoesOn() {
        sdk.sdk.setAppLaunchTreatyEnable(true);
        sdk.sdk.initial(sdk.activity, SdkTestSupport.APP_ID, SdkTestSupport.APP_KEY);
        // Waits a fixed 300 ms so the treaty dialog is shown before it is read.
        SdkTestSupport.await(() -> false, 300);
        Dialog treaty = ShadowDialog.getLatestDialog();
        assertTrue(treaty instanceof TreatyDialog && treaty.isShowing());
        assertFalse(sdk.answerPermissions(true)); // nothing asked before the treaty is agreed
        // Disagreeing opens an alert, and agreeing in that alert returns to the treaty rather than
        // going on with init.
        assertTrue(treaty.findViewById(R.id.hg_tv_disagreed).performClick());
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert instanceof AppLaunchTreatyAlertDialog && alert.isShowing());
        assertTrue(alert.findViewById(R.id.hg_tv_agreed).performClick()); // back to the treaty
        treaty = ShadowDialog.getLatestDialog();
        assertTrue(treaty instanceof TreatyDialog && treaty.isShowing());
        // Only agreeing in the treaty lets the permission prompt appear; after that init succeeds
        // and the treaty is dismissed.
        assertTrue(treaty.findViewById(R.id.hg_tv_agreed).performClick());
        assertTrue(sdk.answerPermissions(true));
        assertTrue(SdkTestSupport.await(() -> sdk.init.calls > 0, 10000));
        assertTrue(sdk.init.success);
        assertFalse(treaty.isShowing());
    }

    @Test
    public void aLaunchTreatyLinkOpensItsPageFromTheServerAndClosesBackToTheTreaty() throws Exception {
        sdk.sdk.setAppLaunchTreatyEnable(true);
        sdk.sdk.initial(sdk.activity, SdkTestSupport.APP_ID, SdkTestSupport.APP_KEY);
        SdkTestSupport.await(() -> false, 300);
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.hg_tv_treaty);
        // Collects the clickable links in the treaty text.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        links[1].onClick(text); // 《示例游戏隐私政策》
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page instanceof TreatyWebDialog && page.isShowing());
        WebView web = page.findViewById(R.id.hg_webview);
        SdkTestSupport.await(() -> false, 100);
        // The page URL is the server URL followed by the agreement path and app id, with the
        // treaty type and company name as query parameters.
        assertEquals(sdk.server.url() + "sdk/web/userAgreement/" + SdkTestSupport.APP_ID + "?type=privacy&company=示例游戏公司",
                shadowOf(web).getLastLoadedUrl());
        // The portal's root is answered with the page posted for this treaty type.
        String html = new String(shadowOf(web).getWebViewClient().shouldInterceptRequest(web, sdk.server.url())
                .getData().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("<h1>隐私协议</h1>") && html.contains("示例游戏公司"));
        // Closing the page leaves the treaty dialog showing.
        assertTrue(page.findViewById(R.id.hg_iv_close).performClick());
        assertTrue(ShadowDialog.getLatestDialog() instanceof TreatyDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void debugShowsTheFloatingIconAndDestroyRemovesIt() {
        assertTrue(sdk.init());
        // Counts window views so the icon's window can be seen coming and going.
        int windows = WindowManagerGlobal.getInstance().getWindowViews().size();
        sdk.sdk.showFloatingIcon(sdk.activity);
        SdkTestSupport.await(() -> false, 100);
        // Without debug mode, the icon adds no window.
        assertEquals(windows, WindowManagerGlobal.getInstance().getWindowViews().size());
        sdk.sdk.setDebug(true);
        sdk.sdk.showFloatingIcon(sdk.activity);
        SdkTestSupport.await(() -> false, 100);
        assertEquals(windows + 1, WindowManagerGlobal.getInstance().getWindowViews().size());
        sdk.activity.finish();
        // onDestroy removes the icon's window. Afterwards showFloatingIcon only raises the
        // init-first toast.
        sdk.sdk.onDestroy(sdk.activity);
        assertEquals(windows, WindowManagerGlobal.getInstance().getWindowViews().size());
        sdk.sdk.showFloatingIcon(sdk.activity);
        assertEquals("请先初始化SDK", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void networkQueriesAnswerAfterInit() {
        assertTrue(sdk.init());
        ConnectivityManager connectivity = sdk.activity.getSystemService(ConnectivityManager.class);
        // Makes the active network a connected mobile network with subtype 0, for which
        // getNetworkType is expected to answer CMWAP.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED)); // mobile, no extra info
        assertTrue(NetworkHelper.isNetworkConnected());
        assertEquals("CMWAP", NetworkHelper.getNetworkType());
    }

    @Test
    public void agreementPagesOpenOnTheServer() {
        assertTrue(sdk.init());
        String page = sdk.server.url() + "sdk/web/userAgreement/" + SdkTestSupport.APP_ID + "?type=";
        // Each facade call should start an ACTION_VIEW intent for the agreement page of the
        // matching type in types.
        Runnable[] calls = {() -> sdk.sdk.showUserTreaty(sdk.activity),
                () -> sdk.sdk.showPrivacyTreaty(sdk.activity), () -> sdk.sdk.showPaymentTreaty(sdk.activity)};
        String[] types = {"userAgreement", "privacy", "virtual"};
        for (int i = 0; i < 3; i++) {
            calls[i].run();
            String type = types[i];
            Intent intent = shadowOf(sdk.activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(page + type + "&company=示例游戏公司", intent.getDataString());
        }
    }
}
