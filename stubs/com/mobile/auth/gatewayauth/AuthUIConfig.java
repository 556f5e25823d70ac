// Stand-in for the carrier one-click sign-in SDK (not served from a registry): how the sign-in page
// looks. The plain page of this stand-in (AuthPageActivity) shows the title, the return button,
// the login button's text, the two privacy names and the orientation; the other settings are
// appearance that it does not draw.
package com.mobile.auth.gatewayauth;

import android.content.pm.ActivityInfo;
import android.widget.ImageView;

public class AuthUIConfig {
    String navText = "";
    boolean navReturnHidden;
    String logBtnText = "本机号码一键登录";
    String privacyOne = "";
    String privacyTwo = "";
    int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    public static class Builder {
        private final AuthUIConfig config = new AuthUIConfig();

        public Builder setNavText(String text) {
            config.navText = text;
            return this;
        }

        public Builder setNavReturnHidden(boolean hidden) {
            config.navReturnHidden = hidden;
            return this;
        }

        public Builder setLogBtnText(String text) {
            config.logBtnText = text;
            return this;
        }

        /**
         * The URL is dropped here; the real SDK opens it when the privacy name is tapped.
         */
        public Builder setAppPrivacyOne(String name, String url) {
            config.privacyOne = name;
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            config.privacyTwo = name;
            return this;
        }

        public Builder setScreenOrientation(int orientation) {
            config.screenOrientation = orientation;
            return this;
        }

        public AuthUIConfig create() {
            return config;
        }

        // Appearance that the plain page does not draw.
        public Builder setPageBackgroundPath(String v0) { return this; }
        /**
         * Unlike this stub, the real SDK applies these settings, such as colours, sizes and
         * offsets, when it draws its page.
         */
        public Builder setWebNavColor(int v0) { return this; }
        public Builder setNavReturnImgPath(String v0) { return this; }
        public Builder setNavReturnScaleType(ImageView.ScaleType v0) { return this; }
        public Builder setNavReturnImgHeight(int v0) { return this; }
        public Builder setNavReturnImgWidth(int v0) { return this; }
        public Builder setNavColor(int v0) { return this; }
        public Builder setNavTextSize(int v0) { return this; }
        public Builder setNavTextColor(int v0) { return this; }
        public Builder setLogoHeight(int v0) { return this; }
        public Builder setLogoWidth(int v0) { return this; }
        public Builder setLogoHidden(boolean v0) { return this; }
        public Builder setNumFieldOffsetY(int v0) { return this; }
        public Builder setNumberLayoutGravity(int v0) { return this; }
        public Builder setNumberSize(int v0) { return this; }
        public Builder setNumberColor(int v0) { return this; }
        public Builder setSloganOffsetY(int v0) { return this; }
        public Builder setSloganTextColor(int v0) { return this; }
        public Builder setSloganTextSize(int v0) { return this; }
        public Builder setLogBtnOffsetY(int v0) { return this; }
        public Builder setLogBtnWidth(int v0) { return this; }
        public Builder setLogBtnHeight(int v0) { return this; }
        public Builder setLogBtnTextSize(int v0) { return this; }
        public Builder setLogBtnBackgroundPath(String v0) { return this; }
        public Builder setLogBtnTextColor(int v0) { return this; }
        public Builder setLogBtnMarginLeftAndRight(int v0) { return this; }
        public Builder setSwitchAccHidden(boolean v0) { return this; }
        public Builder setPrivacyOffsetY(int v0) { return this; }
        public Builder setAppPrivacyColor(int v0, int v1) { return this; }
        public Builder setPrivacyState(boolean v0) { return this; }
        public Builder setCheckedImgPath(String v0) { return this; }
        public Builder setCheckboxHidden(boolean v0) { return this; }
        public Builder setDialogBottom(boolean v0) { return this; }
        public Builder setAuthPageActIn(String v0, String v1) { return this; }
        public Builder setAuthPageActOut(String v0, String v1) { return this; }
        public Builder setVendorPrivacyPrefix(String v0) { return this; }
        public Builder setVendorPrivacySuffix(String v0) { return this; }
        public Builder setDialogWidth(int v0) { return this; }
        public Builder setDialogHeight(int v0) { return this; }
    }
}
