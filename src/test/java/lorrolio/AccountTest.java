/*
 * Drives the account flows end to end through the SDK facade under Robolectric. Each test calls a
 * facade method, finds the dialog it opened among the shown dialogs, and types and taps into it by
 * resource id. It then waits on the host-callback records kept by the sdk rule (signIn, signOut,
 * binding, realName) and on what the test server received. The helpers showing, tap, type and
 * typeCode carry every dialog step. awaitCall pins a callback's exact call count, so an extra
 * callback fails the test. The server holds SMS codes and received requests, and SpUtils keeps the
 * saved token across relaunch.
 */
package lorrolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sdktest.SdkTestSupport.await;

import android.app.Dialog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvatix.opensdk.entity.AccountToken;
import com.cyvatix.sdk.inner.account.ui.v1.RealNameDialog;
import com.cyvatix.sdk.inner.account.ui.v2.AccountBindingAlertDialog;
import com.cyvatix.sdk.inner.account.ui.v2.AccountBindingDialog;
import com.cyvatix.sdk.inner.account.ui.v2.AccountSwitchAlertDialog;
import com.cyvatix.sdk.inner.account.ui.v2.PhoneSignInDialog;
import com.cyvatix.sdk.inner.account.ui.v2.SignInDialog;
import com.cyvatix.sdk.inner.account.ui.v2.SwitchAccountDialog;
import com.cyvatix.sdk.inner.utils.SpUtils;
import com.welnetix.message.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sdktest.SdkTestSupport;

/** Sign-in, guest, sign-out, switch, binding, real name and the heartbeat, as the game's player meets them. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Phone number used for every SMS sign-in and binding; the nickname and the saved token string
     * are checked against it.
     */
    private static final String PHONE = "13812345678";
    /**
     * ID number that the real-name tests expect the server to accept and report as adult.
     */
    private static final String ADULT_ID = "110101199003071233";

    /**
     * Gives each test a new SDK, activity and test server; every helper below reads its records.
     */
    @Rule
    public SdkTestSupport sdk = new SdkTestSupport();

    @Before
    public void init() {
        // A phone without a SIM: no one-click sign-in, so the SMS screens are the ones shown.
        shadowOf(sdk.activity.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        // Every test starts from an initialised SDK; if init does not answer true, the test stops
        // here.
        assertTrue(sdk.init());
    }

    /** The newest showing dialog of the type, waited for. */
    private static <T extends Dialog> T showing(Class<T> type) {
        // One-element array because the lambda cannot assign a local variable. The loop keeps
        // overwriting it, so the last matching dialog in the shown list wins, which is the newest.
        Dialog[] found = new Dialog[1];
        // Polls for up to 10 seconds; if nothing matches, the failure message is the dialog type's
        // simple name.
        assertTrue(type.getSimpleName(), await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // isShowing skips any dialog in the list that has since been dismissed.
                if (d.isShowing() && type.isInstance(d)) found[0] = d;
            }
            return found[0] != null;
        }, 10000));
        return type.cast(found[0]);
    }

    /**
     * performClick returns false when no click listener ran, so tapping a view without a listener
     * fails the test.
     */
    private static void tap(Dialog d, int id) {
        assertTrue(d.findViewById(id).performClick());
    }

    /**
     * Casts without checking, so an id that is not an EditText throws ClassCastException.
     */
    private static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    /** Asks the server for a code in dialog d and types it in. */
    private void typeCode(Dialog d, String phone) {
        // Requests a code, waits until the server has issued one for this number, then types
        // exactly that code. Tests that need a wrong code overwrite the field afterwards.
        type(d, R.id.hg_et_phone_number, phone);
        tap(d, R.id.hg_btn_request_auth_code);
        assertTrue(await(() -> sdk.server.smsCode(phone) != null, 10000));
        type(d, R.id.hg_et_auth_code, sdk.server.smsCode(phone));
    }

    /**
     * Waits until the callback has fired at least calls times, then asserts exactly that many, so
     * a duplicate callback that has already arrived fails the test.
     */
    private void awaitCall(SdkTestSupport.Result<?> result, int calls) {
        assertTrue(await(() -> result.calls >= calls, 10000));
        assertEquals(calls, result.calls);
    }

    /** signIn, then phone number and SMS code in the sign-in dialog. */
    private AccountToken signInByPhone(String phone) {
        // Reads the count before the call so the helper works after earlier sign-ins; for example,
        // with 1 call so far it waits for 2.
        int calls = sdk.signIn.calls;
        sdk.sdk.signIn(sdk.activity);
        SignInDialog dialog = showing(SignInDialog.class);
        typeCode(dialog, phone);
        tap(dialog, R.id.hg_tv_sign_in_phone);
        awaitCall(sdk.signIn, calls + 1);
        assertTrue(sdk.signIn.msg, sdk.signIn.success);
        // On success the sign-in dialog must have closed itself.
        assertFalse(dialog.isShowing());
        return sdk.signIn.data;
    }

    /**
     * No dialog is involved here: guest sign-in goes straight to the signIn callback.
     */
    private AccountToken guestSignIn() {
        int calls = sdk.signIn.calls;
        sdk.sdk.guestSignIn(sdk.activity);
        awaitCall(sdk.signIn, calls + 1);
        assertTrue(sdk.signIn.msg, sdk.signIn.success);
        return sdk.signIn.data;
    }

    @Test
    public void phoneSignInRefusesAWrongCodeThenSavesTheTokenAndStartsTheHeartbeat() {
        sdk.sdk.signIn(sdk.activity);
        SignInDialog dialog = showing(SignInDialog.class);
        typeCode(dialog, PHONE);
        String code = sdk.server.smsCode(PHONE);
        // Picks a code that surely differs from the real one: 000000, unless the server issued
        // 000000, in which case 111111.
        type(dialog, R.id.hg_et_auth_code, code.equals("000000") ? "111111" : "000000");
        tap(dialog, R.id.hg_tv_sign_in_phone);
        // The wrong code only raises the toast. The callback must not fire, and the dialog stays
        // up for a retry.
        assertTrue(await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(0, sdk.signIn.calls);
        assertTrue(dialog.isShowing());
        // The first child of the content frame is the form; staying VISIBLE shows the wrong code
        // did not switch the dialog away from it.
        View form = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(View.VISIBLE, form.getVisibility());

        type(dialog, R.id.hg_et_auth_code, code);
        tap(dialog, R.id.hg_tv_sign_in_phone);
        // The corrected code gives the first sign-in the callback hears, so the count is exactly
        // 1.
        awaitCall(sdk.signIn, 1);
        AccountToken token = sdk.signIn.data;
        // A phone account comes back with account type 1, its number as nickname, and bound.
        assertEquals(1, token.getAccountType());
        assertEquals(PHONE, token.getNickName());
        assertTrue(token.isBound());
        assertEquals(token.getUid(), sdk.sdk.getAccountToken().getUid());
        String saved = SpUtils.getString(sdk.activity, "account_token");
        // The saved token has the form type#token#phone, for example 1#abc123#13812345678, where
        // \w+ accepts any run of word characters as the token.
        assertTrue(saved, saved.matches("1#\\w+#" + PHONE));
        // Signing in starts the heartbeat, so exactly one timing request arrives and it carries
        // the new uid.
        assertTrue(await(() -> sdk.server.received("sdk/user/timing/").size() == 1, 10000));
        assertEquals(token.getUid(), sdk.server.received("sdk/user/timing/").get(0).optString("uid"));
    }

    @Test
    public void theNextLaunchSignsInWithTheSavedTokenAndDropsARefusedOne() {
        String uid = signInByPhone(PHONE).getUid();
        // After a relaunch, signIn takes the saved-token route with no dialog. It expects callback
        // call 2, the same uid, and a single mobileTokenLogin request.
        assertTrue(sdk.relaunch());
        sdk.sdk.signIn(sdk.activity);
        awaitCall(sdk.signIn, 2);
        assertTrue(sdk.signIn.msg, sdk.signIn.success);
        assertEquals(uid, sdk.signIn.data.getUid());
        assertEquals(1, sdk.server.received("sdk/user/mobileTokenLogin/").size());

        // Replaces the saved token with one the server refuses. The next signIn must raise the
        // expired-login toast and fall back to the sign-in dialog. The callback count must stay at
        // 2, and the saved token is cleared to an empty string.
        SpUtils.putString(sdk.activity, "account_token", "1#stale#" + PHONE);
        assertTrue(sdk.relaunch());
        sdk.sdk.signIn(sdk.activity);
        SignInDialog dialog = showing(SignInDialog.class);
        assertTrue(await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(2, sdk.signIn.calls);
        assertTrue(dialog.isShowing());
        assertEquals("", SpUtils.getString(sdk.activity, "account_token"));
    }

    @Test
    public void guestSignsInAndOut() {
        AccountToken guest = guestSignIn();
        // A guest is account type 2 and unbound, and is saved as 2# followed by its uid.
        assertEquals(2, guest.getAccountType());
        assertFalse(guest.isBound());
        assertEquals("2#" + guest.getUid(), SpUtils.getString(sdk.activity, "account_token"));
        assertEquals(guest.getUid(), sdk.sdk.getAccountToken().getUid());

        // Signing out clears the current token. A second signOut with no one signed in still calls
        // back, this time with the not-signed-in message.
        sdk.sdk.signOut(sdk.activity);
        awaitCall(sdk.signOut, 1);
        assertTrue(sdk.signOut.success);
        assertNull(sdk.sdk.getAccountToken());
        sdk.sdk.signOut(sdk.activity);
        awaitCall(sdk.signOut, 2);
        assertEquals("未登入账号", sdk.signOut.msg);
    }

    @Test
    public void aGuestIsWarnedBeforeSwitchingToAPhoneAccount() {
        String guest = guestSignIn().getUid();
        sdk.sdk.switchAccount(sdk.activity);
        // A guest who switches is warned first. The alert's switch button opens the switch dialog,
        // whose phone icon opens the phone dialog titled for sign-in.
        tap(showing(AccountSwitchAlertDialog.class), R.id.hg_tv_switch_account);
        tap(showing(SwitchAccountDialog.class), R.id.hg_iv_sign_in_phone);
        PhoneSignInDialog phone = showing(PhoneSignInDialog.class);
        assertEquals("手机号登录", ((TextView) phone.findViewById(R.id.hg_tv_title)).getText().toString());
        typeCode(phone, PHONE);
        tap(phone, R.id.hg_tv_sign_in_phone);
        // The switch's sign-in reports on the signIn callback, as call 2 after the guest's call 1.
        awaitCall(sdk.signIn, 2);
        assertTrue(sdk.signIn.msg, sdk.signIn.success);
        assertEquals(1, sdk.signIn.data.getAccountType());
        // The current token is now the phone account, whose uid differs from the guest's.
        assertFalse(guest.equals(sdk.sdk.getAccountToken().getUid()));
        assertEquals(sdk.signIn.data.getUid(), sdk.sdk.getAccountToken().getUid());
    }

    @Test
    public void closingTheSignInDialogReportsAndLetsTheNextSignInThrough() {
        sdk.sdk.signIn(sdk.activity);
        SignInDialog first = showing(SignInDialog.class);
        // Closing fires the signIn callback once, with failure, and the dialog must go away. A
        // later signIn must then open a fresh dialog and succeed.
        tap(first, R.id.hg_iv_close);
        awaitCall(sdk.signIn, 1);
        assertFalse(sdk.signIn.success);
        assertTrue(await(() -> !first.isShowing(), 10000));
        assertEquals(PHONE, signInByPhone(PHONE).getNickName());
    }

    @Test
    public void aGuestBindsAPhoneAndIsNoLongerUnbound() {
        guestSignIn();
        sdk.sdk.bindAccount(sdk.activity);
        // This is the same phone dialog as in the switch flow, but titled for binding.
        tap(showing(AccountBindingDialog.class), R.id.hg_view_phone_binding);
        PhoneSignInDialog phone = showing(PhoneSignInDialog.class);
        assertEquals("手机号绑定", ((TextView) phone.findViewById(R.id.hg_tv_title)).getText().toString());
        typeCode(phone, PHONE);
        tap(phone, R.id.hg_tv_sign_in_phone);
        // After binding, the phone dialog closes. The binding dialog then shows the number and
        // disables its phone-binding row.
        assertTrue(await(() -> !phone.isShowing(), 10000));
        AccountBindingDialog binding = showing(AccountBindingDialog.class);
        TextView number = binding.findViewById(R.id.hg_tv_phone_number);
        assertTrue(await(() -> PHONE.equals(number.getText().toString()), 10000));
        assertFalse(binding.findViewById(R.id.hg_view_phone_binding).isEnabled());
        // The binding callback is awaited only after switchAccount, so the switch dialog is opened
        // in the same turn as the close.
        tap(binding, R.id.hg_iv_close);
        // as a game does from its binding callback, in the same turn: the switch dialog stays up
        sdk.sdk.switchAccount(sdk.activity);
        awaitCall(sdk.binding, 1);
        assertTrue(sdk.binding.data.isBound());
        assertTrue(sdk.sdk.getAccountToken().isBound());
        SwitchAccountDialog switchDialog = showing(SwitchAccountDialog.class);
        // Waits 300 ms with a condition that never holds, letting posted work run, then checks the
        // switch dialog survived it.
        await(() -> false, 300);
        assertTrue(switchDialog.isShowing());
    }

    @Test
    public void realNameWithoutUiRefusesABadIdNumberAndAcceptsAGoodOne() {
        String uid = signInByPhone(PHONE).getUid();
        // This ID number differs from ADULT_ID only in its last character. It is refused with the
        // format-error message, and the account stays unverified.
        sdk.sdk.realNameAuthenticationWithNoUI(sdk.activity, "张三", "110101199003071234", uid);
        awaitCall(sdk.realName, 1);
        assertFalse(sdk.realName.success);
        assertEquals("身份证号码格式错误", sdk.realName.msg);
        assertFalse(sdk.sdk.getAccountToken().isRealNameAuth());

        // With ADULT_ID the same uid verifies and is reported adult; the realName count includes
        // both attempts.
        sdk.sdk.realNameAuthenticationWithNoUI(sdk.activity, "张三", ADULT_ID, uid);
        awaitCall(sdk.realName, 2);
        assertTrue(sdk.realName.msg, sdk.realName.success);
        assertTrue(sdk.realName.data.isRealNameAuth());
        assertTrue(sdk.realName.data.isAdult());
    }

    @Test
    public void realNameDialogVerifiesAndAGuestIsSentToBindingFirst() {
        guestSignIn();
        sdk.sdk.showRealNameAuthentication(sdk.activity);
        // A guest asking for real-name verification gets the binding dialog instead. It is closed
        // and the guest signed out before the phone account tries.
        tap(showing(AccountBindingDialog.class), R.id.hg_iv_close);
        sdk.sdk.signOut(sdk.activity);
        awaitCall(sdk.signOut, 1);

        signInByPhone(PHONE);
        sdk.sdk.showRealNameAuthentication(sdk.activity);
        RealNameDialog dialog = showing(RealNameDialog.class);
        type(dialog, R.id.hg_et_name, "李四");
        // This ID number, ending in X, is accepted: it verifies but is reported not adult.
        type(dialog, R.id.hg_et_id, "11010120150307123X");
        tap(dialog, R.id.hg_tv_verify);
        awaitCall(sdk.realName, 1);
        assertTrue(sdk.realName.msg, sdk.realName.success);
        assertTrue(sdk.realName.data.isRealNameAuth());
        assertFalse(sdk.realName.data.isAdult());
        // The real-name dialog closes on success.
        assertTrue(await(() -> !dialog.isShowing(), 10000));
    }

    @Test
    public void heartbeatCodesOpenTheirPromptsAnd302SignsOut() {
        String uid = guestSignIn().getUid();
        // beats counts the timing requests the server should hold by now: one per guest sign-in,
        // plus one after the real-name verification.
        int beats = 1; // each start of the heartbeat beats at once
        // Each pass sets a code on the server for this uid, then signs the guest out and back in
        // so the restarted heartbeat meets it. 305 leads to the binding alert, 301 to a prompt
        // opening the real-name dialog, and 302 to a prompt followed by sign-out.
        int[] codes = {305, 301, 302};
        for (int i = 0; i < codes.length; i++) {
            // A beat still on its way would be answered with the new code too, and prompt twice.
            int answered = beats;
            // Waits until every earlier beat has been received before changing the code.
            assertTrue(await(() -> sdk.server.received("sdk/user/timing/").size() >= answered, 10000));
            sdk.server.setHeartbeatCode(uid, codes[i]);
            sdk.sdk.signOut(sdk.activity);
            // On pass i the signOut callback has fired i + 1 times; the 302 pass adds one more at
            // the end.
            awaitCall(sdk.signOut, i + 1);
            guestSignIn();
            beats++;
            if (codes[i] == 305) { // binding from the alert closes the screens and tells the game
                tap(showing(AccountBindingAlertDialog.class), R.id.hg_view_binding);
                tap(showing(AccountBindingDialog.class), R.id.hg_view_phone_binding);
                PhoneSignInDialog phone = showing(PhoneSignInDialog.class);
                typeCode(phone, PHONE);
                tap(phone, R.id.hg_tv_sign_in_phone);
                awaitCall(sdk.binding, 1);
                assertTrue(sdk.binding.data.isBound());
                // Waits a fixed 500 ms, after which no dialog of any kind may still be showing.
                await(() -> false, 500); // the spinner and the dismissals are posted
                assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
                continue;
            }
            // 301 and 302 both arrive as a ResponseAlertDialog, told apart by the confirm button's
            // text.
            ResponseAlertDialog prompt = showing(ResponseAlertDialog.class);
            TextView confirm = prompt.findViewById(R.id.hg_btn_confirm);
            assertEquals(codes[i] == 301 ? "我要实名" : "关闭", confirm.getText().toString());
            tap(prompt, R.id.hg_btn_confirm);
            if (codes[i] == 301) {
                RealNameDialog realName = showing(RealNameDialog.class);
                type(realName, R.id.hg_et_name, "王五");
                type(realName, R.id.hg_et_id, ADULT_ID);
                tap(realName, R.id.hg_tv_verify);
                awaitCall(sdk.realName, 1);
                // The prompt must close once verification succeeds.
                beats++; // verification restarts the heartbeat
                assertTrue(await(() -> !prompt.isShowing(), 10000));
            }
        }
        // The 302 prompt leads to a fourth signOut: three from the loop plus this one. It succeeds
        // and clears the current token.
        awaitCall(sdk.signOut, 4);
        assertTrue(sdk.signOut.success);
        assertNull(sdk.sdk.getAccountToken());
    }
}
