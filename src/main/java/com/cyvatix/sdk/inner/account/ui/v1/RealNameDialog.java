/*
 * Collects a real name and ID number for the signed-in user and sends them to
 * NetworkManager.verifyRealName; RealNameCallback posts the outcome back to the main thread. The
 * invokeSource parameter, read when the views are built, selects which provider or IFManager
 * notification fires when the user verifies or goes back. A successful check stores the adult
 * flag, the name and a masked ID on SdkConfig's user info, then closes the popup, dialog and toast
 * and starts the heartbeat. An already verified user sees the form read-only, with the stored
 * values as hints.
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
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.cyvatix.opensdk.interfaces.IFManager;
import com.cyvatix.sdk.inner.base.AccountInfo;
import com.cyvatix.sdk.inner.net.NetworkManager;
import com.cyvatix.sdk.inner.utils.DisplayUtils;
import com.cyvatix.sdk.inner.utils.ResourceUtils;

import lorrolio.ControllerCenter;
import lorrolio.ProviderRegistry;
import lorrolio.SdkConfig;

public class RealNameDialog extends BaseDialog implements View.OnClickListener {

    private View rootView;
    private View backButton;
    private EditText nameInput;
    private EditText idInput;
    private TextView verifyButton;

    /**
     * Package-private so that RealNameCallback can post results onto the main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Chooses the notification on back and on success: "1" is user-info success and "2" is
     * string-provider failure. "3" and "4" go to IFManager, except that "3" fires nothing on back.
     */
    String invokeSource;

    public RealNameDialog(@NonNull Context context) {
        super(context);
    }

    private void initViews() {
        setCanceledOnTouchOutside(false);
        Context context = getContext();
        int layoutId = ResourceUtils.getLayoutId(context, "sdk_dialog_real_name_authentication");
        rootView = LayoutInflater.from(getContext()).inflate(layoutId, null);
        backButton = rootView.findViewById(ResourceUtils.getViewId(context, "hg_iv_back"));
        nameInput = rootView.findViewById(ResourceUtils.getViewId(context, "hg_et_name"));
        idInput = rootView.findViewById(ResourceUtils.getViewId(context, "hg_et_id"));
        verifyButton = rootView.findViewById(ResourceUtils.getViewId(context, "hg_tv_verify"));

        backButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);

        // Read from the params that BaseDialog supplies; a missing key gives null, which matches
        // no branch, so no notification fires.
        invokeSource = (String) getParams().get("invokeSource");
    }

    private void submitVerification() {
        Context context = getContext();
        // SdkConfig must already hold a user, because the uid is read before the inputs are
        // checked.
        String uid = SdkConfig.getInstance().getUserInfo().getUid();
        String name = nameInput.getText().toString().trim();
        String id = idInput.getText().toString().trim();

        // Only emptiness is checked here; onVerifyResult later needs an ID of at least six
        // characters for its masking.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(id)) {
            Toast.makeText(context, "名字或者身份证为空。", Toast.LENGTH_SHORT).show();
            return;
        }
        // The form is hidden and DialogController's toast is shown until RealNameCallback reports
        // back; showVerifyFailure makes the form visible again.
        rootView.setVisibility(View.INVISIBLE);
        DialogController.getInstance().showToast(null);

        NetworkManager.getInstance().verifyRealName(context, uid, name, id, new RealNameCallback(this, name, id));
    }

    private void notifySuccessCallback() {
        if (ProviderRegistry.getUserInfoProvider() != null) {
            ProviderRegistry.getUserInfoProvider().onSuccess(SdkConfig.getInstance().getUserInfo());
        }
    }

    private void notifyFailureCallback() {
        if (ProviderRegistry.getStringProvider() != null) {
            ProviderRegistry.getStringProvider().onFailure(-1, "实名认证结束");
        }
    }

    private void notifyOpenSdkAuthSuccess() {
        IFManager.onRealNameAuthSuccess(AccountInfo.toAccountToken(SdkConfig.getInstance().getUserInfo()));
    }

    private void notifyOpenSdkAuthCompleted() {
        IFManager.onRealNameAuthSuccess(AccountInfo.toAccountToken(SdkConfig.getInstance().getUserInfo()));
    }

    @Override
    public void onClick(View v) {
        if (v == verifyButton) {
            submitVerification();
        } else if (v == backButton) {
            if (TextUtils.equals(invokeSource, "1")) {
                notifySuccessCallback();
            } else if (TextUtils.equals(invokeSource, "2")) {
                notifyFailureCallback();
            } else if (TextUtils.equals(invokeSource, "3")) {
                // 来源为 "3" 时返回不回调
            } else if (TextUtils.equals(invokeSource, "4")) {
                notifyOpenSdkAuthSuccess();
            }
            // Dismissal is posted with a 1 ms delay, so it runs in a later main-loop message,
            // after this click handler has returned.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DialogController.getInstance().dismissCurrentDialog();
                }
            }, 1);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setContentView(rootView);
        // 调整对话框大小
        DisplayMetrics metrics = new DisplayMetrics();
        Activity activity = getOwnerActivity();
        // Returns before sizing when there is no owner activity, so fillVerifiedInfo only runs
        // when an owner activity exists.
        if (activity == null) return;
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        Window window = getWindow();
        if (window != null) {
            // A fixed window of 360 by 350 dp.
            window.setLayout(
                    DisplayUtils.dpToPx(activity, 360),
                    DisplayUtils.dpToPx(activity, 350));  //  固定高度 350dp
        }

        fillVerifiedInfo();
    }

    /**
     * Reads back the fields that onVerifyResult writes: getPhone holds the entered name and
     * getRealName the masked ID. An empty stored value leaves the form editable. Otherwise the
     * verify button is hidden, and the inputs show the values as hints and are disabled.
     */
    public void fillVerifiedInfo() {
        String phone = SdkConfig.getInstance().getUserInfo().getPhone();
        String realName = SdkConfig.getInstance().getUserInfo().getRealName();
        if (TextUtils.isEmpty(realName)) {
            return;
        }
        verifyButton.setVisibility(View.GONE);
        nameInput.setHint(String.format("真实姓名：%s", phone));
        idInput.setHint(String.format("身份证号码：%s", realName));
        nameInput.setEnabled(false);
        idInput.setEnabled(false);
    }

    /**
     * Runs on the main thread through RealNameCallbackRunnable.
     */
    final void onVerifyResult(boolean adult, String name, String idNum) {

        // 认证成功保存认证结果
        SdkConfig.getInstance().getUserInfo().setAdult(adult);
        SdkConfig.getInstance().getUserInfo().setPhone(name);
        // Keeps only the first and last six characters and puts six asterisks between them, so
        // ABCDEF123456GHIJKL becomes ABCDEF******GHIJKL. An ID shorter than six characters makes
        // substring throw.
        int length = idNum.length();
        String first = idNum.substring(0, 6);
        String last = idNum.substring(length - 6, length);
        SdkConfig.getInstance().getUserInfo().setRealName( first + "******" + last);

        // Uses the same source mapping as the back button, except that "3" also notifies here.
        if (TextUtils.equals(invokeSource, "1")) {
            notifySuccessCallback();
        } else if (TextUtils.equals(invokeSource, "2")) {
            notifyFailureCallback();
        } else if (TextUtils.equals(invokeSource, "3")) {
            notifyOpenSdkAuthCompleted();
        } else if (TextUtils.equals(invokeSource, "4")) {
            notifyOpenSdkAuthSuccess();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogController.getInstance().dismissPopup();
                DialogController.getInstance().dismissCurrentDialog();
                DialogController.getInstance().dismissToast();
            }
        }, 1);

        // The heartbeat starts at once, before the posted dismissals run.
        ControllerCenter.getInstance().startHeartbeat();
    }

    /**
     * Posts to the main thread: toasts the failure with the message appended, closes
     * DialogController's toast, and shows the form again for another attempt.
     */
    public void showVerifyFailure(int errCode, String errMsg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showToast("实名认证失败！" + errMsg);

                DialogController.getInstance().dismissToast();
                rootView.setVisibility(View.VISIBLE);
            }
        });
    }
}
