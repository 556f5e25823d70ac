/*
 * Shows a spinning loading dialog that, after two seconds, signs the user in again automatically,
 * either with a saved phone token or by handing off to the account sign-in dialog, depending on
 * the "action" value in the dialog's params. startLoadingAnimation starts the spinner and
 * schedules autoSignIn on mainHandler, and the switch view or onStop can remove that runnable
 * before it fires. On the phone path, the token is split, sent to the network login, and the
 * result either stores a refreshed token and reports success, shows an error popup, or clears the
 * token and falls back to manual sign-in.
 */
package com.cyvatix.sdk.inner.account.ui.v1;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyvatix.sdk.inner.base.AccountInfo;
import com.cyvatix.sdk.inner.net.NetworkManager;
import com.cyvatix.sdk.inner.utils.DisplayUtils;
import com.cyvatix.sdk.inner.utils.ResourceUtils;
import com.cyvatix.sdk.inner.utils.SpUtils;
import com.cyvatix.sdk.mediation.interfaces.Func;

import lorrolio.ProviderRegistry;
import lorrolio.ResultCallback;
import lorrolio.SdkConfig;

import java.util.HashMap;
import java.util.Map;

public class AccountLoadingDialog extends BaseDialog implements View.OnClickListener {

    private View loadingView;
    private ImageView loadingIcon;
    private View switchSignInView;
    private TextView titleView;

    /** 界面当前执行动作：自动手机号码登录 Or 自动账号登录 */
    private String action;

    /**
     * Kept in a field so onClick and onStop can remove it from mainHandler before it fires.
     */
    private Runnable autoSignInRunnable;

    /**
     * Every view change and dialog switch after a network callback is posted here, so it runs on
     * the UI thread whichever thread delivered the callback.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public AccountLoadingDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Must run before setContentView in onCreate, because it assigns loadingView. It also starts
     * the animation and the delayed auto sign-in, so the two-second wait begins when the dialog is
     * created.
     */
    private void initViews() {
        Context context = getContext();
        int layout = ResourceUtils.getLayoutId(context, "sdk_dialog_account_loading");
        loadingView = LayoutInflater.from(getContext()).inflate(layout, null);
        titleView = loadingView.findViewById(ResourceUtils.getViewId(context, "hg_tv_title"));
        loadingIcon = loadingView.findViewById(ResourceUtils.getViewId(context, "hg_iv_loading"));
        switchSignInView = loadingView.findViewById(ResourceUtils.getViewId(context, "hg_view_switch_sign_in"));
        switchSignInView.setOnClickListener(this);
        startLoadingAnimation();
    }

    private void startLoadingAnimation() {
        // The pivot at 0.5 of the view's own width and height spins the icon about its centre, one
        // full turn every 2000 ms, at a steady speed because of the linear interpolator.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setDuration(2000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE); // 无限循环
        loadingIcon.startAnimation(rotateAnimation);

        autoSignInRunnable = new Runnable() {
            @Override
            public void run() {
                switchSignInView.setVisibility(View.INVISIBLE);
                autoSignIn();
            }
        };
        // The 2000 ms delay is the window in which the switch view can cancel. Once the runnable
        // fires, the switch view is hidden, so the option disappears as the sign-in starts.
        mainHandler.postDelayed(autoSignInRunnable, 2000);
    }

    /**
     * Any other action, including null, leaves the title unchanged and does nothing, so the
     * spinner keeps running.
     */
    private void autoSignIn() {
        if (TextUtils.equals(action, "phoneAutoSignIn")) {
            titleView.setText("自动登入中");
            signInWithPhoneToken();
        } else if (TextUtils.equals(action, "accountAutoSignIn")) {
            titleView.setText("自动登入中");
            signInWithAccount();
        }
    }

    /**
     * Expects params to hold "token" as "number#token", e.g. "123#abc" splits into "123" and
     * "abc". A missing params map or token is reported as a failure with a toast. A string that
     * does not split into exactly two parts is removed from storage, and the sign-in dialog opens
     * without a toast.
     */
    private void signInWithPhoneToken() {
        Map<String, Object> params = getParams();
        if (params == null) {
            onSignInFailed(-1, "自动登入失败");
            return;
        }
        String phoneToken = (String) params.get("token");
        if (phoneToken == null) {
            onSignInFailed(-1, "自动登入失败");
            return;
        }
        // split drops trailing empty strings, so "123#" yields one part and "a#b#c" yields three;
        // both take the malformed branch.
        String[] phoneTokenArray = phoneToken.split("#");
        if (phoneTokenArray.length != 2) {
            SpUtils.remove(getContext(), "account_phone_token");
            // 本地保存的有问题, 弹出登录 dialog
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    DialogController.getInstance().showDialog(getOwnerActivity(), DialogController.DIALOG_TYPE.ACCOUNT_SIGN_IN);
                }
            });
            return;
        }
        String phoneNumber = phoneTokenArray[0];
        String token = phoneTokenArray[1];
        NetworkManager.getInstance().loginByMobileToken(getContext(), phoneNumber, token, new Func() {
            @Override
            public void onSuccess(Object userInfo) {
                handleResult((AccountInfo) userInfo);
            }

            @Override
            public void onFailure(int code, String message) {
                onSignInFailed(code, message);
            }

            public void handleResult(AccountInfo userInfo) {
                Bundle bundle = userInfo.getBundle();
                if (bundle == null) {
                    onSignInFailed(-1, "自动登入失败");
                    return;
                }
                // A missing code reads as -1. So 0 is success, 300 fails with the bundle's content
                // as the toast, and every other value, -1 included, goes to showErrorDialog.
                int code = bundle.getInt("code", -1);
                if (code == 0) {
                    onSignInSuccess(userInfo, phoneNumber);
                    return;
                }

                if (code == 300) {
                    onSignInFailed(code, bundle.getString("content"));
                    return;
                }

                showErrorDialog(bundle);
            }
        });
    }

    /**
     * Removes the pending runnable first, so auto sign-in cannot start after the user chose to
     * switch. It then deletes the stored key that matches the current action before opening the
     * manual sign-in dialog.
     */
    @Override
    public void onClick(View v) {
        if (v == switchSignInView) {
            mainHandler.removeCallbacks(autoSignInRunnable);
            if (TextUtils.equals(action, "phoneAutoSignIn")) {
                SpUtils.remove(getContext(), "account_phone_token");
            } else if (TextUtils.equals(action, "accountAutoSignIn")) {
                SpUtils.remove(getContext(), "account_auto_sign_in");
            }
            DialogController.getInstance().showDialog(getOwnerActivity(), DialogController.DIALOG_TYPE.ACCOUNT_SIGN_IN);
        }
    }

    /**
     * The fixed 300×200 dp size is applied only when an owner activity is set. Without one, the
     * method returns before the action is read, so action stays null and autoSignIn does nothing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setContentView(loadingView);

        // 设置宽高
        DisplayMetrics metrics = new DisplayMetrics();
        Activity activity = getOwnerActivity();
        if (activity == null) {
            return;
        }

        WindowManager wm = activity.getWindowManager();
        wm.getDefaultDisplay().getMetrics(metrics);
        if (getWindow() != null) {
            getWindow().setLayout(DisplayUtils.dpToPx(activity, 300F),
                    DisplayUtils.dpToPx(activity, 200F));
        }

        action = (String) getParams().get("action");
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Runs when the dialog is dismissed: a pending auto sign-in goes with it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mainHandler.removeCallbacks(autoSignInRunnable);
    }

    /**
     * Does not contact the network itself: on the main thread it dismisses this dialog and opens
     * the sign-in dialog with autoSignIn=true and the account action, which then carries out the
     * sign-in.
     */
    private void signInWithAccount() {
        Map<String, Object> param = new HashMap<>();
        param.put("autoSignIn", true);
        param.put("action", "accountAutoSignIn");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DialogController.getInstance().dismissCurrentDialog();
                DialogController.getInstance().showDialog(getOwnerActivity(), DialogController.DIALOG_TYPE.ACCOUNT_SIGN_IN, param);
            }
        });
    }

    /**
     * The server code becomes the popup's dialogType string, e.g. code 401 becomes "401", and is
     * sent along with the title and content. Confirming the popup closes it and this dialog, then
     * restarts auto sign-in through DialogController.
     */
    private void showErrorDialog(Bundle bundle) {
        int code = bundle.getInt("code", -1);
        String title = bundle.getString("title");
        String content = bundle.getString("content");

        Map<String, Object> params = new HashMap<>();
        params.put("dialogType", String.valueOf(code));
        params.put("title", title);
        params.put("content", content);
        params.put("invokeSource", "1");
        params.put("confirmCallback", new ResultCallback<Void>() {
            @Override
            public void onResult(Void obj) {
                DialogController.getInstance().dismissPopup();
                DialogController.getInstance().dismissCurrentDialog();
                DialogController.getInstance().autoSignIn(getOwnerActivity());
            }
        });

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DialogController.getInstance()
                        .showPopup(getOwnerActivity(), params);
            }
        });
    }

    /**
     * Saves "number#extraData" under account_phone_token, in the same "#" format that
     * signInWithPhoneToken splits; e.g. "123" and "xyz" give "123#xyz". The provider is notified
     * only if one is registered, after this dialog is dismissed.
     */
    private void onSignInSuccess(final AccountInfo accountInfo, String phoneNumber) {
        SdkConfig.getInstance().setUserInfo(accountInfo);
        String phoneToken = phoneNumber + "#" + accountInfo.getExtraData();
        // 保存登入信息
        SpUtils.putString(getContext(), "account_phone_token", phoneToken);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // 关闭当前 dialog
                DialogController.getInstance().dismissCurrentDialog();
                // 回调
                if (ProviderRegistry.getUserInfoProvider() != null) {
                    ProviderRegistry.getUserInfoProvider().onSuccess(accountInfo);
                }
            }
        });
    }

    /**
     * Removes the saved phone token on every failure, then on the main thread shows the message,
     * closes this dialog and opens manual sign-in.
     */
    private void onSignInFailed(int code, String message) {
        SpUtils.remove(getContext(), "account_phone_token");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showToast(message);
                DialogController.getInstance().dismissCurrentDialog();
                DialogController.getInstance().showDialog(getOwnerActivity(), DialogController.DIALOG_TYPE.ACCOUNT_SIGN_IN);
            }
        });
    }
}
