/*
 * Shows the launch-time agreement dialog, whose text links to the user, privacy and payment treaty
 * pages. initView picks a portrait or landscape layout and builds the text from a '#'-separated
 * string resource. It inserts the company name and three clickable spans, whose clicks open the
 * matching treaty dialog through V2DialogController. Agreeing stores the agreement flag, notifies
 * the controller, starts the permission requests and init, and dismisses the dialog; disagreeing
 * shows the alert dialog without dismissing this one. onCreate then sizes the window by
 * orientation.
 */
package com.cyvatix.sdk.inner.account.ui.v2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyvatix.sdk.inner.account.ui.v1.BaseDialog;
import com.cyvatix.sdk.inner.utils.DisplayUtils;
import com.cyvatix.sdk.inner.utils.ResourceUtils;
import com.cyvatix.sdk.inner.utils.SpUtils;

import lorrolio.ControllerCenter;
import lorrolio.SdkConfig;

import java.util.HashMap;
import java.util.Map;

public class TreatyDialog extends BaseDialog implements View.OnClickListener {
    Handler mainHandler = new Handler(Looper.getMainLooper());
    private TextView treatyText;
    private View agreeView;
    private View disagreeView;
    private View contentView;
    /**
     * Read from SdkConfig in initTreatyText; placed after the first template part and sent as
     * "company" with every treaty dialog request.
     */
    private String companyName;
    /**
     * Substituted through String.format into each of the three link texts.
     */
    private String appName;

    public TreatyDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * The three show methods differ only in the target treaty type; each passes action
     * app_launch_treaty and LAUNCH_PRIVACY_TREATY as the calling dialog type.
     */
    private void showUserTreaty() {
        Map<String, Object> params = new HashMap<>();
        params.put("action", "app_launch_treaty");
        params.put("company", companyName);
        V2DialogController.getInstance().showTreatyDialog(getOwnerActivity(), params, V2DialogController.DIALOG_TYPE.LAUNCH_PRIVACY_TREATY, V2DialogController.DIALOG_TYPE.APP_LAUNCH_USER_TREATY);
    }

    private void showPrivacyTreaty() {
        Map<String, Object> params = new HashMap<>();
        params.put("action", "app_launch_treaty");
        params.put("company", companyName);
        V2DialogController.getInstance().showTreatyDialog(getOwnerActivity(), params, V2DialogController.DIALOG_TYPE.LAUNCH_PRIVACY_TREATY, V2DialogController.DIALOG_TYPE.APP_LAUNCH_PRIVACY_TREATY);
    }

    private void showPaymentTreaty() {
        Map<String, Object> params = new HashMap<>();
        params.put("action", "app_launch_treaty");
        params.put("company", companyName);
        V2DialogController.getInstance().showTreatyDialog(getOwnerActivity(), params, V2DialogController.DIALOG_TYPE.LAUNCH_PRIVACY_TREATY, V2DialogController.DIALOG_TYPE.APP_LAUNCH_PAYMENT_TREATY);
    }

    @Override
    public void onClick(View v) {
        if (v == agreeView) {//同意
            // The flag is stored before the controller is told and before permissions and init
            // start; the dialog is dismissed last.
            SpUtils.putString(getContext(), "launch_treaty_agreed", "agreed");
            V2DialogController.getInstance().onLaunchTreatyAgreed();
            ControllerCenter.getInstance().requestPermissionsAndInit(getOwnerActivity());
            dismiss();
        } else if (v == disagreeView) {//不同意
            // This dialog is not dismissed here.
            V2DialogController.getInstance().showDialog(getOwnerActivity(), V2DialogController.DIALOG_TYPE.LAUNCH_PRIVACY_TREATY_ALERT);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setContentView(contentView);
        Activity activity = getOwnerActivity();
        if (activity == null) {
            return;
        }
        int orientation = activity.getResources().getConfiguration().orientation;
        boolean isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;//true:竖屏,false:横屏
        int dip_width, dip_height;
        // Portrait uses 320 x 420 dp and landscape 480 x 320 dp; any orientation other than
        // portrait counts as landscape.
        dip_width = isPortrait ? 320 : 480;
        dip_height = isPortrait ? 420 : 320;
        if (getWindow() != null) {
            getWindow().setLayout(DisplayUtils.dpToPx(activity, dip_width), DisplayUtils.dpToPx(activity, dip_height));
        }
    }

    private void initView() {
        setCanceledOnTouchOutside(false);
        Context ctx = getContext();
        Activity activity = getOwnerActivity();
        // With no owner activity this is false, and the landscape layout is used.
        boolean isPortrait = activity != null && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        int layoutId = ResourceUtils.getLayoutId(ctx, isPortrait ? "sdk_dialog_v2_app_launch_treaty_portrait" : "sdk_dialog_v2_app_launch_treaty_landscape");
        contentView = LayoutInflater.from(getContext()).inflate(layoutId, null);
        treatyText = contentView.findViewById(ResourceUtils.getViewId(ctx, "hg_tv_treaty"));
        disagreeView = contentView.findViewById(ResourceUtils.getViewId(ctx, "hg_tv_disagreed"));
        agreeView = contentView.findViewById(ResourceUtils.getViewId(ctx, "hg_tv_agreed"));
        disagreeView.setOnClickListener(this);
        agreeView.setOnClickListener(this);
        initTreatyText();
    }

    /**
     * 初始化信息
     */
    private void initTreatyText() {
        // Throws when there is no owner activity, because the strings and colour are read through
        // it; since this runs inside onCreate, such a dialog fails while being created.
        Activity activity = getOwnerActivity();
        if (activity == null) {
            throw new RuntimeException("Activity 不能为空");
        }
        // The company name prefix is the game's name (the API's sign key is apart). companyName
        // is also sent with each treaty request.
        companyName = SdkConfig.getInstance().getCompanyName();
        appName = SdkConfig.getInstance().getCompanyNamePrefix();
        final int color = ResourceUtils.getColorByName(activity, "hg_treaty");
        SpannableString userTreatySpan = new SpannableString(String.format(ResourceUtils.getStringByName(activity, "hg6kw_user_treaty"), appName));
        SpannableString privacyTreatySpan = new SpannableString(String.format(ResourceUtils.getStringByName(activity, "hg6kw_privacy_treaty"), appName));
        SpannableString paymentTreatySpan = new SpannableString(String.format(ResourceUtils.getStringByName(activity, "hg6kw_payment_treaty"), appName));
        // Each span covers its whole link text, and it draws in the hg_treaty colour without an
        // underline.
        userTreatySpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                showUserTreaty();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);// 取消下划线
                ds.setColor(color);//更改文字颜色
            }
        }, 0, userTreatySpan.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyTreatySpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                showPrivacyTreaty();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);// 取消下划线
                ds.setColor(color);//更改文字颜色
            }
        }, 0, privacyTreatySpan.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        paymentTreatySpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                showPaymentTreaty();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);// 取消下划线
                ds.setColor(color);//更改文字颜色
            }
        }, 0, paymentTreatySpan.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The resource must split into at least five parts: four '#' with non-empty text after the
        // last, since split drops trailing empty strings and array[4] is read. E.g. "A#B#C#D#E"
        // yields A, company, B, user link, C, privacy link, D, payment link, E.
        String[] array = ResourceUtils.getStringByName(activity, "hg6kw_app_launch_treaty").split("#");
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(array[0])
                .append(companyName)
                .append(array[1])
                .append(userTreatySpan)
                .append(array[2])
                .append(privacyTreatySpan)
                .append(array[3])
                .append(paymentTreatySpan)
                .append(array[4]);
        // LinkMovementMethod lets the spans receive clicks, and a highlight colour of 0 keeps a
        // pressed link from being tinted.
        treatyText.setMovementMethod(LinkMovementMethod.getInstance());
        treatyText.setHighlightColor(0);
        treatyText.setText(builder);
    }
}
