/*
 * Shows an alternative password-recovery dialog with a link to a web recovery page, a
 * customer-service QQ number that can be copied and opened in QQ, a back arrow and sign-in or
 * register tabs. onCreate calls initViews, which inflates the layout by resource name and sets
 * this class as the click listener on every interactive view. onClick then routes each click
 * either to DialogController or to the clipboard and QQ. The window is sized to the full screen
 * width by 280 dp.
 */
package com.cyvatix.sdk.inner.account.ui.v1;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.cyvatix.sdk.inner.account.ui.v1.DialogController.DIALOG_TYPE;
import com.cyvatix.sdk.inner.utils.DeviceUtils;
import com.cyvatix.sdk.inner.utils.DisplayUtils;
import com.cyvatix.sdk.inner.utils.ResourceUtils;

import lorrolio.SdkConfig;

public class RetrievePasswordViaOtherDialog extends BaseDialog implements View.OnClickListener {

    private View rootView;
    private View backButton;
    private TextView retrievePasswordTextView;
    private TextView customerServiceQqTextView;

    private Button phoneSignInTab;
    private Button accountSignInTab;
    private Button registerTab;

    public RetrievePasswordViaOtherDialog(@NonNull Context context) {
        super(context);
        new Handler(Looper.getMainLooper());
    }

    /**
     * Must run before setContentView in onCreate because it creates rootView.
     */
    private void initViews() {
        setCanceledOnTouchOutside(false);

        Context context = getContext();
        int rootViewId = ResourceUtils.getLayoutId(context, "sdk_dialog_retrieve_password_via_other");
        rootView = LayoutInflater.from(getContext()).inflate(rootViewId, null);

        backButton = rootView.findViewById(ResourceUtils.getViewId(context, "hg_iv_back"));
        retrievePasswordTextView = rootView.findViewById(ResourceUtils.getViewId(context, "hg_tv_retrieve_password"));
        customerServiceQqTextView = rootView.findViewById(ResourceUtils.getViewId(context, "hg_tv_custom_service_qq"));

        // 切换 tab
        phoneSignInTab = rootView.findViewById(ResourceUtils.getViewId(context, "hg_btn_tab_phone_sign_in"));
        accountSignInTab = rootView.findViewById(ResourceUtils.getViewId(context, "hg_btn_tab_account_sign_in"));
        registerTab = rootView.findViewById(ResourceUtils.getViewId(context, "hg_btn_tab_register"));

        // The value shown, read from SdkConfig, is also what the click handler copies and passes
        // to QQ.
        customerServiceQqTextView.setText(SdkConfig.getInstance().getToken());

        backButton.setOnClickListener(this);
        retrievePasswordTextView.setOnClickListener(this);
        customerServiceQqTextView.setOnClickListener(this);

        phoneSignInTab.setOnClickListener(this);
        accountSignInTab.setOnClickListener(this);
        registerTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The back arrow, handled in the last branch, shows RETRIEVE_PASSWORD without dismissing
        // this dialog first.
        if (view == phoneSignInTab) {
            // 进入手机登录页面
            DialogController.getInstance().showDialog(getOwnerActivity()
                    , DIALOG_TYPE.PHONE_SIGN_IN);
        } else if (view == accountSignInTab) {
            DialogController.getInstance().showDialog(getOwnerActivity()
                    , DIALOG_TYPE.ACCOUNT_SIGN_IN);
        } else if (view == registerTab) {
            DialogController.getInstance().showDialog(getOwnerActivity()
                    , DIALOG_TYPE.ACCOUNT_REGISTER);
        } else if (view == retrievePasswordTextView) {
            // Opens the web recovery page, passing this dialog's type along with the web type.
            DialogController.getInstance().showWebDialog(getOwnerActivity()
                    , DIALOG_TYPE.RETRIEVE_PASSWORD_VIA_OTHER
                    , DIALOG_TYPE.WEB_RETRIEVE_PASSWORD);
        } else if (view == customerServiceQqTextView) {
            // Copying and the toast happen whether or not QQ is installed; without an owner
            // activity the method returns after copying, before launching QQ.
            String qq = customerServiceQqTextView.getText().toString().trim();

            // 复制QQ
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(null, qq);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getContext(), "已复制" + qq + "于剪切板中！", Toast.LENGTH_SHORT).show();
            if (DeviceUtils.isAppInstalled(getContext(), "com.tencent.mobileqq")) {
                Activity activity = getOwnerActivity();
                if (activity == null) {
                    return;
                }

                // The trimmed text goes in as the uin parameter of QQ's mqqwpa chat URI.
                Intent startQQIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1"));
                activity.startActivity(startQQIntent);
            } else {
                Toast.makeText(getContext(), "本机未安装QQ应用", Toast.LENGTH_SHORT).show();
            }
        } else if (view == backButton) {
            // 返回手机找回密码
            DialogController.getInstance().showDialog(getOwnerActivity()
                    , DIALOG_TYPE.RETRIEVE_PASSWORD);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setContentView(rootView);

        // The window takes the owner activity's full screen width and a 280 dp height; without an
        // owner activity it keeps its default size.
        DisplayMetrics dm = new DisplayMetrics();
        Activity activity = getOwnerActivity();
        if (activity == null) {
            return;
        }

        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getWindow() != null) {
            getWindow().setLayout(dm.widthPixels
                    , DisplayUtils.dpToPx(activity, 280));
        }
    }
}
