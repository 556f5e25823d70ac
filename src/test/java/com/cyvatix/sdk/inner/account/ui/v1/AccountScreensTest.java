/*
 * Works the v1 account dialogs the way a user would. Each step finds a view by its id name in the
 * topmost showing dialog, waits for it, types or taps, and then checks what reached the game
 * through a user-info listener or a toast. Every test starts from init with nothing saved, so
 * register's autoSignIn lands on the register screen, and later steps rely on the account that
 * registration saved. The signedIn list is the shared record: each successful sign-in appends one
 * AccountInfo, and tests compare its size and uids across steps.
 */
package com.cyvatix.sdk.inner.account.ui.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sdktest.SdkTestSupport.await;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.cyvatix.sdk.inner.account.ui.v1.DialogController.DIALOG_TYPE;
import com.cyvatix.sdk.inner.base.AccountInfo;
import com.cyvatix.sdk.mediation.interfaces.Func;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import lorrolio.ProviderRegistry;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sdktest.SdkTestSupport;

/** The v1 account screens as a user works them, opened through DialogController. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Rule
    public SdkTestSupport sdk = new SdkTestSupport();

    /**
     * Filled in callback order by the provider that initAndListen installs.
     */
    private final List<AccountInfo> signedIn = new ArrayList<>();

    @Before
    public void initAndListen() {
        assertTrue(sdk.init());
        // onFailure does nothing, so a failed step shows only as signedIn not growing before a
        // wait runs out.
        ProviderRegistry.setUserInfoProvider(new Func<AccountInfo>() {
            @Override
            public void onSuccess(AccountInfo data) {
                signedIn.add(data);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    @Test
    public void registerSignInWithThePasswordRefuseAWrongOneAndSignInAgainFromTheSavedAccount() {
        register("player01", "secret88");
        // Dismissing the bind-phone prompt that register waited for leaves the registered account
        // as the first record.
        tap("hg_btn_ignore_always");
        assertEquals("player01", signedIn.get(0).getAccount());

        // Only the password is typed, so the screen must open with the saved account already
        // filled in; a wrong password produces a toast and adds nothing to signedIn.
        DialogController.getInstance().showDialog(sdk.activity, DIALOG_TYPE.ACCOUNT_SIGN_IN);
        type("hg_et_password", "wrong999");
        tap("hg_iv_sign_in");
        assertTrue(await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));

        // With a saved account, autoSignIn signs in with no typing; the second record must carry
        // the first one's uid.
        DialogController.getInstance().autoSignIn(sdk.activity);
        assertTrue(await(() -> signedIn.size() == 2, 8000));
        assertEquals(signedIn.get(0).getUid(), signedIn.get(1).getUid());
    }

    @Test
    public void anotherScreenOpenedWithinTheAutoSignInsTwoSecondsStopsIt() {
        // autoSignIn with a saved account shows a screen with a switch view before it signs in.
        // Opening the register screen at that point must stop it, so after a 3-second wait only
        // registration's sign-in is recorded and the register screen is the one on top.
        register("player03", "secret88");
        tap("hg_btn_ignore_always");
        DialogController.getInstance().autoSignIn(sdk.activity);
        assertTrue(view("hg_view_switch_sign_in") != null);
        DialogController.getInstance().showDialog(sdk.activity, DIALOG_TYPE.ACCOUNT_REGISTER);
        await(() -> false, 3000);
        assertEquals(1, signedIn.size());
        assertTrue(view("hg_iv_register") != null);
    }

    @Test
    public void retrieveAndResetThePasswordThenOnlyTheNewOneSignsIn() {
        register("player02", "secret88");
        // Instead of skipping, the phone is bound with an SMS code; leaving the prompt this way
        // also records the sign-in, as the first entry.
        tap("hg_tv_binding");
        type("hg_et_phone_number", "13912345678");
        tap("hg_btn_request_auth_code");
        assertTrue(await(() -> sdk.server.smsCode("13912345678") != null, 5000));
        type("hg_et_auth_code", sdk.server.smsCode("13912345678"));
        tap("hg_iv_binding");
        assertTrue(await(() -> signedIn.size() == 1, 5000));

        DialogController.getInstance().showDialog(sdk.activity, DIALOG_TYPE.ACCOUNT_SIGN_IN);
        // Forgotten password: the account and its bound phone, an SMS code, then the new password
        // twice. Confirming signs in again with the same uid.
        tap("hg_tv_forget_password");
        type("hg_et_account", "player02");
        type("hg_et_phone_number", "13912345678");
        tap("hg_btn_request_auth_code");
        assertTrue(await(() -> sdk.server.smsCode("13912345678") != null, 5000));
        type("hg_et_auth_code", sdk.server.smsCode("13912345678"));
        tap("hg_iv_verify");
        type("hg_et_password", "newpass77");
        type("hg_et_password_confirm", "newpass77");
        tap("hg_iv_confirm");
        assertTrue(await(() -> signedIn.size() == 2, 5000));
        assertEquals(signedIn.get(0).getUid(), signedIn.get(1).getUid());

        // The password from before the reset must now be refused.
        DialogController.getInstance().showDialog(sdk.activity, DIALOG_TYPE.ACCOUNT_SIGN_IN);
        type("hg_et_password", "secret88");
        tap("hg_iv_sign_in");
        assertTrue(await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void findPasswordPageComesSignedFromTheServerSetting() throws Exception {
        // This screen's retrieve view opens a web page; closing it must bring back the screen that
        // holds the customer-service QQ view.
        DialogController.getInstance().showDialog(sdk.activity, DIALOG_TYPE.RETRIEVE_PASSWORD_VIA_OTHER);
        tap("hg_tv_retrieve_password");
        WebView web = (WebView) view("hg_webview");
        // The WebView posts to the server's root, which the dialog intercepts to fetch the signed page.
        String page = new String(shadowOf(web).getWebViewClient().shouldInterceptRequest(web, sdk.server.url())
                .getData().readAllBytes(), StandardCharsets.UTF_8);
        // The fetched body is decoded as UTF-8 and must contain the page heading; the whole page
        // serves as the assertion message.
        assertTrue(page, page.contains("<h1>找回密码</h1>"));
        tap("hg_iv_close");
        assertTrue(view("hg_tv_custom_service_qq") != null);
    }

    /** From nothing saved, DialogController opens the register screen; registering signs in and asks to bind a phone. */
    private void register(String account, String password) {
        DialogController.getInstance().autoSignIn(sdk.activity);
        type("hg_et_account", account);
        type("hg_et_password", password);
        tap("hg_iv_register");
        // The bind prompt's ignore-once view appearing is the sign that registration went through.
        assertTrue(await(() -> view("hg_btn_ignore_once") != null, 5000));
    }

    /** The view of that id name in the topmost showing dialog that has one. */
    private static View view(String idName) {
        // Walking the shown dialogs from the end finds the newest first, and isShowing skips those
        // already dismissed.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            // The id is resolved from each dialog's own context and package, so the lookup only
            // uses names that dialog's resources define.
            int id = dialog.getContext().getResources().getIdentifier(idName, "id", dialog.getContext().getPackageName());
            if (dialog.isShowing() && dialog.findViewById(id) != null) return dialog.findViewById(id);
        }
        return null;
    }

    private static void type(String idName, String text) {
        // The id name is the assertion message, so a timeout names the field that never appeared.
        assertTrue(idName, await(() -> view(idName) != null, 5000));
        ((EditText) view(idName)).setText(text);
    }

    private static void tap(String idName) {
        assertTrue(idName, await(() -> view(idName) != null, 5000));
        view(idName).performClick();
        // A fixed 100 ms pause after each click lets posted work run before the next step.
        await(() -> false, 100);
    }
}
