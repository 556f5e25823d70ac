/*
 * Lists the channels already bound to the account and lets the user start a phone, wx or qq
 * binding. onCreate inflates the views, reads extension from the params, then fetches the
 * bound-channel list. Each row that is already bound is filled in and disabled. wx and qq bindings
 * hide the root view while ChannelDispatcher runs, and bindingCallback restores it on the main
 * looper. The extension value decides both where the close button leads and whether a successful
 * bind closes the dialog or reloads the list.
 */
package com.cyvatix.sdk.inner.account.ui.v2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.cyvatix.opensdk.interfaces.IFManager;
import com.cyvatix.sdk.inner.account.channel.PhoneAuthAccount;
import com.cyvatix.sdk.inner.account.ui.v1.BaseDialog;
import com.cyvatix.sdk.inner.account.ui.v2.V2DialogController.DIALOG_TYPE;
import com.cyvatix.sdk.inner.base.AccountInfo;
import com.cyvatix.sdk.inner.net.NetworkManager;
import com.cyvatix.sdk.inner.utils.DisplayUtils;
import com.cyvatix.sdk.inner.utils.ResourceUtils;
import com.cyvatix.sdk.mediation.interfaces.Func;

import lorrolio.ChannelData;
import lorrolio.ChannelDispatcher;
import lorrolio.SdkConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountBindingDialog extends BaseDialog implements View.OnClickListener {

    private View rootView;
    private ImageView closeButton;
    private View phoneBindingView;
    private View wxBindingView;
    private View qqBindingView;
    private TextView phoneNumberText;
    private TextView wxNickNameText;
    private TextView qqNickNameText;
    /**
     * Name of the DIALOG_TYPE this dialog was opened from, taken from the params. It is null when
     * the params lack it, and otherwise must be an enum constant name for valueOf to accept it.
     */
    private String extension;

    public AccountBindingDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            // With no source dialog, closing ends the flow. The dialog is dismissed and the
            // current user's token is reported through onBindingSuccess.
            if (TextUtils.isEmpty(extension)) {
                V2DialogController.getInstance().dismissCurrentDialog();
                IFManager.onBindingSuccess(AccountInfo.toAccountToken(SdkConfig.getInstance().getUserInfo()));
            } else {
                // For example, ACCOUNT_BINDING_ALERT reopens the alert, and showDialogOfType
                // dismisses this dialog first. A string that is not a constant name makes valueOf
                // throw IllegalArgumentException.
                DIALOG_TYPE dialogType = DIALOG_TYPE.valueOf(extension);
                V2DialogController.getInstance().showDialog(getOwnerActivity(), dialogType);
            }
        } else if (v == phoneBindingView) {// 手机号绑定
            // If the environment check passed, the bind flow starts and this dialog closes.
            // Otherwise a toast appears and the PHONE_BINDING form replaces this dialog, carrying
            // extension forward so the source is not lost.
            if (PhoneAuthAccount.getInstance().getEnvChecked()) {
                PhoneAuthAccount.getInstance().startBindAccount(getOwnerActivity());
                V2DialogController.getInstance().dismissCurrentDialog();
            } else {
                Toast.makeText(getOwnerActivity(), "本机不支持一键登录绑定", Toast.LENGTH_SHORT).show();
                Map<String, Object> params = new HashMap<>();
                params.put("sourceDialog", V2DialogController.DIALOG_TYPE.ACCOUNT_BINDING.toString());
                params.put("action", "bind_account");
                params.put("extension", extension);
                V2DialogController.getInstance().showDialogOfType(getOwnerActivity(), DIALOG_TYPE.PHONE_BINDING, params);
            }
        } else if (v == wxBindingView) {// 微信绑定
            if (SdkConfig.getInstance().isTestMode()) {
                // The root view is hidden rather than dismissed, so the dialog stays current in
                // the controller and the bind callbacks can show it again.
                rootView.setVisibility(View.INVISIBLE);
                ChannelDispatcher.getInstance().bind(getOwnerActivity(), null, 4, bindingCallback);
            } else {
                showToast("暂未支持微信绑定");
            }
        } else if (v == qqBindingView) {// QQ绑定
            rootView.setVisibility(View.INVISIBLE);
            ChannelDispatcher.getInstance().bind(getOwnerActivity(), null, 3, bindingCallback);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setContentView(rootView);
        DisplayMetrics dm = new DisplayMetrics();
        Activity activity = getOwnerActivity();
        if (activity == null) {
            return;
        }
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getWindow() != null) {
            getWindow().setLayout(DisplayUtils.dpToPx(activity,320), DisplayUtils.dpToPx(activity,280));
        }
        loadBindingStatus();
    }

    /**
     * The work is posted to the main looper, so the UI changes run there whatever thread the
     * callback arrives on. The user is marked bound and the loading message is dismissed. Then the
     * dialog either closes, when it was opened from ACCOUNT_BINDING_ALERT, or reloads the list to
     * show the new binding.
     */
    private void onBindingSucceeded() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showToast("绑定成功");
                SdkConfig.getInstance().getUserInfo().setUnbound(false);
                V2DialogController.getInstance().dismissMessageDialog();
                rootView.setVisibility(View.VISIBLE);
                if (TextUtils.equals(extension, DIALOG_TYPE.ACCOUNT_BINDING_ALERT.toString())) {
                    V2DialogController.getInstance().dismissCurrentDialog();
                } else {
                    loadBindingStatus();
                }
            }
        });
    }

    /**
     * Each entry with a non-empty title fills the row matching its type and disables that row.
     * Entries of other types are skipped. Rows are never re-enabled here, so a reload can only add
     * bindings, and a failed request leaves the rows unchanged.
     */
    private void loadBindingStatus() {
        NetworkManager.getInstance().getBindThirdList(getOwnerActivity(), new Func<List<ChannelData>>() {
            @Override
            public void onSuccess(List<ChannelData> channels) {
                for (ChannelData channel : channels) {
                    int type = channel.getType();
                    String title = channel.getTitle();
                    String remark = channel.getRemark();
                    String content = channel.getContent();
                    if (TextUtils.isEmpty(title)) {
                        continue;
                    }
                    // 1: 手机号, 3: QQ, 4: 微信
                    switch (type) {
                        // The phone row shows the content field, while the qq and wx rows show
                        // remark.
                        case 1:
                            phoneNumberText.setText(content);
                            phoneBindingView.setEnabled(false);
                            break;
                        case 3:
                            qqNickNameText.setText(remark);
                            qqBindingView.setEnabled(false);
                            break;
                        case 4:
                            wxNickNameText.setText(remark);
                            wxBindingView.setEnabled(false);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });

    }

    private void initView() {
        setCanceledOnTouchOutside(false);
        Context context = getContext();
        int viewId = ResourceUtils.getLayoutId(context, "sdk_dialog_v2_account_binding");
        rootView = LayoutInflater.from(getContext()).inflate(viewId, null);
        closeButton = rootView.findViewById(ResourceUtils.getViewId(context, "hg_iv_close"));
        phoneBindingView = rootView.findViewById(ResourceUtils.getViewId(context, "hg_view_phone_binding"));
        phoneNumberText = rootView.findViewById(ResourceUtils.getViewId(context, "hg_tv_phone_number"));
        wxBindingView = rootView.findViewById(ResourceUtils.getViewId(context, "hg_view_wx_binding"));
        wxNickNameText = rootView.findViewById(ResourceUtils.getViewId(context, "hg_tv_wx_nick_name"));
        qqBindingView = rootView.findViewById(ResourceUtils.getViewId(context, "hg_view_qq_binding"));
        qqNickNameText = rootView.findViewById(ResourceUtils.getViewId(context, "hg_tv_qq_nick_name"));
        closeButton.setOnClickListener(this);
        phoneBindingView.setOnClickListener(this);
        wxBindingView.setOnClickListener(this);
        qqBindingView.setOnClickListener(this);
        // Outside test mode the wx row is hidden, which matches the click handler's refusal to
        // bind wx there.
        wxBindingView.setVisibility(SdkConfig.getInstance().isTestMode() ? View.VISIBLE : View.GONE);
        Map<String, Object> params = getParams();
        // Without params, extension stays null and the close button takes the no-source path.
        if (params == null) {
            return;
        }
        extension = (String) params.get("extension");
    }

    /**
     * The loading message is dismissed first. The toast and restored root view are posted 100 ms
     * later, queued after that dismissal, so the message is gone before the dialog reappears.
     */
    private void onBindingFailed(final int code, final String message) {
        V2DialogController.getInstance().dismissMessageDialog();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showToast(message);
                rootView.setVisibility(View.VISIBLE);
            }
        }, 100L);
    }

    /**
     * Shared by the wx and qq bind calls. Both outcomes return to the main looper through
     * onBindingSucceeded and onBindingFailed.
     */
    private final Func<Void> bindingCallback = new Func<Void>() {
        @Override
        public void onSuccess(Void aVoid) {
            onBindingSucceeded();
        }

        @Override
        public void onFailure(int code, String message) {
            onBindingFailed(code, message);
        }
    };

    private Handler handler = new Handler(Looper.getMainLooper());
}
