/*
 * Drives the SDK's third-party sign-in and binding flows end to end under Robolectric. Each flow
 * starts from a public SDK call and is followed through the activities it starts, the dialogs it
 * shows and the callbacks that SdkTestSupport records. The helpers build on one another:
 * signInPage calls signIn and builds the one-click page from the next started intent, and
 * signInDialog taps through that page to the sign-in dialog. awaitSignIn then waits for the
 * recorded sign-in callback and checks it against the token the SDK saved. Every test relies on
 * setUp having turned on test mode and made the shadow application check started activities
 * against the manifest.
 */
package com.cyvatix.sdk.inner.account.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sdktest.SdkTestSupport.await;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvatix.sdk.inner.account.ui.v2.AccountBindingDialog;
import com.cyvatix.sdk.inner.account.ui.v2.AccountSwitchAlertDialog;
import com.cyvatix.sdk.inner.account.ui.v2.PhoneSignInDialog;
import com.cyvatix.sdk.inner.account.ui.v2.SignInDialog;
import com.cyvatix.sdk.inner.account.ui.v2.SwitchAccountDialog;
import com.mobile.auth.gatewayauth.AuthPageActivity;
import com.tencent.tauth.AuthActivity;
import com.welnetix.message.R;
import com.welnetix.message.wxapi.WXEntryActivity;

import lorrolio.SdkConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sdktest.SdkTestSupport;

/**
 * WeChat, QQ and one-click phone sign-in and binding: from the game's calls through the outside
 * SDKs' stand-ins, WeChat's reply activity and the game's onActivityResult to the server stand-in
 * and the game's callbacks. WeChat shows in the SDK's test mode only, as the code has it.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyAccountTest {

    /**
     * The rule supplies sdk.sdk, sdk.activity, sdk.server and the recorded signIn and binding
     * callbacks that every helper reads; JUnit makes a new instance per test, so each test gets
     * its own.
     */
    @Rule
    public SdkTestSupport sdk = new SdkTestSupport();

    @Before
    public void setUp() {
        SdkConfig.getInstance().setTestMode(true);
        // init must succeed before any SDK call below; a false return fails setUp and therefore
        // every test.
        assertTrue(sdk.init());
        // the outside SDKs' pages and WeChat's reply start only when the manifest declares them
        shadowOf(sdk.activity.getApplication()).checkActivities(true);
    }

    /** The activity that the SDK or an outside SDK started last, built and shown. */
    private <T extends Activity> T started(Class<T> type) {
        // Takes the oldest start not yet read from the application's queue, so each call consumes
        // exactly one start, in the order the starts were made.
        Intent intent = shadowOf(sdk.activity.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built from the very intent that was started, so it sees the same extras,
        // and setup takes it through create, start and resume so its views exist for tap.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the view of the page that shows this text. */
    private static boolean tap(View view, String text) {
        // The whole text must match exactly; a view whose text only contains it is not tapped. The
        // result is performClick's, so a matching view with no click listener returns false and
        // the search goes on among its siblings.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view.performClick();
        }
        // Depth-first in child order, so the first match wins; for a view that is not a group the
        // instanceof check fails and the loop never runs.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tap(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static <T extends Dialog> T showing(Class<T> type) {
        // Polls for up to 10 seconds; the assertion message is the type's simple name, so a
        // timeout names the dialog that never appeared.
        assertTrue(type.getSimpleName(), await(() -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** signIn with nothing saved on a phone with a SIM opens the one-click page. */
    private AuthPageActivity signInPage() {
        // With nothing saved, signIn starts an activity rather than showing a dialog, so the next
        // started intent must be AuthPageActivity.
        sdk.sdk.signIn(sdk.activity);
        return started(AuthPageActivity.class);
    }

    /** The one-click page's "other ways" opens the sign-in dialog. */
    private SignInDialog signInDialog() {
        AuthPageActivity page = signInPage();
        // The tap has to reach a view with a click listener, and the page must already be
        // finishing before the dialog is looked for.
        assertTrue(tap(page.getWindow().getDecorView(), "切换到其他登录方式"));
        assertTrue(page.isFinishing());
        return showing(SignInDialog.class);
    }

    /**
     * type is the account type the flow must report. Comparing the uid with getAccountToken ties
     * the callback to the token the SDK kept, so a sign-in that reaches the game without being
     * saved fails here.
     */
    private void awaitSignIn(int type) {
        assertTrue(await(() -> sdk.signIn.calls > 0, 10000));
        assertTrue(sdk.signIn.msg, sdk.signIn.success);
        assertEquals(type, sdk.signIn.data.getAccountType());
        assertEquals(sdk.signIn.data.getUid(), sdk.sdk.getAccountToken().getUid());
    }

    @Test
    public void weChatSignInReachesTheGameWithTheWeChatAccount() {
        SignInDialog dialog = signInDialog();
        // The click starts WXEntryActivity, and building that activity through started is the step
        // that lets WeChat's reply reach the SDK; the wait for the sign-in callback depends on it.
        assertTrue(dialog.findViewById(R.id.hg_iv_sign_in_wx).performClick());
        started(WXEntryActivity.class);
        awaitSignIn(4);
        assertEquals("微信用户", sdk.signIn.data.getNickName());
        // The sign-in dialog must have closed itself by the time the sign-in succeeded.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void qqSignInAnswersThroughTheGamesActivityResult() {
        // the code keeps QQ's button hidden; its click still signs in with QQ
        signInDialog().findViewById(R.id.hg_iv_sign_in_qq).performClick();
        // The result code and intent that the QQ activity set are handed to the game's
        // onActivityResult with request code 11101; that call is the only route the shown code
        // gives the QQ answer back into the SDK.
        AuthActivity qq = started(AuthActivity.class);
        sdk.sdk.onActivityResult(11101, shadowOf(qq).getResultCode(), shadowOf(qq).getResultIntent());
        awaitSignIn(3);
        assertEquals("QQ用户", sdk.signIn.data.getNickName());
    }

    @Test
    public void oneClickSignInGivesTheSimNumbersAccount() {
        AuthPageActivity page = signInPage();
        // Tapping the one-click text signs in directly with no dialog; the nickname is the SIM's
        // number, 199 followed by eight digits, eleven digits in all.
        assertTrue(tap(page.getWindow().getDecorView(), "本机号码一键登录"));
        awaitSignIn(5);
        assertTrue(sdk.signIn.data.getNickName().matches("199\\d{8}"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void cancellingTheOneClickPageEndsTheSignIn() {
        // Back on the one-click page ends the sign-in with a failure callback, and the test
        // requires 700000 somewhere in its message.
        signInPage().onBackPressed();
        assertTrue(await(() -> sdk.signIn.calls > 0, 10000));
        assertFalse(sdk.signIn.success);
        assertTrue(sdk.signIn.msg, sdk.signIn.msg.contains("700000"));
    }

    @Test
    public void afterSwitchingBySmsCodeACancelledOneClickSignInOpensNoSwitchDialog() {
        // A visitor sign-in comes first so there is an account to switch away from; it is the
        // first recorded call.
        assertTrue(signInDialog().findViewById(R.id.hg_iv_sign_in_visitor).performClick());
        awaitSignIn(2);
        // switchAccount shows an alert first. Its switch button opens the switch dialog, whose
        // phone button starts the one-click page, and that page's text link opens the SMS-code
        // dialog.
        sdk.sdk.switchAccount(sdk.activity);
        assertTrue(showing(AccountSwitchAlertDialog.class).findViewById(R.id.hg_tv_switch_account).performClick());
        assertTrue(showing(SwitchAccountDialog.class).findViewById(R.id.hg_iv_sign_in_phone).performClick());
        assertTrue(tap(started(AuthPageActivity.class).getWindow().getDecorView(), "切换到手机验证码登入"));
        PhoneSignInDialog phone = showing(PhoneSignInDialog.class);
        ((TextView) phone.findViewById(R.id.hg_et_phone_number)).setText("13812345678");
        assertTrue(phone.findViewById(R.id.hg_btn_request_auth_code).performClick());
        // Waiting for the server to hold a code for this number also waits for the SMS request to
        // arrive there.
        assertTrue(await(() -> sdk.server.smsCode("13812345678") != null, 10000));
        ((TextView) phone.findViewById(R.id.hg_et_auth_code)).setText(sdk.server.smsCode("13812345678"));
        assertTrue(phone.findViewById(R.id.hg_tv_sign_in_phone).performClick());
        // A count of exactly 2 covers the visitor sign-in plus this one, so this waits for the SMS
        // sign-in itself.
        assertTrue(await(() -> sdk.signIn.calls == 2, 10000));
        assertEquals(1, sdk.signIn.data.getAccountType());

        // After sign-out, signIn starts the one-click page again, and cancelling it gives the
        // third callback.
        sdk.sdk.signOut(sdk.activity);
        signInPage().onBackPressed();
        assertTrue(await(() -> sdk.signIn.calls == 3, 10000));
        assertFalse(sdk.signIn.success);
        // await on a condition that never holds runs its full 300 ms, giving a late dialog time to
        // appear before the check below.
        await(() -> false, 300);
        // No dialog shown in this test may still be open, so the cancelled sign-in must not have
        // reopened the switch dialog left over from the earlier switch.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void aVisitorBindsWeChatThenItsSimNumber() {
        // A guest sign-in gives an unbound account to bind; its callback is the first one
        // recorded.
        sdk.sdk.guestSignIn(sdk.activity);
        assertTrue(await(() -> sdk.signIn.calls > 0, 10000));
        assertFalse(sdk.signIn.data.isBound());
        sdk.sdk.bindAccount(sdk.activity);
        AccountBindingDialog binding = showing(AccountBindingDialog.class);
        // The WeChat row starts WXEntryActivity; once that is built, the binding dialog shows the
        // WeChat nickname and disables the row.
        binding.findViewById(R.id.hg_view_wx_binding).performClick();
        started(WXEntryActivity.class);
        TextView weChat = binding.findViewById(R.id.hg_tv_wx_nick_name);
        assertTrue(await(() -> "微信用户".contentEquals(weChat.getText()), 10000));
        assertFalse(binding.findViewById(R.id.hg_view_wx_binding).isEnabled());

        // with a SIM, the phone row binds through the one-click page and comes back to binding
        binding.findViewById(R.id.hg_view_phone_binding).performClick();
        // The one-click bind text finishes the page and a binding dialog is shown again; it is
        // looked up afresh rather than reusing the earlier reference.
        assertTrue(tap(started(AuthPageActivity.class).getWindow().getDecorView(), "一键登录绑定"));
        AccountBindingDialog again = showing(AccountBindingDialog.class);
        TextView phone = again.findViewById(R.id.hg_tv_phone_number);
        assertTrue(await(() -> phone.getText().toString().matches("199\\d{8}"), 10000));
        // Closing the binding dialog is what answers the game's binding callback; the bound
        // account must carry the guest's uid.
        again.findViewById(R.id.hg_iv_close).performClick();
        assertTrue(await(() -> sdk.binding.calls > 0, 10000));
        assertTrue(sdk.binding.data.isBound());
        assertEquals(sdk.signIn.data.getUid(), sdk.binding.data.getUid());
    }
}
