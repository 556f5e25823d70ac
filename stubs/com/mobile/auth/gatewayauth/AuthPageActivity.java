// Stand-in for the carrier one-click sign-in page (the SDK is not served from a registry): a plain
// page with the title, a return button, the login button, the privacy names and the views the app
// added (each calling its CustomInterface). Login tells PhoneNumberAuthHelper to give the token
// and shows a loading state until hideLoginLoading; back or return is the user's cancel.
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AuthPageActivity extends Activity {
    private Button loginButton;
    private String loginText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final PhoneNumberAuthHelper helper = PhoneNumberAuthHelper.getInstance();
        if (helper == null) {
            finish();
            return;
        }
        helper.page = this;
        AuthUIConfig config = helper.uiConfig;
        setRequestedOrientation(config.screenOrientation);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (!config.navReturnHidden) {
            Button back = new Button(this);
            back.setText("返回");
            back.setOnClickListener(v -> onBackPressed());
            root.addView(back);
        }
        TextView title = new TextView(this);
        title.setText(config.navText);
        root.addView(title);
        // A fixed label is shown here; the real SDK's page shows the device's masked phone number.
        TextView number = new TextView(this);
        number.setText("本机号码");
        root.addView(number);
        loginText = config.logBtnText;
        loginButton = new Button(this);
        loginButton.setText(loginText);
        loginButton.setOnClickListener(v -> {
            loginButton.setEnabled(false);
            loginButton.setText("登录中…");
            helper.onLoginClicked(this);
        });
        root.addView(loginButton);
        // The names appear as plain text because AuthUIConfig drops their URLs, whereas the real
        // page opens each one as a link.
        TextView privacy = new TextView(this);
        privacy.setText("登录即同意" + config.privacyOne + config.privacyTwo);
        root.addView(privacy);
        RelativeLayout body = new RelativeLayout(this);
        for (final AuthRegisterViewConfig viewConfig : helper.viewConfigs.values()) {
            if (viewConfig.view.getParent() != null) {
                ((ViewGroup) viewConfig.view.getParent()).removeView(viewConfig.view);
            }
            viewConfig.view.setOnClickListener(v -> {
                if (viewConfig.customInterface != null) {
                    viewConfig.customInterface.onClick(this);
                }
            });
            body.addView(viewConfig.view);
        }
        root.addView(body);
        setContentView(root);
    }

    void hideLoading() {
        loginButton.setEnabled(true);
        loginButton.setText(loginText);
    }

    @Override
    public void onBackPressed() {
        if (PhoneNumberAuthHelper.getInstance() != null) {
            PhoneNumberAuthHelper.getInstance().onCancelled(this);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        PhoneNumberAuthHelper helper = PhoneNumberAuthHelper.getInstance();
        if (helper != null && helper.page == this) {
            helper.page = null;
        }
        super.onDestroy();
    }
}
