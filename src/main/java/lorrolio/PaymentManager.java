/*
 * Entry point for a purchase. pay checks that a user is logged in and real-name verified, then
 * calls getPayChannel, then opens either the channel picker or one of several notice dialogs.
 * Every outcome ends in the shared paymentCallback. It is also registered with ProviderRegistry so
 * that later dialogs such as the picker can report to it. It forwards to IFManager's payment
 * callback and wraps a successful order id in a PaymentToken. Dialog work is posted to mainHandler
 * so it runs on the main thread, whatever thread the network callbacks use.
 */
package lorrolio;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyvatix.opensdk.entity.OrderInfo;
import com.cyvatix.opensdk.entity.PaymentToken;
import com.cyvatix.opensdk.interfaces.IFManager;
import com.cyvatix.sdk.inner.account.ui.v1.DialogController;
import com.cyvatix.sdk.inner.account.ui.v2.V2DialogController;
import com.cyvatix.sdk.inner.base.AccountInfo;
import com.cyvatix.sdk.inner.net.NetworkManager;
import com.cyvatix.sdk.mediation.interfaces.Func;

import java.util.HashMap;
import java.util.Map;

public class PaymentManager {

    /**
     * Bound to the main looper, so every posted runnable runs on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * There is one relay per process because PaymentManager is a singleton. It holds no state and
     * only converts results for IFManager.
     */
    private final Func<String> paymentCallback = new Func<String>() {
        @Override
        public void onSuccess(String orderId) {
            handleOrderId(orderId);
        }

        @Override
        public void onFailure(int code, String msg) {
            IFManager.getPaymentCallback().onFailure(code, msg);
        }

        private void handleOrderId(String orderId) {
            PaymentToken paymentToken = new PaymentToken();
            paymentToken.setOrderId(orderId);
            IFManager.getPaymentCallback().onSuccess(paymentToken);
        }
    };

    private PaymentManager() {}

    /**
     * Has the same shape as a server bundle with code 303, so showDialog renders the locally
     * detected case and the server-reported case the same way.
     */
    private Bundle createRealNameBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("code", 303);
        bundle.putString("title", "温馨提示");
        bundle.putString("content", "尊敬的用户，您好!\n根据国家法规规定，手游充值消费前须进行实名认证，未实名验证玩家不可在游戏内消费!");
        return bundle;
    }

    public void pay(final Activity activity, final OrderInfo orderInfo) {
        // Registered before any check, so even the early failures below report through the
        // callback that is now current.
        ProviderRegistry.setStringProvider(paymentCallback);

        AccountInfo accountInfo = SdkConfig.getInstance().getUserInfo();
        if (accountInfo == null) {
            paymentCallback.onFailure(-1, "未登入账号");
            return;
        }

        // The email field is read as a verification tag. A non-empty phone or tag "1" passes
        // straight on. Tag "2" shows the notice only while isFirstLogin is false and then sets it,
        // so the next attempt goes on to the channel request. Tag "3" always shows the notice. Any
        // other tag falls through.
        String operateTag = accountInfo.getEmail();
        if (!TextUtils.isEmpty(accountInfo.getPhone()) || TextUtils.equals(operateTag, "1")) {
            // 已认证
        } else if (TextUtils.equals(operateTag, "2")) {
            if (!accountInfo.isFirstLogin()) {
                // 未认证，根据配置弹提示框
                SdkConfig.getInstance().getUserInfo().setFirstLogin(true);
                showDialog(activity, createRealNameBundle());
                return;
            }
        } else if (TextUtils.equals(operateTag, "3")) {
            // 未认证，根据配置弹提示框
            showDialog(activity, createRealNameBundle());
            return;
        }

        // The server replies with a Bundle whose "code" selects the branch in onBundleResult. A
        // request failure is reported as a generic -1.
        NetworkManager.getInstance().getPayChannel(activity, orderInfo.getPrice(), new Func<Bundle>() {
            @Override
            public void onSuccess(Bundle data) {
                onBundleResult(data);
            }

            @Override
            public void onFailure(int code, String message) {
                paymentCallback.onFailure(-1, "支付失败");
            }

            public void onBundleResult(Bundle bundle) {
                final Map<String, Object> params = new HashMap<>();
                // A missing code defaults to -1 and so ends in the generic failure branch.
                int status = bundle.getInt("code", -1);
                if (status == 0) { // 有可用支付渠道
                    String payType = bundle.getString("payType");
                    // Only payType "1" opens the picker, and it needs at least one channel id. The
                    // order and the channel ids become the picker's params, which PrepayDialog
                    // reads under these same keys.
                    if (TextUtils.equals(payType, "1")) {
                        String[] payChannels = bundle.getStringArray("payChannels");
                        if (payChannels == null || payChannels.length == 0) {
                            paymentCallback.onFailure(-1, "支付渠道失败");
                            return;
                        }
                        params.put("orderInfo", orderInfo);
                        params.put("payChannels", payChannels);

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                DialogController.getInstance().setDialogType(DialogController.DIALOG_TYPE.NONE);
                                DialogController.getInstance().showDialog(activity, DialogController.DIALOG_TYPE.PREPARE_PAY, params);
                            }
                        });
                    } else if (TextUtils.equals(payType, "2")) {

                    } else {
                        paymentCallback.onFailure(-1, "支付渠道失败");
                    }
                } else if (status == 303) { // 手游玩家无认证
                    // Server codes 303, 304 and 306 each get their own dialog. For the first two,
                    // the bundle supplies the title and content.
                    showDialog(activity, bundle);
                } else if (status == 304) {
                    showConfirmDialog(activity, bundle);
                } else if (status == 306) { // 需绑定账号
                    showBindingDialog(activity);
                } else { // 错误情况-异常状态
                    paymentCallback.onFailure(-1, "支付失败");
                }
            }
        });
    }

    /**
     * The code reaches the popup as a string under "dialogType", and ResponseAlertDialog chooses
     * its buttons from it. Back closes the popup and fails the payment. Confirm closes it and
     * opens real-name authentication with invokeSource "2"; that path reports nothing to
     * paymentCallback.
     */
    private void showDialog(final Activity activity, Bundle bundle) {
        int type = bundle.getInt("code", -1);
        String title = (String) bundle.get("title");
        String content = (String) bundle.get("content");

        final Map<String, Object> params = new HashMap<>();
        params.put("dialogType", String.valueOf(type));
        params.put("title", title);
        params.put("content", content);
        params.put("backCallback", new ResultCallback<Void>() {
            @Override
            public void onResult(Void result) {
                DialogController.getInstance().dismissPopup();
                paymentCallback.onFailure(-1, "支付失败");
            }
        });
        params.put("confirmCallback", new ResultCallback<Void>() {
            @Override
            public void onResult(Void result) {
                DialogController.getInstance().dismissPopup();
                Map<String, Object> nameParams = new HashMap<>();
                nameParams.put("invokeSource", "2");
                DialogController.getInstance().showDialog(activity, DialogController.DIALOG_TYPE.REAL_NAME_AUTHENTICATION, nameParams);
            }
        });

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DialogController.getInstance().showPopup(activity, params);
            }
        });
    }

    /**
     * Only a confirm callback is supplied, so the popup's back control has nothing to call.
     * Confirming ends the payment as a failure.
     */
    private void showConfirmDialog(final Activity activity, Bundle bundle) {
        int type = bundle.getInt("code", -1);
        String title = (String) bundle.get("title");
        String content = (String) bundle.get("content");

        final Map<String, Object> params = new HashMap<>();
        params.put("dialogType", String.valueOf(type));
        params.put("title", title);
        params.put("content", content);

        params.put("confirmCallback", new ResultCallback<Void>() {
            @Override
            public void onResult(Void result) {
                DialogController.getInstance().dismissPopup();
                if (paymentCallback != null) {
                    paymentCallback.onFailure(-1, "支付失败");
                }
            }
        });

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DialogController.getInstance().showPopup(activity, params);
            }
        });
    }

    /**
     * The failure is reported before the binding dialog opens, so the caller sees the payment end
     * while the user is sent to bind an account.
     */
    private void showBindingDialog(final Activity activity) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                paymentCallback.onFailure(-1, "支付失败");
                V2DialogController.getInstance().showDialogOfType(activity, V2DialogController.DIALOG_TYPE.ACCOUNT_BINDING, null);
            }
        });
    }

    public static PaymentManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Lazy holder: the manager, with its handler and callback, is created on the first getInstance
     * call.
     */
    private static class SingletonHolder {
        static final PaymentManager INSTANCE = new PaymentManager();
    }

}
