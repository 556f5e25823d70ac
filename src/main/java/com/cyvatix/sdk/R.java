package com.cyvatix.sdk;

public final class R {

    public static final class xml {
        public static final int hg_sdk_file_paths = com.cyvatix.sdk.publish.R.xml.hg_sdk_file_paths;
    }

    public static final class styleable {
        public static final int[] download = com.cyvatix.sdk.publish.R.styleable.download;
        public static final int download_download_bg_line_color = com.cyvatix.sdk.publish.R.styleable.download_download_bg_line_color;
        public static final int download_download_bg_line_width = com.cyvatix.sdk.publish.R.styleable.download_download_bg_line_width;
        public static final int download_download_line_color = com.cyvatix.sdk.publish.R.styleable.download_download_line_color;
        public static final int download_download_line_width = com.cyvatix.sdk.publish.R.styleable.download_download_line_width;
        public static final int download_download_text_color = com.cyvatix.sdk.publish.R.styleable.download_download_text_color;
        public static final int download_download_text_size = com.cyvatix.sdk.publish.R.styleable.download_download_text_size;
        public static final int[] play = com.cyvatix.sdk.publish.R.styleable.play;
        public static final int play_play_bg_line_color = com.cyvatix.sdk.publish.R.styleable.play_play_bg_line_color;
        public static final int play_play_bg_line_width = com.cyvatix.sdk.publish.R.styleable.play_play_bg_line_width;
        public static final int play_play_line_color = com.cyvatix.sdk.publish.R.styleable.play_play_line_color;
        public static final int play_play_line_width = com.cyvatix.sdk.publish.R.styleable.play_play_line_width;
    }

    public static final class style {
        public static final int FloatMenuActivity = com.cyvatix.sdk.publish.R.style.FloatMenuActivity;
        public static final int MessageDialogAnim = com.cyvatix.sdk.publish.R.style.MessageDialogAnim;
        public static final int MyDialogStyle = com.cyvatix.sdk.publish.R.style.MyDialogStyle;
        public static final int PayCheckBoxTheme = com.cyvatix.sdk.publish.R.style.PayCheckBoxTheme;
        public static final int PopupAnimationLeft = com.cyvatix.sdk.publish.R.style.PopupAnimationLeft;
        public static final int PopupAnimationRight = com.cyvatix.sdk.publish.R.style.PopupAnimationRight;
        public static final int anim_panel_up_from_bottom = com.cyvatix.sdk.publish.R.style.anim_panel_up_from_bottom;
        public static final int m_progress_bar_style = com.cyvatix.sdk.publish.R.style.m_progress_bar_style;
        public static final int native_insert_dialog = com.cyvatix.sdk.publish.R.style.native_insert_dialog;
        public static final int video_popup_toast_anim = com.cyvatix.sdk.publish.R.style.video_popup_toast_anim;
        public static final int video_style_dialog_progress = com.cyvatix.sdk.publish.R.style.video_style_dialog_progress;
        public static final int video_vertical_progressBar = com.cyvatix.sdk.publish.R.style.video_vertical_progressBar;
    }

    public static final class string {
        public static final int brvah_app_name = com.cyvatix.sdk.publish.R.string.brvah_app_name;
        public static final int brvah_load_end = com.cyvatix.sdk.publish.R.string.brvah_load_end;
        public static final int brvah_load_failed = com.cyvatix.sdk.publish.R.string.brvah_load_failed;
        public static final int brvah_loading = com.cyvatix.sdk.publish.R.string.brvah_loading;

        public static final int jump_ad = com.cyvatix.sdk.publish.R.string.jump_ad;

        public static final int hg6kw_app_launch_treaty = com.cyvatix.sdk.publish.R.string.hg6kw_app_launch_treaty;
        public static final int hg6kw_app_launch_treaty_alert = com.cyvatix.sdk.publish.R.string.hg6kw_app_launch_treaty_alert;
        public static final int hg6kw_app_launch_treaty_alert_full = com.cyvatix.sdk.publish.R.string.hg6kw_app_launch_treaty_alert_full;
        public static final int hg6kw_app_launch_treaty_full = com.cyvatix.sdk.publish.R.string.hg6kw_app_launch_treaty_full;
        public static final int hg6kw_company_name = com.cyvatix.sdk.publish.R.string.hg6kw_company_name;
        public static final int hg6kw_company_name_prefix = com.cyvatix.sdk.publish.R.string.hg6kw_company_name_prefix;
        public static final int hg6kw_payment_treaty = com.cyvatix.sdk.publish.R.string.hg6kw_payment_treaty;
        public static final int hg6kw_privacy_treaty = com.cyvatix.sdk.publish.R.string.hg6kw_privacy_treaty;
        public static final int hg6kw_user_treaty = com.cyvatix.sdk.publish.R.string.hg6kw_user_treaty;

        public static final int qq_app_id = com.cyvatix.sdk.publish.R.string.qq_app_id;
        public static final int qq_app_scheme = com.cyvatix.sdk.publish.R.string.qq_app_scheme;
        public static final int wx_app_id = com.cyvatix.sdk.publish.R.string.wx_app_id;

        public static final int sdk_menu_integral_details2 = com.cyvatix.sdk.publish.R.string.sdk_menu_integral_details2;

        public static final int sdk_menu_level_details = com.cyvatix.sdk.publish.R.string.sdk_menu_level_details;

        public static final int sdk_menu_toast = com.cyvatix.sdk.publish.R.string.sdk_menu_toast;

        public static final int tips_not_wifi = com.cyvatix.sdk.publish.R.string.tips_not_wifi;
        public static final int tips_not_wifi_cancel = com.cyvatix.sdk.publish.R.string.tips_not_wifi_cancel;
        public static final int tips_not_wifi_confirm = com.cyvatix.sdk.publish.R.string.tips_not_wifi_confirm;

        public static final int download = com.cyvatix.sdk.publish.R.string.download;
        public static final int game_error = com.cyvatix.sdk.publish.R.string.game_error;
        public static final int no_net = com.cyvatix.sdk.publish.R.string.no_net;
        public static final int no_url = com.cyvatix.sdk.publish.R.string.no_url;
    }

    public static final class layout {
        public static final int activity_menu = com.cyvatix.sdk.publish.R.layout.activity_menu;
        public static final int activity_slide_menu = com.cyvatix.sdk.publish.R.layout.activity_slide_menu;
        public static final int brvah_quick_view_load_more = com.cyvatix.sdk.publish.R.layout.brvah_quick_view_load_more;
        public static final int dialog_integral = com.cyvatix.sdk.publish.R.layout.dialog_integral;
        public static final int dialog_level_details = com.cyvatix.sdk.publish.R.layout.dialog_level_details;
        public static final int dialog_loading = com.cyvatix.sdk.publish.R.layout.dialog_loading;
        public static final int dlg_dislike_custom = com.cyvatix.sdk.publish.R.layout.dlg_dislike_custom;
        public static final int sdk_activity_slide_menu_game_icon = com.cyvatix.sdk.publish.R.layout.sdk_activity_slide_menu_game_icon;
        public static final int sdk_activity_slide_menu_landscape = com.cyvatix.sdk.publish.R.layout.sdk_activity_slide_menu_landscape;
        public static final int sdk_activity_slide_menu_portrait = com.cyvatix.sdk.publish.R.layout.sdk_activity_slide_menu_portrait;
        public static final int sdk_dialog_account_loading = com.cyvatix.sdk.publish.R.layout.sdk_dialog_account_loading;
        public static final int sdk_dialog_account_register = com.cyvatix.sdk.publish.R.layout.sdk_dialog_account_register;
        public static final int sdk_dialog_account_sign_in = com.cyvatix.sdk.publish.R.layout.sdk_dialog_account_sign_in;
        public static final int sdk_dialog_api_response_alert = com.cyvatix.sdk.publish.R.layout.sdk_dialog_api_response_alert;
        public static final int sdk_dialog_message_alert = com.cyvatix.sdk.publish.R.layout.sdk_dialog_message_alert;
        public static final int sdk_dialog_phone_binding = com.cyvatix.sdk.publish.R.layout.sdk_dialog_phone_binding;
        public static final int sdk_dialog_phone_binding_alert = com.cyvatix.sdk.publish.R.layout.sdk_dialog_phone_binding_alert;
        public static final int sdk_dialog_phone_sign_in = com.cyvatix.sdk.publish.R.layout.sdk_dialog_phone_sign_in;
        public static final int sdk_dialog_prepare_pay = com.cyvatix.sdk.publish.R.layout.sdk_dialog_prepare_pay;
        public static final int sdk_dialog_real_name_authentication = com.cyvatix.sdk.publish.R.layout.sdk_dialog_real_name_authentication;
        public static final int sdk_dialog_reset_password = com.cyvatix.sdk.publish.R.layout.sdk_dialog_reset_password;
        public static final int sdk_dialog_retrieve_password = com.cyvatix.sdk.publish.R.layout.sdk_dialog_retrieve_password;
        public static final int sdk_dialog_retrieve_password_via_other = com.cyvatix.sdk.publish.R.layout.sdk_dialog_retrieve_password_via_other;
        public static final int sdk_dialog_v2_account_binding = com.cyvatix.sdk.publish.R.layout.sdk_dialog_v2_account_binding;
        public static final int sdk_dialog_v2_account_binding_alert = com.cyvatix.sdk.publish.R.layout.sdk_dialog_v2_account_binding_alert;
        public static final int sdk_dialog_v2_app_launch_treaty = com.cyvatix.sdk.publish.R.layout.sdk_dialog_v2_app_launch_treaty;
        public static final int sdk_dialog_v2_app_launch_treaty_alert = com.cyvatix.sdk.publish.R.layout.sdk_dialog_v2_app_launch_treaty_alert;
        public static final int sdk_dialog_v2_app_launch_treaty_landscape = com.cyvatix.sdk.publish.R.layout.sdk_dialog_v2_app_launch_treaty_landscape;
        public static final int sdk_dialog_v2_app_launch_treaty_portrait = com.cyvatix.sdk.publish.R.layout.sdk_dialog_v2_app_launch_treaty_portrait;
        public static final int sdk_dialog_v2_sign_in_main = com.cyvatix.sdk.publish.R.layout.sdk_dialog_v2_sign_in_main;

        public static final int sdk_dialog_v2_sign_in_phone = com.cyvatix.sdk.publish.R.layout.sdk_dialog_v2_sign_in_phone;
        public static final int sdk_dialog_v2_switch_account = com.cyvatix.sdk.publish.R.layout.sdk_dialog_v2_switch_account;
        public static final int sdk_dialog_v2_switch_account_alert = com.cyvatix.sdk.publish.R.layout.sdk_dialog_v2_switch_account_alert;
        public static final int sdk_dialog_webview = com.cyvatix.sdk.publish.R.layout.sdk_dialog_webview;
        public static final int sdk_float_menu_list_item = com.cyvatix.sdk.publish.R.layout.sdk_float_menu_list_item;
        public static final int sdk_float_root_text = com.cyvatix.sdk.publish.R.layout.sdk_float_root_text;
        public static final int sdk_game_web = com.cyvatix.sdk.publish.R.layout.sdk_game_web;
        public static final int sdk_image_left = com.cyvatix.sdk.publish.R.layout.sdk_image_left;
        public static final int sdk_image_right = com.cyvatix.sdk.publish.R.layout.sdk_image_right;
        public static final int sdk_include_et_phone_auth_code = com.cyvatix.sdk.publish.R.layout.sdk_include_et_phone_auth_code;
        public static final int sdk_include_et_phone_number = com.cyvatix.sdk.publish.R.layout.sdk_include_et_phone_number;

        public static final int sdk_layout_native_ad = com.cyvatix.sdk.publish.R.layout.sdk_layout_native_ad;
        public static final int sdk_layout_normal_video_view = com.cyvatix.sdk.publish.R.layout.sdk_layout_normal_video_view;
        public static final int sdk_lv_item_account_history = com.cyvatix.sdk.publish.R.layout.sdk_lv_item_account_history;
        public static final int sdk_popup = com.cyvatix.sdk.publish.R.layout.sdk_popup;
        public static final int sdk_popup_right = com.cyvatix.sdk.publish.R.layout.sdk_popup_right;
        public static final int sdk_rv_item_slide_menu_game = com.cyvatix.sdk.publish.R.layout.sdk_rv_item_slide_menu_game;
        public static final int sdk_rv_item_slide_menu_game_header = com.cyvatix.sdk.publish.R.layout.sdk_rv_item_slide_menu_game_header;
        public static final int sdk_rv_item_slide_menu_game_icon = com.cyvatix.sdk.publish.R.layout.sdk_rv_item_slide_menu_game_icon;
        public static final int sdk_rv_slide_menu_game_header = com.cyvatix.sdk.publish.R.layout.sdk_rv_slide_menu_game_header;
        public static final int sdk_update = com.cyvatix.sdk.publish.R.layout.sdk_update;
        public static final int sdk_video_layout_cover = com.cyvatix.sdk.publish.R.layout.sdk_video_layout_cover;
        public static final int sdk_web = com.cyvatix.sdk.publish.R.layout.sdk_web;
        public static final int sdk_wechat_pay_web = com.cyvatix.sdk.publish.R.layout.sdk_wechat_pay_web;

        public static final int toast_layout = com.cyvatix.sdk.publish.R.layout.toast_layout;
        public static final int video_brightness = com.cyvatix.sdk.publish.R.layout.video_brightness;
        public static final int video_layout_ad = com.cyvatix.sdk.publish.R.layout.video_layout_ad;
        public static final int video_layout_custom = com.cyvatix.sdk.publish.R.layout.video_layout_custom;
        public static final int video_layout_normal = com.cyvatix.sdk.publish.R.layout.video_layout_normal;
        public static final int video_layout_sample_ad = com.cyvatix.sdk.publish.R.layout.video_layout_sample_ad;
        public static final int video_layout_standard = com.cyvatix.sdk.publish.R.layout.video_layout_standard;
        public static final int video_progress_dialog = com.cyvatix.sdk.publish.R.layout.video_progress_dialog;

        public static final int video_volume_dialog = com.cyvatix.sdk.publish.R.layout.video_volume_dialog;
    }

    public static final class id {
        public static final int BaseQuickAdapter_databinding_support = com.cyvatix.sdk.publish.R.id.BaseQuickAdapter_databinding_support;
        public static final int BaseQuickAdapter_dragging_support = com.cyvatix.sdk.publish.R.id.BaseQuickAdapter_dragging_support;
        public static final int BaseQuickAdapter_swiping_support = com.cyvatix.sdk.publish.R.id.BaseQuickAdapter_swiping_support;
        public static final int BaseQuickAdapter_viewholder_support = com.cyvatix.sdk.publish.R.id.BaseQuickAdapter_viewholder_support;
        public static final int ad_full_id = com.cyvatix.sdk.publish.R.id.ad_full_id;
        public static final int ad_small_id = com.cyvatix.sdk.publish.R.id.ad_small_id;
        public static final int ad_time = com.cyvatix.sdk.publish.R.id.ad_time;
        public static final int app_video_brightness = com.cyvatix.sdk.publish.R.id.app_video_brightness;
        public static final int app_video_brightness_box = com.cyvatix.sdk.publish.R.id.app_video_brightness_box;
        public static final int app_video_brightness_icon = com.cyvatix.sdk.publish.R.id.app_video_brightness_icon;
        public static final int back = com.cyvatix.sdk.publish.R.id.back;
        public static final int back_tiny = com.cyvatix.sdk.publish.R.id.back_tiny;
        public static final int bottom_progressbar = com.cyvatix.sdk.publish.R.id.bottom_progressbar;
        public static final int bt_go_money = com.cyvatix.sdk.publish.R.id.bt_go_money;
        public static final int btn_action = com.cyvatix.sdk.publish.R.id.btn_action;
        public static final int btn_download = com.cyvatix.sdk.publish.R.id.btn_download;
        public static final int com_6kw_progress = com.cyvatix.sdk.publish.R.id.com_6kw_progress;
        public static final int com_6kw_webview = com.cyvatix.sdk.publish.R.id.com_6kw_webview;
        public static final int content = com.cyvatix.sdk.publish.R.id.content;
        public static final int content_header = com.cyvatix.sdk.publish.R.id.content_header;
        public static final int content_main = com.cyvatix.sdk.publish.R.id.content_main;
        public static final int content_video = com.cyvatix.sdk.publish.R.id.content_video;
        public static final int current = com.cyvatix.sdk.publish.R.id.current;
        public static final int dialog_loading_view = com.cyvatix.sdk.publish.R.id.dialog_loading_view;
        public static final int drawerLayout = com.cyvatix.sdk.publish.R.id.drawerLayout;
        public static final int duration_image_tip = com.cyvatix.sdk.publish.R.id.duration_image_tip;
        public static final int duration_progressbar = com.cyvatix.sdk.publish.R.id.duration_progressbar;
        public static final int fl = com.cyvatix.sdk.publish.R.id.fl;
        public static final int frameLayout = com.cyvatix.sdk.publish.R.id.frameLayout;
        public static final int full_id = com.cyvatix.sdk.publish.R.id.full_id;
        public static final int fullscreen = com.cyvatix.sdk.publish.R.id.fullscreen;
        public static final int game_close = com.cyvatix.sdk.publish.R.id.game_close;
        public static final int game_error = com.cyvatix.sdk.publish.R.id.game_error;
        public static final int game_name = com.cyvatix.sdk.publish.R.id.game_name;
        public static final int game_top = com.cyvatix.sdk.publish.R.id.game_top;
        public static final int game_webview = com.cyvatix.sdk.publish.R.id.game_webview;
        public static final int game_webview_progress = com.cyvatix.sdk.publish.R.id.game_webview_progress;

        public static final int hg_btn_confirm = com.cyvatix.sdk.publish.R.id.hg_btn_confirm;
        public static final int hg_btn_ignore_always = com.cyvatix.sdk.publish.R.id.hg_btn_ignore_always;
        public static final int hg_btn_ignore_once = com.cyvatix.sdk.publish.R.id.hg_btn_ignore_once;
        public static final int hg_btn_request_auth_code = com.cyvatix.sdk.publish.R.id.hg_btn_request_auth_code;
        public static final int hg_btn_tab_account_sign_in = com.cyvatix.sdk.publish.R.id.hg_btn_tab_account_sign_in;
        public static final int hg_btn_tab_phone_sign_in = com.cyvatix.sdk.publish.R.id.hg_btn_tab_phone_sign_in;
        public static final int hg_btn_tab_register = com.cyvatix.sdk.publish.R.id.hg_btn_tab_register;
        public static final int hg_checkbox_password = com.cyvatix.sdk.publish.R.id.hg_checkbox_password;
        public static final int hg_checkbox_password_confirm = com.cyvatix.sdk.publish.R.id.hg_checkbox_password_confirm;
        public static final int hg_checkbox_treaty = com.cyvatix.sdk.publish.R.id.hg_checkbox_treaty;
        public static final int hg_container_account = com.cyvatix.sdk.publish.R.id.hg_container_account;
        public static final int hg_et_account = com.cyvatix.sdk.publish.R.id.hg_et_account;
        public static final int hg_et_auth_code = com.cyvatix.sdk.publish.R.id.hg_et_auth_code;
        public static final int hg_et_id = com.cyvatix.sdk.publish.R.id.hg_et_id;
        public static final int hg_et_name = com.cyvatix.sdk.publish.R.id.hg_et_name;
        public static final int hg_et_password = com.cyvatix.sdk.publish.R.id.hg_et_password;
        public static final int hg_et_password_confirm = com.cyvatix.sdk.publish.R.id.hg_et_password_confirm;
        public static final int hg_et_phone_number = com.cyvatix.sdk.publish.R.id.hg_et_phone_number;
        public static final int hg_iv_account_history = com.cyvatix.sdk.publish.R.id.hg_iv_account_history;
        public static final int hg_iv_back = com.cyvatix.sdk.publish.R.id.hg_iv_back;
        public static final int hg_iv_binding = com.cyvatix.sdk.publish.R.id.hg_iv_binding;
        public static final int hg_iv_clear_phone_num = com.cyvatix.sdk.publish.R.id.hg_iv_clear_phone_num;
        public static final int hg_iv_close = com.cyvatix.sdk.publish.R.id.hg_iv_close;
        public static final int hg_iv_confirm = com.cyvatix.sdk.publish.R.id.hg_iv_confirm;
        public static final int hg_iv_content = com.cyvatix.sdk.publish.R.id.hg_iv_content;
        public static final int hg_iv_loading = com.cyvatix.sdk.publish.R.id.hg_iv_loading;
        public static final int hg_iv_register = com.cyvatix.sdk.publish.R.id.hg_iv_register;
        public static final int hg_iv_sign_in = com.cyvatix.sdk.publish.R.id.hg_iv_sign_in;

        public static final int hg_iv_sign_in_phone = com.cyvatix.sdk.publish.R.id.hg_iv_sign_in_phone;
        public static final int hg_iv_sign_in_qq = com.cyvatix.sdk.publish.R.id.hg_iv_sign_in_qq;
        public static final int hg_iv_sign_in_visitor = com.cyvatix.sdk.publish.R.id.hg_iv_sign_in_visitor;
        public static final int hg_iv_sign_in_wx = com.cyvatix.sdk.publish.R.id.hg_iv_sign_in_wx;
        public static final int hg_iv_title = com.cyvatix.sdk.publish.R.id.hg_iv_title;
        public static final int hg_iv_verify = com.cyvatix.sdk.publish.R.id.hg_iv_verify;
        public static final int hg_progress_bar = com.cyvatix.sdk.publish.R.id.hg_progress_bar;
        public static final int hg_tv_agreed = com.cyvatix.sdk.publish.R.id.hg_tv_agreed;
        public static final int hg_tv_binding = com.cyvatix.sdk.publish.R.id.hg_tv_binding;
        public static final int hg_tv_content = com.cyvatix.sdk.publish.R.id.hg_tv_content;
        public static final int hg_tv_custom_service_phone = com.cyvatix.sdk.publish.R.id.hg_tv_custom_service_phone;
        public static final int hg_tv_custom_service_qq = com.cyvatix.sdk.publish.R.id.hg_tv_custom_service_qq;
        public static final int hg_tv_custom_service_wechat = com.cyvatix.sdk.publish.R.id.hg_tv_custom_service_wechat;
        public static final int hg_tv_disagreed = com.cyvatix.sdk.publish.R.id.hg_tv_disagreed;
        public static final int hg_tv_forget_password = com.cyvatix.sdk.publish.R.id.hg_tv_forget_password;
        public static final int hg_tv_other = com.cyvatix.sdk.publish.R.id.hg_tv_other;
        public static final int hg_tv_phone_number = com.cyvatix.sdk.publish.R.id.hg_tv_phone_number;
        public static final int hg_tv_privacy_treaty = com.cyvatix.sdk.publish.R.id.hg_tv_privacy_treaty;
        public static final int hg_tv_qq_nick_name = com.cyvatix.sdk.publish.R.id.hg_tv_qq_nick_name;
        public static final int hg_tv_retrieve_password = com.cyvatix.sdk.publish.R.id.hg_tv_retrieve_password;
        public static final int hg_tv_sign_in_phone = com.cyvatix.sdk.publish.R.id.hg_tv_sign_in_phone;
        public static final int hg_tv_switch_account = com.cyvatix.sdk.publish.R.id.hg_tv_switch_account;
        public static final int hg_tv_title = com.cyvatix.sdk.publish.R.id.hg_tv_title;
        public static final int hg_tv_treaty = com.cyvatix.sdk.publish.R.id.hg_tv_treaty;
        public static final int hg_tv_verify = com.cyvatix.sdk.publish.R.id.hg_tv_verify;
        public static final int hg_tv_wx_nick_name = com.cyvatix.sdk.publish.R.id.hg_tv_wx_nick_name;
        public static final int hg_view_binding = com.cyvatix.sdk.publish.R.id.hg_view_binding;
        public static final int hg_view_phone_binding = com.cyvatix.sdk.publish.R.id.hg_view_phone_binding;
        public static final int hg_view_qq_binding = com.cyvatix.sdk.publish.R.id.hg_view_qq_binding;
        public static final int hg_view_switch_sign_in = com.cyvatix.sdk.publish.R.id.hg_view_switch_sign_in;
        public static final int hg_view_treaty = com.cyvatix.sdk.publish.R.id.hg_view_treaty;
        public static final int hg_view_wx_binding = com.cyvatix.sdk.publish.R.id.hg_view_wx_binding;
        public static final int hg_webview = com.cyvatix.sdk.publish.R.id.hg_webview;
        public static final int image = com.cyvatix.sdk.publish.R.id.image;
        public static final int img_cover = com.cyvatix.sdk.publish.R.id.img_cover;

        public static final int img_hg_native_cover = com.cyvatix.sdk.publish.R.id.img_hg_native_cover;

        public static final int img_item = com.cyvatix.sdk.publish.R.id.img_item;
        public static final int iv_close = com.cyvatix.sdk.publish.R.id.iv_close;
        public static final int iv_cover = com.cyvatix.sdk.publish.R.id.iv_cover;
        public static final int iv_delete = com.cyvatix.sdk.publish.R.id.iv_delete;
        public static final int iv_icon = com.cyvatix.sdk.publish.R.id.iv_icon;
        public static final int iv_integral_details = com.cyvatix.sdk.publish.R.id.iv_integral_details;
        public static final int iv_level_details = com.cyvatix.sdk.publish.R.id.iv_level_details;
        public static final int jump_ad = com.cyvatix.sdk.publish.R.id.jump_ad;
        public static final int layout_bottom = com.cyvatix.sdk.publish.R.id.layout_bottom;
        public static final int layout_top = com.cyvatix.sdk.publish.R.id.layout_top;
        public static final int ll = com.cyvatix.sdk.publish.R.id.ll;
        public static final int ll_top = com.cyvatix.sdk.publish.R.id.ll_top;
        public static final int load_more_load_end_view = com.cyvatix.sdk.publish.R.id.load_more_load_end_view;
        public static final int load_more_load_fail_view = com.cyvatix.sdk.publish.R.id.load_more_load_fail_view;
        public static final int load_more_loading_view = com.cyvatix.sdk.publish.R.id.load_more_loading_view;
        public static final int loading = com.cyvatix.sdk.publish.R.id.loading;
        public static final int loading_progress = com.cyvatix.sdk.publish.R.id.loading_progress;
        public static final int loading_text = com.cyvatix.sdk.publish.R.id.loading_text;
        public static final int lock_screen = com.cyvatix.sdk.publish.R.id.lock_screen;
        public static final int lv_dislike_custom = com.cyvatix.sdk.publish.R.id.lv_dislike_custom;
        public static final int pay_rel = com.cyvatix.sdk.publish.R.id.pay_rel;
        public static final int pay_way = com.cyvatix.sdk.publish.R.id.pay_way;
        public static final int preview_layout = com.cyvatix.sdk.publish.R.id.preview_layout;
        public static final int progress = com.cyvatix.sdk.publish.R.id.progress;
        public static final int progress_bar = com.cyvatix.sdk.publish.R.id.progress_bar;
        public static final int rbg_pay_channel = com.cyvatix.sdk.publish.R.id.rbg_pay_channel;
        public static final int rbtn_alipay = com.cyvatix.sdk.publish.R.id.rbtn_alipay;
        public static final int rbtn_wechatpay = com.cyvatix.sdk.publish.R.id.rbtn_wechatpay;
        public static final int recommend = com.cyvatix.sdk.publish.R.id.recommend;
        public static final int recyclerView = com.cyvatix.sdk.publish.R.id.recyclerView;
        public static final int recyclerView_game = com.cyvatix.sdk.publish.R.id.recyclerView_game;
        public static final int recyclerView_header = com.cyvatix.sdk.publish.R.id.recyclerView_header;
        public static final int relative = com.cyvatix.sdk.publish.R.id.relative;
        public static final int rl_good = com.cyvatix.sdk.publish.R.id.rl_good;
        public static final int rl_item_contain = com.cyvatix.sdk.publish.R.id.rl_item_contain;
        public static final int rl_money = com.cyvatix.sdk.publish.R.id.rl_money;
        public static final int sdk_canel = com.cyvatix.sdk.publish.R.id.sdk_canel;
        public static final int sdk_update = com.cyvatix.sdk.publish.R.id.sdk_update;
        public static final int small_close = com.cyvatix.sdk.publish.R.id.small_close;
        public static final int small_id = com.cyvatix.sdk.publish.R.id.small_id;
        public static final int start = com.cyvatix.sdk.publish.R.id.start;
        public static final int surface_container = com.cyvatix.sdk.publish.R.id.surface_container;
        public static final int text = com.cyvatix.sdk.publish.R.id.text;
        public static final int thumb = com.cyvatix.sdk.publish.R.id.thumb;

        public static final int thumbImage = com.cyvatix.sdk.publish.R.id.thumbImage;

        public static final int title = com.cyvatix.sdk.publish.R.id.title;
        public static final int toast_text = com.cyvatix.sdk.publish.R.id.toast_text;
        public static final int total = com.cyvatix.sdk.publish.R.id.total;
        public static final int tv_account = com.cyvatix.sdk.publish.R.id.tv_account;
        public static final int tv_bottom_line = com.cyvatix.sdk.publish.R.id.tv_bottom_line;
        public static final int tv_confirm = com.cyvatix.sdk.publish.R.id.tv_confirm;
        public static final int tv_current = com.cyvatix.sdk.publish.R.id.tv_current;
        public static final int tv_duration = com.cyvatix.sdk.publish.R.id.tv_duration;
        public static final int tv_game = com.cyvatix.sdk.publish.R.id.tv_game;
        public static final int tv_game_desc = com.cyvatix.sdk.publish.R.id.tv_game_desc;
        public static final int tv_game_name = com.cyvatix.sdk.publish.R.id.tv_game_name;
        public static final int tv_game_num = com.cyvatix.sdk.publish.R.id.tv_game_num;
        public static final int tv_integral = com.cyvatix.sdk.publish.R.id.tv_integral;
        public static final int tv_integral_num = com.cyvatix.sdk.publish.R.id.tv_integral_num;
        public static final int tv_level = com.cyvatix.sdk.publish.R.id.tv_level;
        public static final int tv_level_name = com.cyvatix.sdk.publish.R.id.tv_level_name;

        public static final int tv_no_content = com.cyvatix.sdk.publish.R.id.tv_no_content;
        public static final int tv_price = com.cyvatix.sdk.publish.R.id.tv_price;
        public static final int tv_product_name = com.cyvatix.sdk.publish.R.id.tv_product_name;
        public static final int tv_prompt = com.cyvatix.sdk.publish.R.id.tv_prompt;
        public static final int tv_title = com.cyvatix.sdk.publish.R.id.tv_title;
        public static final int version = com.cyvatix.sdk.publish.R.id.version;
        public static final int video_item_player = com.cyvatix.sdk.publish.R.id.video_item_player;
        public static final int video_player = com.cyvatix.sdk.publish.R.id.video_player;
        public static final int videoview = com.cyvatix.sdk.publish.R.id.videoview;
        public static final int voice = com.cyvatix.sdk.publish.R.id.voice;
        public static final int volume_progressbar = com.cyvatix.sdk.publish.R.id.volume_progressbar;
        public static final int webview_progress = com.cyvatix.sdk.publish.R.id.webview_progress;
        public static final int wechat_pay_webview = com.cyvatix.sdk.publish.R.id.wechat_pay_webview;
        public static final int widget_container = com.cyvatix.sdk.publish.R.id.widget_container;
    }

    public static final class drawable {
        public static final int brvah_sample_footer_loading = com.cyvatix.sdk.publish.R.drawable.brvah_sample_footer_loading;
        public static final int brvah_sample_footer_loading_progress = com.cyvatix.sdk.publish.R.drawable.brvah_sample_footer_loading_progress;
        public static final int com_hg6kw_back = com.cyvatix.sdk.publish.R.drawable.com_hg6kw_back;
        public static final int com_hg6kw_pic_back = com.cyvatix.sdk.publish.R.drawable.com_hg6kw_pic_back;
        public static final int com_hg6kw_pic_back_wihte = com.cyvatix.sdk.publish.R.drawable.com_hg6kw_pic_back_wihte;

        public static final int com_hg6kw_pic_loading = com.cyvatix.sdk.publish.R.drawable.com_hg6kw_pic_loading;
        public static final int com_hg6kw_register = com.cyvatix.sdk.publish.R.drawable.com_hg6kw_register;
        public static final int com_hg6kw_send_test = com.cyvatix.sdk.publish.R.drawable.com_hg6kw_send_test;
        public static final int dialog_loading = com.cyvatix.sdk.publish.R.drawable.dialog_loading;

        public static final int empty_drawable = com.cyvatix.sdk.publish.R.drawable.empty_drawable;
        public static final int game_play_close = com.cyvatix.sdk.publish.R.drawable.game_play_close;

        public static final int hg6kw_bg_dialog = com.cyvatix.sdk.publish.R.drawable.hg6kw_bg_dialog;
        public static final int hg6kw_bg_rc_et = com.cyvatix.sdk.publish.R.drawable.hg6kw_bg_rc_et;
        public static final int hg6kw_bg_rc_golden_dark_20 = com.cyvatix.sdk.publish.R.drawable.hg6kw_bg_rc_golden_dark_20;
        public static final int hg6kw_bg_rc_golden_light_20 = com.cyvatix.sdk.publish.R.drawable.hg6kw_bg_rc_golden_light_20;
        public static final int hg6kw_bg_rc_orange_16 = com.cyvatix.sdk.publish.R.drawable.hg6kw_bg_rc_orange_16;
        public static final int hg6kw_bg_rc_orange_dark_16 = com.cyvatix.sdk.publish.R.drawable.hg6kw_bg_rc_orange_dark_16;
        public static final int hg6kw_bg_rc_white_10 = com.cyvatix.sdk.publish.R.drawable.hg6kw_bg_rc_white_10;
        public static final int hg6kw_bg_rc_white_16 = com.cyvatix.sdk.publish.R.drawable.hg6kw_bg_rc_white_16;
        public static final int hg6kw_bg_rc_white_25 = com.cyvatix.sdk.publish.R.drawable.hg6kw_bg_rc_white_25;
        public static final int hg6kw_bg_rc_yellow_15 = com.cyvatix.sdk.publish.R.drawable.hg6kw_bg_rc_yellow_15;
        public static final int hg6kw_bg_rc_yellow_20 = com.cyvatix.sdk.publish.R.drawable.hg6kw_bg_rc_yellow_20;
        public static final int hg6kw_bg_rc_yellow_light_20 = com.cyvatix.sdk.publish.R.drawable.hg6kw_bg_rc_yellow_light_20;
        public static final int hg6kw_bg_rcc_gray_15 = com.cyvatix.sdk.publish.R.drawable.hg6kw_bg_rcc_gray_15;
        public static final int hg6kw_bg_rcc_gray_20 = com.cyvatix.sdk.publish.R.drawable.hg6kw_bg_rcc_gray_20;
        public static final int hg6kw_bg_rcc_gray_6 = com.cyvatix.sdk.publish.R.drawable.hg6kw_bg_rcc_gray_6;
        public static final int hg6kw_bg_rcc_gray_disable_15 = com.cyvatix.sdk.publish.R.drawable.hg6kw_bg_rcc_gray_disable_15;
        public static final int hg6kw_bg_rcc_gray_enable_15 = com.cyvatix.sdk.publish.R.drawable.hg6kw_bg_rcc_gray_enable_15;
        public static final int hg6kw_bg_rcc_yellow_15 = com.cyvatix.sdk.publish.R.drawable.hg6kw_bg_rcc_yellow_15;
        public static final int hg6kw_bg_rcc_yellow_3 = com.cyvatix.sdk.publish.R.drawable.hg6kw_bg_rcc_yellow_3;
        public static final int hg6kw_bg_v2_dialog = com.cyvatix.sdk.publish.R.drawable.hg6kw_bg_v2_dialog;
        public static final int hg6kw_bg_v2_dialog_9 = com.cyvatix.sdk.publish.R.drawable.hg6kw_bg_v2_dialog_9;
        public static final int hg6kw_btn_confirm = com.cyvatix.sdk.publish.R.drawable.hg6kw_btn_confirm;
        public static final int hg6kw_btn_normal = com.cyvatix.sdk.publish.R.drawable.hg6kw_btn_normal;
        public static final int hg6kw_btn_open_phone_binding = com.cyvatix.sdk.publish.R.drawable.hg6kw_btn_open_phone_binding;

        public static final int hg6kw_btn_phone_binding = com.cyvatix.sdk.publish.R.drawable.hg6kw_btn_phone_binding;
        public static final int hg6kw_btn_phone_sign_in = com.cyvatix.sdk.publish.R.drawable.hg6kw_btn_phone_sign_in;
        public static final int hg6kw_btn_qq_sign_in = com.cyvatix.sdk.publish.R.drawable.hg6kw_btn_qq_sign_in;
        public static final int hg6kw_btn_real_authentication = com.cyvatix.sdk.publish.R.drawable.hg6kw_btn_real_authentication;
        public static final int hg6kw_btn_register = com.cyvatix.sdk.publish.R.drawable.hg6kw_btn_register;
        public static final int hg6kw_btn_sign_in = com.cyvatix.sdk.publish.R.drawable.hg6kw_btn_sign_in;
        public static final int hg6kw_btn_update = com.cyvatix.sdk.publish.R.drawable.hg6kw_btn_update;
        public static final int hg6kw_btn_wx_sign_in = com.cyvatix.sdk.publish.R.drawable.hg6kw_btn_wx_sign_in;
        public static final int hg6kw_checkbox_password = com.cyvatix.sdk.publish.R.drawable.hg6kw_checkbox_password;
        public static final int hg6kw_checkbox_treaty = com.cyvatix.sdk.publish.R.drawable.hg6kw_checkbox_treaty;
        public static final int hg6kw_line_gray = com.cyvatix.sdk.publish.R.drawable.hg6kw_line_gray;
        public static final int hg6kw_pic_account = com.cyvatix.sdk.publish.R.drawable.hg6kw_pic_account;
        public static final int hg6kw_pic_arrow_down = com.cyvatix.sdk.publish.R.drawable.hg6kw_pic_arrow_down;
        public static final int hg6kw_pic_auth = com.cyvatix.sdk.publish.R.drawable.hg6kw_pic_auth;
        public static final int hg6kw_pic_checked = com.cyvatix.sdk.publish.R.drawable.hg6kw_pic_checked;
        public static final int hg6kw_pic_close = com.cyvatix.sdk.publish.R.drawable.hg6kw_pic_close;
        public static final int hg6kw_pic_default_image = com.cyvatix.sdk.publish.R.drawable.hg6kw_pic_default_image;
        public static final int hg6kw_pic_help = com.cyvatix.sdk.publish.R.drawable.hg6kw_pic_help;
        public static final int hg6kw_pic_icon = com.cyvatix.sdk.publish.R.drawable.hg6kw_pic_icon;
        public static final int hg6kw_pic_loading_gray = com.cyvatix.sdk.publish.R.drawable.hg6kw_pic_loading_gray;
        public static final int hg6kw_pic_menu_close = com.cyvatix.sdk.publish.R.drawable.hg6kw_pic_menu_close;
        public static final int hg6kw_pic_password = com.cyvatix.sdk.publish.R.drawable.hg6kw_pic_password;
        public static final int hg6kw_pic_password_invisible = com.cyvatix.sdk.publish.R.drawable.hg6kw_pic_password_invisible;
        public static final int hg6kw_pic_password_visible = com.cyvatix.sdk.publish.R.drawable.hg6kw_pic_password_visible;
        public static final int hg6kw_pic_phone = com.cyvatix.sdk.publish.R.drawable.hg6kw_pic_phone;
        public static final int hg6kw_pic_redpoint = com.cyvatix.sdk.publish.R.drawable.hg6kw_pic_redpoint;
        public static final int hg6kw_pic_sign_in_phone = com.cyvatix.sdk.publish.R.drawable.hg6kw_pic_sign_in_phone;
        public static final int hg6kw_pic_sign_in_qq = com.cyvatix.sdk.publish.R.drawable.hg6kw_pic_sign_in_qq;
        public static final int hg6kw_pic_sign_in_visitor = com.cyvatix.sdk.publish.R.drawable.hg6kw_pic_sign_in_visitor;
        public static final int hg6kw_pic_sign_in_wx = com.cyvatix.sdk.publish.R.drawable.hg6kw_pic_sign_in_wx;
        public static final int hg6kw_pic_unchecked = com.cyvatix.sdk.publish.R.drawable.hg6kw_pic_unchecked;
        public static final int hg6kw_pic_v2_close = com.cyvatix.sdk.publish.R.drawable.hg6kw_pic_v2_close;
        public static final int hg6kw_pic_warning = com.cyvatix.sdk.publish.R.drawable.hg6kw_pic_warning;
        public static final int lock = com.cyvatix.sdk.publish.R.drawable.lock;
        public static final int pay_ali = com.cyvatix.sdk.publish.R.drawable.pay_ali;
        public static final int pay_check = com.cyvatix.sdk.publish.R.drawable.pay_check;
        public static final int pay_close = com.cyvatix.sdk.publish.R.drawable.pay_close;
        public static final int pay_uncheck = com.cyvatix.sdk.publish.R.drawable.pay_uncheck;
        public static final int pay_wechat = com.cyvatix.sdk.publish.R.drawable.pay_wechat;
        public static final int qiqu_back_web = com.cyvatix.sdk.publish.R.drawable.qiqu_back_web;
        public static final int qiqu_close = com.cyvatix.sdk.publish.R.drawable.qiqu_close;
        public static final int qiqu_close_web = com.cyvatix.sdk.publish.R.drawable.qiqu_close_web;
        public static final int qiqu_float_button = com.cyvatix.sdk.publish.R.drawable.qiqu_float_button;
        public static final int qiqu_float_button_play = com.cyvatix.sdk.publish.R.drawable.qiqu_float_button_play;
        public static final int qiqu_float_button_press = com.cyvatix.sdk.publish.R.drawable.qiqu_float_button_press;
        public static final int qiqu_float_logo = com.cyvatix.sdk.publish.R.drawable.qiqu_float_logo;
        public static final int qiqu_float_news = com.cyvatix.sdk.publish.R.drawable.qiqu_float_news;
        public static final int qiqu_float_progress = com.cyvatix.sdk.publish.R.drawable.qiqu_float_progress;
        public static final int qiqu_ll_alipay = com.cyvatix.sdk.publish.R.drawable.qiqu_ll_alipay;
        public static final int qiqu_ll_alipay_enable = com.cyvatix.sdk.publish.R.drawable.qiqu_ll_alipay_enable;
        public static final int qiqu_ll_wechatpay = com.cyvatix.sdk.publish.R.drawable.qiqu_ll_wechatpay;
        public static final int qiqu_ll_wechatpay_enable = com.cyvatix.sdk.publish.R.drawable.qiqu_ll_wechatpay_enable;
        public static final int qiqu_menu_close = com.cyvatix.sdk.publish.R.drawable.qiqu_menu_close;
        public static final int qiqu_menu_level = com.cyvatix.sdk.publish.R.drawable.qiqu_menu_level;
        public static final int sdk_menu_background = com.cyvatix.sdk.publish.R.drawable.sdk_menu_background;
        public static final int sdk_menu_button = com.cyvatix.sdk.publish.R.drawable.sdk_menu_button;
        public static final int sdk_menu_button_end = com.cyvatix.sdk.publish.R.drawable.sdk_menu_button_end;
        public static final int sdk_menu_button_play = com.cyvatix.sdk.publish.R.drawable.sdk_menu_button_play;

        public static final int sdk_menu_dialog_bottom_8 = com.cyvatix.sdk.publish.R.drawable.sdk_menu_dialog_bottom_8;
        public static final int sdk_menu_dialog_top_8 = com.cyvatix.sdk.publish.R.drawable.sdk_menu_dialog_top_8;
        public static final int sdk_menu_progress = com.cyvatix.sdk.publish.R.drawable.sdk_menu_progress;
        public static final int sdk_menu_progress_bg = com.cyvatix.sdk.publish.R.drawable.sdk_menu_progress_bg;
        public static final int sdk_menu_progress_end = com.cyvatix.sdk.publish.R.drawable.sdk_menu_progress_end;
        public static final int sdk_menu_toast_bg = com.cyvatix.sdk.publish.R.drawable.sdk_menu_toast_bg;
        public static final int sdk_rg_diver = com.cyvatix.sdk.publish.R.drawable.sdk_rg_diver;
        public static final int sdk_splash_portrait = com.cyvatix.sdk.publish.R.drawable.sdk_splash_portrait;
        public static final int sdk_update_close = com.cyvatix.sdk.publish.R.drawable.sdk_update_close;
        public static final int selector_checkbox = com.cyvatix.sdk.publish.R.drawable.selector_checkbox;
        public static final int shape_bg = com.cyvatix.sdk.publish.R.drawable.shape_bg;

        public static final int slience = com.cyvatix.sdk.publish.R.drawable.slience;
        public static final int unlock = com.cyvatix.sdk.publish.R.drawable.unlock;
        public static final int video_back = com.cyvatix.sdk.publish.R.drawable.video_back;
        public static final int video_backward_icon = com.cyvatix.sdk.publish.R.drawable.video_backward_icon;
        public static final int video_brightness_6_white_36dp = com.cyvatix.sdk.publish.R.drawable.video_brightness_6_white_36dp;
        public static final int video_click_error_selector = com.cyvatix.sdk.publish.R.drawable.video_click_error_selector;
        public static final int video_click_pause_selector = com.cyvatix.sdk.publish.R.drawable.video_click_pause_selector;
        public static final int video_click_play_selector = com.cyvatix.sdk.publish.R.drawable.video_click_play_selector;
        public static final int video_dialog_progress = com.cyvatix.sdk.publish.R.drawable.video_dialog_progress;
        public static final int video_dialog_progress_bg = com.cyvatix.sdk.publish.R.drawable.video_dialog_progress_bg;
        public static final int video_enlarge = com.cyvatix.sdk.publish.R.drawable.video_enlarge;
        public static final int video_error_normal = com.cyvatix.sdk.publish.R.drawable.video_error_normal;
        public static final int video_error_pressed = com.cyvatix.sdk.publish.R.drawable.video_error_pressed;
        public static final int video_forward_icon = com.cyvatix.sdk.publish.R.drawable.video_forward_icon;
        public static final int video_jump_btn_bg = com.cyvatix.sdk.publish.R.drawable.video_jump_btn_bg;
        public static final int video_loading = com.cyvatix.sdk.publish.R.drawable.video_loading;
        public static final int video_loading_bg = com.cyvatix.sdk.publish.R.drawable.video_loading_bg;
        public static final int video_new_progress = com.cyvatix.sdk.publish.R.drawable.video_new_progress;
        public static final int video_new_seekbar_progress = com.cyvatix.sdk.publish.R.drawable.video_new_seekbar_progress;
        public static final int video_new_seekbar_thumb = com.cyvatix.sdk.publish.R.drawable.video_new_seekbar_thumb;

        public static final int video_new_volume_progress_bg = com.cyvatix.sdk.publish.R.drawable.video_new_volume_progress_bg;
        public static final int video_pause_normal = com.cyvatix.sdk.publish.R.drawable.video_pause_normal;
        public static final int video_pause_pressed = com.cyvatix.sdk.publish.R.drawable.video_pause_pressed;
        public static final int video_play_normal = com.cyvatix.sdk.publish.R.drawable.video_play_normal;
        public static final int video_play_pressed = com.cyvatix.sdk.publish.R.drawable.video_play_pressed;
        public static final int video_progress = com.cyvatix.sdk.publish.R.drawable.video_progress;
        public static final int video_seek_new_thumb_normal = com.cyvatix.sdk.publish.R.drawable.video_seek_new_thumb_normal;
        public static final int video_seek_new_thumb_press = com.cyvatix.sdk.publish.R.drawable.video_seek_new_thumb_press;
        public static final int video_seek_progress = com.cyvatix.sdk.publish.R.drawable.video_seek_progress;
        public static final int video_seek_thumb = com.cyvatix.sdk.publish.R.drawable.video_seek_thumb;
        public static final int video_seek_thumb_normal = com.cyvatix.sdk.publish.R.drawable.video_seek_thumb_normal;
        public static final int video_seek_thumb_pressed = com.cyvatix.sdk.publish.R.drawable.video_seek_thumb_pressed;
        public static final int video_shrink = com.cyvatix.sdk.publish.R.drawable.video_shrink;
        public static final int video_small_close = com.cyvatix.sdk.publish.R.drawable.video_small_close;
        public static final int video_title_bg = com.cyvatix.sdk.publish.R.drawable.video_title_bg;
        public static final int video_volume_icon = com.cyvatix.sdk.publish.R.drawable.video_volume_icon;
        public static final int video_volume_progress_bg = com.cyvatix.sdk.publish.R.drawable.video_volume_progress_bg;

        public static final int voice = com.cyvatix.sdk.publish.R.drawable.voice;
    }

    public static final class dimen {
        public static final int brightness_icon = com.cyvatix.sdk.publish.R.dimen.brightness_icon;
        public static final int def_height = com.cyvatix.sdk.publish.R.dimen.def_height;
        public static final int dp_10 = com.cyvatix.sdk.publish.R.dimen.dp_10;
        public static final int dp_4 = com.cyvatix.sdk.publish.R.dimen.dp_4;
        public static final int dp_40 = com.cyvatix.sdk.publish.R.dimen.dp_40;
        public static final int seek_bar_image = com.cyvatix.sdk.publish.R.dimen.seek_bar_image;
        public static final int sp_14 = com.cyvatix.sdk.publish.R.dimen.sp_14;
        public static final int video_progress_dialog_margin_top = com.cyvatix.sdk.publish.R.dimen.video_progress_dialog_margin_top;
        public static final int video_volume_dialog_margin_left = com.cyvatix.sdk.publish.R.dimen.video_volume_dialog_margin_left;
    }

    public static final class color {
        public static final int black1 = com.cyvatix.sdk.publish.R.color.black1;
        public static final int bottom_container_bg = com.cyvatix.sdk.publish.R.color.bottom_container_bg;
        public static final int gray = com.cyvatix.sdk.publish.R.color.gray;
        public static final int gray1 = com.cyvatix.sdk.publish.R.color.gray1;
        public static final int gray2 = com.cyvatix.sdk.publish.R.color.gray2;

        public static final int hg_color_auth_disable = com.cyvatix.sdk.publish.R.color.hg_color_auth_disable;
        public static final int hg_color_auth_enable = com.cyvatix.sdk.publish.R.color.hg_color_auth_enable;
        public static final int hg_hint = com.cyvatix.sdk.publish.R.color.hg_hint;
        public static final int hg_orange_dark = com.cyvatix.sdk.publish.R.color.hg_orange_dark;
        public static final int hg_orange_light = com.cyvatix.sdk.publish.R.color.hg_orange_light;
        public static final int hg_red = com.cyvatix.sdk.publish.R.color.hg_red;
        public static final int hg_text = com.cyvatix.sdk.publish.R.color.hg_text;
        public static final int hg_treaty = com.cyvatix.sdk.publish.R.color.hg_treaty;
        public static final int hg_white = com.cyvatix.sdk.publish.R.color.hg_white;
        public static final int sdk_menu_background = com.cyvatix.sdk.publish.R.color.sdk_menu_background;
        public static final int sdk_menu_bg = com.cyvatix.sdk.publish.R.color.sdk_menu_bg;
        public static final int sdk_menu_bright_text = com.cyvatix.sdk.publish.R.color.sdk_menu_bright_text;
        public static final int sdk_menu_dark_text = com.cyvatix.sdk.publish.R.color.sdk_menu_dark_text;
        public static final int sdk_menu_progress = com.cyvatix.sdk.publish.R.color.sdk_menu_progress;
        public static final int sdk_menu_progress_bg = com.cyvatix.sdk.publish.R.color.sdk_menu_progress_bg;
        public static final int sdk_menu_progress_end = com.cyvatix.sdk.publish.R.color.sdk_menu_progress_end;
        public static final int sdk_menu_title = com.cyvatix.sdk.publish.R.color.sdk_menu_title;

        public static final int style_color = com.cyvatix.sdk.publish.R.color.style_color;
        public static final int yellow = com.cyvatix.sdk.publish.R.color.yellow;
    }

    public static final class attr {
        public static final int download_bg_line_color = com.cyvatix.sdk.publish.R.attr.download_bg_line_color;
        public static final int download_bg_line_width = com.cyvatix.sdk.publish.R.attr.download_bg_line_width;
        public static final int download_line_color = com.cyvatix.sdk.publish.R.attr.download_line_color;
        public static final int download_line_width = com.cyvatix.sdk.publish.R.attr.download_line_width;
        public static final int download_text_color = com.cyvatix.sdk.publish.R.attr.download_text_color;
        public static final int download_text_size = com.cyvatix.sdk.publish.R.attr.download_text_size;
        public static final int play_bg_line_color = com.cyvatix.sdk.publish.R.attr.play_bg_line_color;
        public static final int play_bg_line_width = com.cyvatix.sdk.publish.R.attr.play_bg_line_width;
        public static final int play_line_color = com.cyvatix.sdk.publish.R.attr.play_line_color;
        public static final int play_line_width = com.cyvatix.sdk.publish.R.attr.play_line_width;
    }

    public static final class anim {
        public static final int activity_close = com.cyvatix.sdk.publish.R.anim.activity_close;
        public static final int activity_open = com.cyvatix.sdk.publish.R.anim.activity_open;
        public static final int dialog_bottom_in = com.cyvatix.sdk.publish.R.anim.dialog_bottom_in;
        public static final int dialog_bottom_out = com.cyvatix.sdk.publish.R.anim.dialog_bottom_out;
        public static final int dialog_left_in = com.cyvatix.sdk.publish.R.anim.dialog_left_in;
        public static final int dialog_left_out = com.cyvatix.sdk.publish.R.anim.dialog_left_out;
        public static final int dialog_right_in = com.cyvatix.sdk.publish.R.anim.dialog_right_in;
        public static final int dialog_right_out = com.cyvatix.sdk.publish.R.anim.dialog_right_out;
        public static final int dialog_top_in = com.cyvatix.sdk.publish.R.anim.dialog_top_in;
        public static final int dialog_top_out = com.cyvatix.sdk.publish.R.anim.dialog_top_out;
    }

}
