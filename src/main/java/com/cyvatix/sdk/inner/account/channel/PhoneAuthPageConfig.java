/*
 * Configures the look of the one-key authorization page for three flows on a shared
 * PhoneNumberAuthHelper. Each configure method clears the helper's earlier registered views and
 * recomputes the screen size for the activity's requested orientation. It then registers one
 * centered text label whose click goes to the caller's CustomInterface, and sets an AuthUIConfig
 * for a centered dialog 320 wide in that orientation. The two SMS variants differ only in label
 * text and the binding variant's button text; the other-login variant hides the return button,
 * adds button margins and uses height 290. Privacy links for every variant come from
 * buildAgreementUrl.
 */
package com.cyvatix.sdk.inner.account.channel;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvatix.sdk.inner.utils.DisplayUtils;
import com.cyvatix.sdk.inner.utils.ResourceUtils;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import lorrolio.HttpHelper;
import lorrolio.SdkConfig;

/**
 * Created by PhoneAuthAccount.init around the activity and helper it will configure.
 */
public class PhoneAuthPageConfig {

    /**
     * Screen size in dp written by updateScreenSize. The measured values are swapped when the
     * chosen rotation is 90 or 270.
     */
    public int width;
    public int height;
    private Activity activity;
    private PhoneNumberAuthHelper authHelper;

    /**
     * Only stores references; nothing is applied to the helper until a configure method runs.
     */
    public PhoneAuthPageConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        this.activity = activity;
        this.authHelper = authHelper;
    }

    /**
     * Read afresh in each configure method, so the page follows the activity's current orientation
     * setting.
     */
    private int getRequestedOrientation() {
        return activity.getRequestedOrientation();
    }

    /**
     * Used by the switch-account flow. Its label is registered under the key switch_phone_binding,
     * the same key the binding variant uses.
     */
    public void configureSwitchToSmsLogin(CustomInterface listener) {
        SdkConfig.getInstance().getServicePath();
        // The same helper serves every flow, so XML and views registered for a previous flow are
        // removed before this flow's label is added.
        authHelper.removeAuthRegisterXmlConfig();
        authHelper.removeAuthRegisterViewConfig();
        // The same value feeds updateScreenSize and setScreenOrientation, so the page opens in the
        // activity's orientation.
        int request = getRequestedOrientation();
        // The builders that follow use a label top margin of (int)(29*4.9f) = 142 dp, a slogan
        // offset of (int)(1.5f*29) = 43 and a button width of (int)(320*0.8f) = 256, inside a 320
        // by 280 dialog. The privacy checkbox starts unchecked through setPrivacyState(false).
        updateScreenSize(request);

        //一键登录页面自定义 view
        this.authHelper.addAuthRegistViewConfig(
                "switch_phone_binding",
                new AuthRegisterViewConfig.Builder()
                        .setView(createSwitchLabel("切换到手机验证码登入", (int)(29* 4.9f)))
                        .setRootViewId(0)
                        .setCustomInterface(listener)
                        .build()
        );


        //一键登录页面相关 UI 配置
        authHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                //背景图配置
                .setPageBackgroundPath("hg6kw_bg_v2_dialog")
                .setWebNavColor(Color.parseColor("#FFCB18"))
                //返回按钮配置
                //返回按钮图片
                .setNavReturnImgPath("hg6kw_pic_v2_close")
                .setNavReturnScaleType(ImageView.ScaleType.FIT_XY)
                //返回按钮图片尺寸
                .setNavReturnImgHeight(30)
                .setNavReturnImgWidth(30)
                //导航栏配置
                //导航栏背景颜色
                .setNavColor(Color.TRANSPARENT)
                //导航栏标题
                .setNavText("本机号码登录")
                //导航栏标题文字大小
                .setNavTextSize(17)
                //导航栏标题文字颜色
                .setNavTextColor(ResourceUtils.getColorByName(activity, "hg_text"))
                //logo 配置
                //logo 高度
                .setLogoHeight(0)
                //logo 宽度
                .setLogoWidth(0)
                //logo 是否隐藏
                .setLogoHidden(true)
                .setNumFieldOffsetY(0)
                .setNumberLayoutGravity(Gravity.CENTER)
                // 电话相关描述的配置
                .setNumberSize(22)
                //手机号码文字颜色
                .setNumberColor(ResourceUtils.getColorByName(activity, "hg_text"))
                .setSloganOffsetY((int)(1.5f * 29))
                .setSloganTextColor(Color.parseColor("#CBBA96"))
                //认证服务文字大小
                .setSloganTextSize(14)
                .setLogBtnOffsetY(87)
                //一键登录按钮宽度
                .setLogBtnWidth((int)(320*0.8f))
                //一键登录按钮高度
                .setLogBtnHeight(40)
                //一键登录按钮文字大小
                .setLogBtnTextSize(16)
                //一键登录按钮背景配置;
                .setLogBtnBackgroundPath("hg6kw_bg_rc_yellow_20")
                //一键登录按钮文字颜色
                .setLogBtnTextColor(Color.WHITE)
                //切换其他认证方式
                .setSwitchAccHidden(true)
                // 认证服务条款 隐私协议等文字配置
                .setPrivacyOffsetY(174)
                .setAppPrivacyOne("《用户协议》", getUserAgreementUrl())
                .setAppPrivacyTwo("《隐私协议》", getPrivacyUrl())
                .setAppPrivacyColor(ResourceUtils.getColorByName(activity, "hg_text"),
                        ResourceUtils.getColorByName(activity, "hg_treaty"))
                .setPrivacyState(false)
                .setCheckedImgPath("hg6kw_checkbox_treaty")
                .setCheckboxHidden(false)
                //dialog 模式下，dialog 本身的一些配置
                .setDialogBottom(false)
                //添加协议页和授权页切换时动画
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setDialogWidth(320)
                .setDialogHeight(280)
                .setScreenOrientation(request)
                .create());
    }

    /**
     * Used by startBindAccount. It matches configureSwitchToSmsLogin except for the label text and
     * a login-button text naming binding, and it registers its label under the same key.
     */
    public void configureSwitchToSmsBinding(CustomInterface listener) {
        SdkConfig.getInstance().getServicePath();
        // Clears the previous flow's registrations, exactly as the login variant does.
        authHelper.removeAuthRegisterXmlConfig();
        authHelper.removeAuthRegisterViewConfig();
        int request = getRequestedOrientation();
        // Same numbers as the login variant: label margin 142 dp, button 256 wide, dialog 320 by
        // 280.
        updateScreenSize(request);

        //一键登录页面自定义 view
        this.authHelper.addAuthRegistViewConfig(
                "switch_phone_binding",
                new AuthRegisterViewConfig.Builder()
                        .setView(createSwitchLabel("切换到手机验证码绑定", (int)(29* 4.9f)))
                        .setRootViewId(0)
                        .setCustomInterface(listener)
                        .build()
        );


        //一键登录页面相关 UI 配置
        authHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                //背景图配置
                .setPageBackgroundPath("hg6kw_bg_v2_dialog")
                .setWebNavColor(Color.parseColor("#FFCB18"))
                //返回按钮配置
                //返回按钮图片
                .setNavReturnImgPath("hg6kw_pic_v2_close")
                .setNavReturnScaleType(ImageView.ScaleType.FIT_XY)
                //返回按钮图片尺寸
                .setNavReturnImgHeight(30)
                .setNavReturnImgWidth(30)
                //导航栏配置
                //导航栏背景颜色
                .setNavColor(Color.TRANSPARENT)
                //导航栏标题
                .setNavText("本机号码登录")
                //导航栏标题文字大小
                .setNavTextSize(17)
                //导航栏标题文字颜色
                .setNavTextColor(ResourceUtils.getColorByName(activity, "hg_text"))
                //logo 配置
                //logo 高度
                .setLogoHeight(0)
                //logo 宽度
                .setLogoWidth(0)
                //logo 是否隐藏
                .setLogoHidden(true)
                .setNumFieldOffsetY(0)
                .setNumberLayoutGravity(Gravity.CENTER)
                // 电话相关描述的配置
                .setNumberSize(22)
                //手机号码文字颜色
                .setNumberColor(ResourceUtils.getColorByName(activity, "hg_text"))
                .setSloganOffsetY((int)(1.5f * 29))
                .setSloganTextColor(Color.parseColor("#CBBA96"))
                //认证服务文字大小
                .setSloganTextSize(14)
                .setLogBtnText("一键登录绑定")
                .setLogBtnOffsetY(87)
                //一键登录按钮宽度
                .setLogBtnWidth((int)(320*0.8f))
                //一键登录按钮高度
                .setLogBtnHeight(40)
                //一键登录按钮文字大小
                .setLogBtnTextSize(16)
                //一键登录按钮背景配置;
                .setLogBtnBackgroundPath("hg6kw_bg_rc_yellow_20")
                //一键登录按钮文字颜色
                .setLogBtnTextColor(Color.WHITE)
                //切换其他认证方式
                .setSwitchAccHidden(true)
                // 认证服务条款 隐私协议等文字配置
                .setPrivacyOffsetY(174)
                .setAppPrivacyOne("《用户协议》", getUserAgreementUrl())
                .setAppPrivacyTwo("《隐私协议》", getPrivacyUrl())
                .setAppPrivacyColor(ResourceUtils.getColorByName(activity, "hg_text"),
                        ResourceUtils.getColorByName(activity, "hg_treaty"))
                .setPrivacyState(false)
                .setCheckedImgPath("hg6kw_checkbox_treaty")
                .setCheckboxHidden(false)
                //dialog 模式下，dialog 本身的一些配置
                .setDialogBottom(false)
                //添加协议页和授权页切换时动画
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setDialogWidth(320)
                .setDialogHeight(280)
                .setScreenOrientation(request)
                .create());
    }

    /**
     * Used by startOtherSignIn, which registers its label as switch_other instead of
     * switch_phone_binding.
     */
    public void configureSwitchToOtherLogin(CustomInterface customInterface) {
        SdkConfig.getInstance().getServicePath();
        this.authHelper.removeAuthRegisterXmlConfig();
        this.authHelper.removeAuthRegisterViewConfig();
        int request = getRequestedOrientation();
        updateScreenSize(request);
        // Reuses the 142 dp top margin of the other variants, so the label sits in the same place.
        this.authHelper.addAuthRegistViewConfig("switch_other", new AuthRegisterViewConfig.Builder()
                .setView(createSwitchLabel("切换到其他登录方式", (int)(29 * 4.9f)))
                .setRootViewId(0)
                .setCustomInterface(customInterface).build());
        // Differs from the SMS variants in three ways: the return button is hidden instead of
        // given an image, the login button gets 15 left and right margins, and the dialog is 290
        // tall instead of 280.
        this.authHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                //窗口背景图
                .setPageBackgroundPath("hg6kw_bg_v2_dialog")
                //标题栏的背景色
                .setNavColor(Color.TRANSPARENT)
                //title标题
                .setNavText("本机号码登录")
                .setNavTextSize(17)
                .setNavTextColor(ResourceUtils.getColorByName(activity, "hg_text"))
                .setWebNavColor(Color.parseColor("#FFCB18"))
                //默认的返回按钮隐藏
                .setNavReturnHidden(true)
                .setLogoHeight(0)
                //logo宽度dp
                .setLogoWidth(0)
                //是否隐藏logo
                .setLogoHidden(true)
                .setNumFieldOffsetY(0)
                //掩码相对父控件的重心
                .setNumberLayoutGravity(Gravity.CENTER)
                .setNumberSize(22)
                //掩码的文字颜色
                .setNumberColor(ResourceUtils.getColorByName(activity, "hg_text"))
                .setSloganOffsetY((int)(1.5f * 29))
                //品牌的颜色
                .setSloganTextColor(Color.parseColor("#CBBA96"))
                //品牌文字的大小
                .setSloganTextSize(14)
                .setLogBtnOffsetY(87)
                //一键登录按钮的宽度
                .setLogBtnWidth((int)(320*0.8f))
                .setLogBtnMarginLeftAndRight(15)
                //一键登录按钮的高度
                .setLogBtnHeight(40)
                //一键登录按钮文字大小
                .setLogBtnTextSize(16)
                .setLogBtnBackgroundPath("hg6kw_bg_rc_yellow_20")
                .setLogBtnTextColor(Color.WHITE)
                //最下面标题切换其他登录方式
                .setSwitchAccHidden(true)
                .setPrivacyOffsetY(174)
                .setAppPrivacyOne("《用户协议》", getUserAgreementUrl())
                .setAppPrivacyTwo("《隐私协议》", getPrivacyUrl())
                .setAppPrivacyColor(ResourceUtils.getColorByName(activity, "hg_text"),
                        ResourceUtils.getColorByName(activity, "hg_treaty"))
                .setPrivacyState(false)
                .setCheckedImgPath("hg6kw_checkbox_treaty")
                .setCheckboxHidden(false)
                //ture 创建的底部dialog ,false居中的弹出框
                .setDialogBottom(false)
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                //弹出框的宽度
                .setDialogWidth(320)
                //弹出框的高度
                .setDialogHeight(290)
                .setScreenOrientation(request)
                .create());
    }

    /**
     * 创建授权页上用于切换方式的文字标签
     */
    private View createSwitchLabel(final String text, int topMargin) {

        // Width and height wrap the text, so the label ends above the privacy line at 174 dp.
        // topMargin arrives in dp and is converted here.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // DisplayUtils.dpToPx converts against the activity, for example the callers' 142 dp.
        layoutParams.setMargins(0, DisplayUtils.dpToPx(activity, topMargin), 0, 0);
        // Centered horizontally in its parent; the vertical position comes only from the top
        // margin.
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        TextView switchLabel = new TextView(activity);
        switchLabel.setText(text);
        // Uses the hg_text colour resource, the same one the nav title and number use.
        switchLabel.setTextColor(ResourceUtils.getColorByName(activity, "hg_text"));
        switchLabel.setTextSize(12);
        switchLabel.setLayoutParams(layoutParams);
        return switchLabel;
    }

    /**
     * Both agreement links differ only in the type query value.
     */
    private String getUserAgreementUrl() {
        return buildAgreementUrl("userAgreement");
    }

    private String getPrivacyUrl() {
        return buildAgreementUrl("privacy");
    }

    /**
     * Computes width and height in dp for the requested orientation. A landscape request forces
     * ROTATION_90 and swaps the measured values, a portrait request forces ROTATION_180 and keeps
     * them, and any other request keeps the display's actual rotation. Example: measured width 360
     * and height 800 with SCREEN_ORIENTATION_LANDSCAPE give width 800 and height 360.
     */
    private void updateScreenSize(int requestedOrientation) {
        int height = DisplayUtils.pxToDp(activity, DisplayUtils.getScreenHeight(activity));
        int width = DisplayUtils.pxToDp(activity, DisplayUtils.getScreenWidth(activity));
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // BEHIND is replaced by the activity's requested orientation before the switch.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
            requestedOrientation = activity.getRequestedOrientation();
        }

        switch (requestedOrientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                rotation = Surface.ROTATION_90;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
                rotation = Surface.ROTATION_180;
                break;
        }

        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                this.width = width;
                this.height = height;
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                this.width = height;
                this.height = width;
                break;
        }
    }

    /**
     * The base is the system property named by HttpHelper.SERVER_URL_PROPERTY, or the built-in
     * default when it is unset. It is concatenated directly, so it must end with "/". Example:
     * type privacy yields base + "sdk/web/userAgreement/" + service path +
     * "?type=privacy&company=" + company name.
     */
    private String buildAgreementUrl(String type) {
        return System.getProperty(HttpHelper.SERVER_URL_PROPERTY, "https://agreement.sdk.example/")
                + "sdk/web/userAgreement/" + SdkConfig.getInstance().getServicePath()
                + "?type=" + type + "&company=" + SdkConfig.getInstance().getCompanyName();
    }
}
