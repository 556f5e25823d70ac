/*
 * Builds the launch agreement text by splitting one string resource on '#' and placing three
 * treaty titles between the pieces. Each title is formatted with the company name prefix and
 * coloured with the highlight colour. Agreeing asks the controller to show LAUNCH_PRIVACY_TREATY,
 * which replaces this dialog, and disagreeing ends the process. The window is sized to 340 by 240
 * dp when an owner activity is set.
 */
package com.cyvatix.sdk.inner.account.ui.v2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyvatix.sdk.inner.account.ui.v1.BaseDialog;
import com.cyvatix.sdk.inner.account.ui.v2.V2DialogController.DIALOG_TYPE;
import com.cyvatix.sdk.inner.utils.DisplayUtils;
import com.cyvatix.sdk.inner.utils.ResourceUtils;

import lorrolio.SdkConfig;

public class AppLaunchTreatyAlertDialog extends BaseDialog implements View.OnClickListener {

    private View rootView;
    private TextView treatyText;
    private View agreeButton;
    private View disagreeButton;

    public AppLaunchTreatyAlertDialog(@NonNull Context context) {
        super(context);
    }
    private void initView() {
        setCanceledOnTouchOutside(false);
        Context context = getContext();
        int viewId = ResourceUtils.getLayoutId(context, "sdk_dialog_v2_app_launch_treaty_alert");
        rootView = LayoutInflater.from(getContext()).inflate(viewId, null);
        treatyText = rootView.findViewById(ResourceUtils.getViewId(context, "hg_tv_treaty"));
        disagreeButton = rootView.findViewById(ResourceUtils.getViewId(context, "hg_tv_disagreed"));
        agreeButton = rootView.findViewById(ResourceUtils.getViewId(context, "hg_tv_agreed"));
        disagreeButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);


        // The value from getCompanyNamePrefix fills the format placeholder of each of the three treaty
        // titles.
        String appName = SdkConfig.getInstance().getCompanyNamePrefix();
        int highlightColor = ResourceUtils.getColorByName(context, "hg_treaty");
        // The split must give at least four pieces: one before, between and after the three
        // titles. Fewer makes the append chain throw ArrayIndexOutOfBoundsException, and any piece
        // past the fourth is dropped. For example, 'A#B#C#D' renders as A, user title, B, privacy
        // title, C, payment title, D.
        String[] merges = ResourceUtils.getStringByName(context, "hg6kw_app_launch_treaty_alert").split("#");
        SpannableString userTreatySpan = new SpannableString(String.format(ResourceUtils.getStringByName(context, "hg6kw_user_treaty"), appName));
        SpannableString privacyTreatySpan = new SpannableString(String.format(ResourceUtils.getStringByName(context, "hg6kw_privacy_treaty"), appName));
        SpannableString paymentTreatySpan = new SpannableString(String.format(ResourceUtils.getStringByName(context, "hg6kw_payment_treaty"), appName));
        // Each span covers the whole title from 0 to its length. SPAN_EXCLUSIVE_EXCLUSIVE keeps
        // the colour from spreading to text appended next to it.
        userTreatySpan.setSpan(new ForegroundColorSpan(highlightColor),
                0, userTreatySpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyTreatySpan.setSpan(new ForegroundColorSpan(highlightColor),
                0, privacyTreatySpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        paymentTreatySpan.setSpan(new ForegroundColorSpan(highlightColor),
                0, paymentTreatySpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(merges[0]).append(userTreatySpan).append(merges[1]).append(privacyTreatySpan).append(merges[2]).append(paymentTreatySpan).append(merges[3]);
        treatyText.setText(spannableStringBuilder);

    }

    @Override
    public void onClick(View v) {
        if (v == agreeButton) {
            // Null params are allowed, because showDialogOfType substitutes an empty map.
            V2DialogController.getInstance().showDialogOfType(getOwnerActivity(), DIALOG_TYPE.LAUNCH_PRIVACY_TREATY, null);
        } else if (v == disagreeButton) {
            // System.exit(0) ends the whole process, not only this dialog.
            System.exit(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setContentView(rootView);
        Activity activity = getOwnerActivity();
        if (activity == null) {
            return;
        }
        if (getWindow() != null) {
            getWindow().setLayout(DisplayUtils.dpToPx(activity,340), DisplayUtils.dpToPx(activity,240));
        }
    }
}
