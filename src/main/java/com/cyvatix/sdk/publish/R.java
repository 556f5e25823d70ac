package com.cyvatix.sdk.publish;

@SuppressWarnings("all")
public  final class R {
	private R() {
		
	}

	public static final class anim {
		private anim() {
			
		}
		public static final int activity_close=0x7f01000c;
		public static final int activity_open=0x7f01000d;
		public static final int dialog_bottom_in=0x7f01001b;
		public static final int dialog_bottom_out=0x7f01001c;
		public static final int dialog_left_in=0x7f01001d;
		public static final int dialog_left_out=0x7f01001e;
		public static final int dialog_right_in=0x7f01001f;
		public static final int dialog_right_out=0x7f010020;
		public static final int dialog_top_in=0x7f010021;
		public static final int dialog_top_out=0x7f010022;
	}


	public static final class attr {
		private attr() {
			
		}
		public static final int download_bg_line_color=0x7f02006d;
		public static final int download_bg_line_width=0x7f02006e;
		public static final int download_line_color=0x7f02006f;
		public static final int download_line_width=0x7f020070;
		public static final int download_text_color=0x7f020071;
		public static final int download_text_size=0x7f020072;
		public static final int play_bg_line_color=0x7f0200d1;
		public static final int play_bg_line_width=0x7f0200d2;
		public static final int play_line_color=0x7f0200d3;
		public static final int play_line_width=0x7f0200d4;
	}


	public static final class color {
		private color() {
			
		}
		public static final int black1=0x7f04001f;
		public static final int bottom_container_bg=0x7f040020;
		public static final int gray=0x7f040032;
		public static final int gray1=0x7f040033;
		public static final int gray2=0x7f040034;
		public static final int hg_color_auth_disable=0x7f040035;
		public static final int hg_color_auth_enable=0x7f040036;
		public static final int hg_hint=0x7f040037;
		public static final int hg_orange_dark=0x7f040038;
		public static final int hg_orange_light=0x7f040039;
		public static final int hg_red=0x7f04003a;
		public static final int hg_text=0x7f04003b;
		public static final int hg_treaty=0x7f04003c;
		public static final int hg_white=0x7f04003d;
		public static final int sdk_menu_background=0x7f040088;
		public static final int sdk_menu_bg=0x7f040089;
		public static final int sdk_menu_bright_text=0x7f04008a;
		public static final int sdk_menu_dark_text=0x7f04008b;
		public static final int sdk_menu_progress=0x7f04008c;
		public static final int sdk_menu_progress_bg=0x7f04008d;
		public static final int sdk_menu_progress_end=0x7f04008e;
		public static final int sdk_menu_title=0x7f04008f;
		public static final int style_color=0x7f040094;
		public static final int yellow=0x7f0400ad;
	}


	public static final class dimen {
		private dimen() {
			
		}
		public static final int brightness_icon=0x7f05004e;
		public static final int def_height=0x7f050056;
		public static final int dp_10=0x7f050059;
		public static final int dp_4=0x7f05005a;
		public static final int dp_40=0x7f05005b;
		public static final int seek_bar_image=0x7f050085;
		public static final int sp_14=0x7f050086;
		public static final int video_progress_dialog_margin_top=0x7f05008f;
		public static final int video_volume_dialog_margin_left=0x7f050090;
	}


	public static final class drawable {
		private drawable() {
			
		}
		public static final int brvah_sample_footer_loading=0x7f06005e;
		public static final int brvah_sample_footer_loading_progress=0x7f06005f;
		public static final int com_hg6kw_back=0x7f060068;
		public static final int com_hg6kw_pic_back=0x7f060069;
		public static final int com_hg6kw_pic_back_wihte=0x7f06006a;
		public static final int com_hg6kw_pic_loading=0x7f06006b;
		public static final int com_hg6kw_register=0x7f06006c;
		public static final int com_hg6kw_send_test=0x7f06006d;
		public static final int dialog_loading=0x7f06006e;
		public static final int empty_drawable=0x7f06006f;
		public static final int game_play_close=0x7f060070;
		public static final int hg6kw_bg_dialog=0x7f06008d;
		public static final int hg6kw_bg_rc_et=0x7f06008e;
		public static final int hg6kw_bg_rc_golden_dark_20=0x7f06008f;
		public static final int hg6kw_bg_rc_golden_light_20=0x7f060090;
		public static final int hg6kw_bg_rc_orange_16=0x7f060091;
		public static final int hg6kw_bg_rc_orange_dark_16=0x7f060092;
		public static final int hg6kw_bg_rc_white_10=0x7f060093;
		public static final int hg6kw_bg_rc_white_16=0x7f060094;
		public static final int hg6kw_bg_rc_white_25=0x7f060095;
		public static final int hg6kw_bg_rc_yellow_15=0x7f060096;
		public static final int hg6kw_bg_rc_yellow_20=0x7f060097;
		public static final int hg6kw_bg_rc_yellow_light_20=0x7f060098;
		public static final int hg6kw_bg_rcc_gray_15=0x7f060099;
		public static final int hg6kw_bg_rcc_gray_20=0x7f06009a;
		public static final int hg6kw_bg_rcc_gray_6=0x7f06009b;
		public static final int hg6kw_bg_rcc_gray_disable_15=0x7f06009c;
		public static final int hg6kw_bg_rcc_gray_enable_15=0x7f06009d;
		public static final int hg6kw_bg_rcc_yellow_15=0x7f06009e;
		public static final int hg6kw_bg_rcc_yellow_3=0x7f06009f;
		public static final int hg6kw_bg_v2_dialog=0x7f0600a0;
		public static final int hg6kw_bg_v2_dialog_9=0x7f0600a1;
		public static final int hg6kw_btn_confirm=0x7f0600a2;
		public static final int hg6kw_btn_normal=0x7f0600a3;
		public static final int hg6kw_btn_open_phone_binding=0x7f0600a4;
		public static final int hg6kw_btn_phone_binding=0x7f0600a5;
		public static final int hg6kw_btn_phone_sign_in=0x7f0600a6;
		public static final int hg6kw_btn_qq_sign_in=0x7f0600a7;
		public static final int hg6kw_btn_real_authentication=0x7f0600a8;
		public static final int hg6kw_btn_register=0x7f0600a9;
		public static final int hg6kw_btn_sign_in=0x7f0600aa;
		public static final int hg6kw_btn_update=0x7f0600ab;
		public static final int hg6kw_btn_wx_sign_in=0x7f0600ac;
		public static final int hg6kw_checkbox_password=0x7f0600ad;
		public static final int hg6kw_checkbox_treaty=0x7f0600ae;
		public static final int hg6kw_line_gray=0x7f0600af;
		public static final int hg6kw_pic_account=0x7f0600b0;
		public static final int hg6kw_pic_arrow_down=0x7f0600b1;
		public static final int hg6kw_pic_auth=0x7f0600b2;
		public static final int hg6kw_pic_checked=0x7f0600b3;
		public static final int hg6kw_pic_close=0x7f0600b4;
		public static final int hg6kw_pic_default_image=0x7f0600b5;
		public static final int hg6kw_pic_help=0x7f0600b6;
		public static final int hg6kw_pic_icon=0x7f0600b7;
		public static final int hg6kw_pic_loading_gray=0x7f0600b8;
		public static final int hg6kw_pic_menu_close=0x7f0600b9;
		public static final int hg6kw_pic_password=0x7f0600ba;
		public static final int hg6kw_pic_password_invisible=0x7f0600bb;
		public static final int hg6kw_pic_password_visible=0x7f0600bc;
		public static final int hg6kw_pic_phone=0x7f0600bd;
		public static final int hg6kw_pic_redpoint=0x7f0600be;
		public static final int hg6kw_pic_sign_in_phone=0x7f0600bf;
		public static final int hg6kw_pic_sign_in_qq=0x7f0600c0;
		public static final int hg6kw_pic_sign_in_visitor=0x7f0600c1;
		public static final int hg6kw_pic_sign_in_wx=0x7f0600c2;
		public static final int hg6kw_pic_unchecked=0x7f0600c3;
		public static final int hg6kw_pic_v2_close=0x7f0600c4;
		public static final int hg6kw_pic_warning=0x7f0600c5;
		public static final int lock=0x7f06015d;
		public static final int pay_ali=0x7f0601c9;
		public static final int pay_check=0x7f0601ca;
		public static final int pay_close=0x7f0601cb;
		public static final int pay_uncheck=0x7f0601cc;
		public static final int pay_wechat=0x7f0601cd;
		public static final int qiqu_back_web=0x7f0601ce;
		public static final int qiqu_close=0x7f0601cf;
		public static final int qiqu_close_web=0x7f0601d0;
		public static final int qiqu_float_button=0x7f0601d1;
		public static final int qiqu_float_button_play=0x7f0601d2;
		public static final int qiqu_float_button_press=0x7f0601d3;
		public static final int qiqu_float_logo=0x7f0601d4;
		public static final int qiqu_float_news=0x7f0601d5;
		public static final int qiqu_float_progress=0x7f0601d6;
		public static final int qiqu_ll_alipay=0x7f0601d7;
		public static final int qiqu_ll_alipay_enable=0x7f0601d8;
		public static final int qiqu_ll_wechatpay=0x7f0601d9;
		public static final int qiqu_ll_wechatpay_enable=0x7f0601da;
		public static final int qiqu_menu_close=0x7f0601db;
		public static final int qiqu_menu_level=0x7f0601dc;
		public static final int sdk_menu_background=0x7f0601dd;
		public static final int sdk_menu_button=0x7f0601de;
		public static final int sdk_menu_button_end=0x7f0601df;
		public static final int sdk_menu_button_play=0x7f0601e0;
		public static final int sdk_menu_dialog_bottom_8=0x7f0601e1;
		public static final int sdk_menu_dialog_top_8=0x7f0601e2;
		public static final int sdk_menu_progress=0x7f0601e3;
		public static final int sdk_menu_progress_bg=0x7f0601e4;
		public static final int sdk_menu_progress_end=0x7f0601e5;
		public static final int sdk_menu_toast_bg=0x7f0601e6;
		public static final int sdk_rg_diver=0x7f0601e7;
		public static final int sdk_splash_portrait=0x7f0601e8;
		public static final int sdk_update_close=0x7f0601e9;
		public static final int selector_checkbox=0x7f0601ea;
		public static final int shape_bg=0x7f0601eb;
		public static final int slience=0x7f0601fb;
		public static final int unlock=0x7f060211;
		public static final int video_back=0x7f060212;
		public static final int video_backward_icon=0x7f060213;
		public static final int video_brightness_6_white_36dp=0x7f060214;
		public static final int video_click_error_selector=0x7f060215;
		public static final int video_click_pause_selector=0x7f060216;
		public static final int video_click_play_selector=0x7f060217;
		public static final int video_dialog_progress=0x7f060218;
		public static final int video_dialog_progress_bg=0x7f060219;
		public static final int video_enlarge=0x7f06021a;
		public static final int video_error_normal=0x7f06021b;
		public static final int video_error_pressed=0x7f06021c;
		public static final int video_forward_icon=0x7f06021d;
		public static final int video_jump_btn_bg=0x7f06021e;
		public static final int video_loading=0x7f06021f;
		public static final int video_loading_bg=0x7f060220;
		public static final int video_new_progress=0x7f060221;
		public static final int video_new_seekbar_progress=0x7f060222;
		public static final int video_new_seekbar_thumb=0x7f060223;
		public static final int video_new_volume_progress_bg=0x7f060224;
		public static final int video_pause_normal=0x7f060225;
		public static final int video_pause_pressed=0x7f060226;
		public static final int video_play_normal=0x7f060227;
		public static final int video_play_pressed=0x7f060228;
		public static final int video_progress=0x7f060229;
		public static final int video_seek_new_thumb_normal=0x7f06022a;
		public static final int video_seek_new_thumb_press=0x7f06022b;
		public static final int video_seek_progress=0x7f06022c;
		public static final int video_seek_thumb=0x7f06022d;
		public static final int video_seek_thumb_normal=0x7f06022e;
		public static final int video_seek_thumb_pressed=0x7f06022f;
		public static final int video_shrink=0x7f060230;
		public static final int video_small_close=0x7f060231;
		public static final int video_title_bg=0x7f060232;
		public static final int video_volume_icon=0x7f060233;
		public static final int video_volume_progress_bg=0x7f060234;
		public static final int voice=0x7f060235;
	}


	public static final class style {
		private style() {
			
		}
		public static final int FloatMenuActivity=0x7f0e00a5;
		public static final int MessageDialogAnim=0x7f0e00a7;
		public static final int MyDialogStyle=0x7f0e00a8;
		public static final int PayCheckBoxTheme=0x7f0e00a9;
		public static final int PopupAnimationLeft=0x7f0e00b4;
		public static final int PopupAnimationRight=0x7f0e00b5;
		public static final int anim_panel_up_from_bottom=0x7f0e0169;
		public static final int m_progress_bar_style=0x7f0e016e;
		public static final int native_insert_dialog=0x7f0e0176;
		public static final int video_popup_toast_anim=0x7f0e0183;
		public static final int video_style_dialog_progress=0x7f0e0184;
		public static final int video_vertical_progressBar=0x7f0e0185;
	}


	public static final class string {
		private string() {
			
		}
		public static final int brvah_app_name=0x7f0d001d;
		public static final int brvah_load_end=0x7f0d001e;
		public static final int brvah_load_failed=0x7f0d001f;
		public static final int brvah_loading=0x7f0d0020;
		public static final int download=0x7f0d0023;
		public static final int game_error=0x7f0d0026;
		public static final int hg6kw_app_launch_treaty=0x7f0d0028;
		public static final int hg6kw_app_launch_treaty_alert=0x7f0d0029;
		public static final int hg6kw_app_launch_treaty_alert_full=0x7f0d002a;
		public static final int hg6kw_app_launch_treaty_full=0x7f0d002b;
		public static final int hg6kw_company_name=0x7f0d002c;
		public static final int hg6kw_company_name_prefix=0x7f0d002d;
		public static final int hg6kw_payment_treaty=0x7f0d002e;
		public static final int hg6kw_privacy_treaty=0x7f0d002f;
		public static final int hg6kw_user_treaty=0x7f0d0030;
		public static final int jump_ad=0x7f0d0032;
		public static final int no_net=0x7f0d005c;
		public static final int no_url=0x7f0d005d;
		public static final int qq_app_id=0x7f0d005e;
		public static final int qq_app_scheme=0x7f0d005f;
		public static final int sdk_menu_integral_details2=0x7f0d0060;
		public static final int sdk_menu_level_details=0x7f0d0061;
		public static final int sdk_menu_toast=0x7f0d0062;
		public static final int tips_not_wifi=0x7f0d0078;
		public static final int tips_not_wifi_cancel=0x7f0d0079;
		public static final int tips_not_wifi_confirm=0x7f0d007a;
		public static final int wx_app_id=0x7f0d00ac;
	}


	public static final class xml {
		private xml() {
			
		}
		public static final int hg_sdk_file_paths=0x7f100003;
	}


	public static final class styleable {
		private styleable() {
			
		}
		public static final int download_download_bg_line_color=0x00000000;
		public static final int download_download_bg_line_width=0x00000001;
		public static final int download_download_line_color=0x00000002;
		public static final int download_download_line_width=0x00000003;
		public static final int download_download_text_color=0x00000004;
		public static final int download_download_text_size=0x00000005;
		public static final int[] download = { 0x7f02006d, 0x7f02006e, 0x7f02006f, 0x7f020070, 0x7f020071, 0x7f020072 };
		public static final int play_play_bg_line_color=0x00000000;
		public static final int play_play_bg_line_width=0x00000001;
		public static final int play_play_line_color=0x00000002;
		public static final int play_play_line_width=0x00000003;
		public static final int[] play = { 0x7f0200d1, 0x7f0200d2, 0x7f0200d3, 0x7f0200d4 };
	}


	public static final class layout {
		private layout() {
			
		}
		public static final int activity_menu=0x7f0a001d;
		public static final int activity_slide_menu=0x7f0a001e;
		public static final int brvah_quick_view_load_more=0x7f0a0021;
		public static final int dialog_integral=0x7f0a0023;
		public static final int dialog_level_details=0x7f0a0024;
		public static final int dialog_loading=0x7f0a0025;
		public static final int dlg_dislike_custom=0x7f0a0027;
		public static final int sdk_activity_slide_menu_game_icon=0x7f0a00a7;
		public static final int sdk_activity_slide_menu_landscape=0x7f0a00a8;
		public static final int sdk_activity_slide_menu_portrait=0x7f0a00a9;
		public static final int sdk_dialog_account_loading=0x7f0a00aa;
		public static final int sdk_dialog_account_register=0x7f0a00ab;
		public static final int sdk_dialog_account_sign_in=0x7f0a00ac;
		public static final int sdk_dialog_api_response_alert=0x7f0a00ad;
		public static final int sdk_dialog_message_alert=0x7f0a00ae;
		public static final int sdk_dialog_phone_binding=0x7f0a00af;
		public static final int sdk_dialog_phone_binding_alert=0x7f0a00b0;
		public static final int sdk_dialog_phone_sign_in=0x7f0a00b1;
		public static final int sdk_dialog_prepare_pay=0x7f0a00b2;
		public static final int sdk_dialog_real_name_authentication=0x7f0a00b3;
		public static final int sdk_dialog_reset_password=0x7f0a00b4;
		public static final int sdk_dialog_retrieve_password=0x7f0a00b5;
		public static final int sdk_dialog_retrieve_password_via_other=0x7f0a00b6;
		public static final int sdk_dialog_v2_account_binding=0x7f0a00b7;
		public static final int sdk_dialog_v2_account_binding_alert=0x7f0a00b8;
		public static final int sdk_dialog_v2_app_launch_treaty=0x7f0a00b9;
		public static final int sdk_dialog_v2_app_launch_treaty_alert=0x7f0a00ba;
		public static final int sdk_dialog_v2_app_launch_treaty_landscape=0x7f0a00bb;
		public static final int sdk_dialog_v2_app_launch_treaty_portrait=0x7f0a00bc;
		public static final int sdk_dialog_v2_sign_in_main=0x7f0a00bd;
		public static final int sdk_dialog_v2_sign_in_phone=0x7f0a00be;
		public static final int sdk_dialog_v2_switch_account=0x7f0a00bf;
		public static final int sdk_dialog_v2_switch_account_alert=0x7f0a00c0;
		public static final int sdk_dialog_webview=0x7f0a00c1;
		public static final int sdk_float_menu_list_item=0x7f0a00c2;
		public static final int sdk_float_root_text=0x7f0a00c3;
		public static final int sdk_game_web=0x7f0a00c4;
		public static final int sdk_image_left=0x7f0a00c5;
		public static final int sdk_image_right=0x7f0a00c6;
		public static final int sdk_include_et_phone_auth_code=0x7f0a00c7;
		public static final int sdk_include_et_phone_number=0x7f0a00c8;
		public static final int sdk_layout_native_ad=0x7f0a00c9;
		public static final int sdk_layout_normal_video_view=0x7f0a00ca;
		public static final int sdk_lv_item_account_history=0x7f0a00cb;
		public static final int sdk_popup=0x7f0a00cc;
		public static final int sdk_popup_right=0x7f0a00cd;
		public static final int sdk_rv_item_slide_menu_game=0x7f0a00ce;
		public static final int sdk_rv_item_slide_menu_game_header=0x7f0a00cf;
		public static final int sdk_rv_item_slide_menu_game_icon=0x7f0a00d0;
		public static final int sdk_rv_slide_menu_game_header=0x7f0a00d1;
		public static final int sdk_update=0x7f0a00d2;
		public static final int sdk_video_layout_cover=0x7f0a00d3;
		public static final int sdk_web=0x7f0a00d4;
		public static final int sdk_wechat_pay_web=0x7f0a00d5;
		public static final int toast_layout=0x7f0a00e0;
		public static final int video_brightness=0x7f0a00e7;
		public static final int video_layout_ad=0x7f0a00e8;
		public static final int video_layout_custom=0x7f0a00e9;
		public static final int video_layout_normal=0x7f0a00ea;
		public static final int video_layout_sample_ad=0x7f0a00eb;
		public static final int video_layout_standard=0x7f0a00ec;
		public static final int video_progress_dialog=0x7f0a00ed;
		public static final int video_volume_dialog=0x7f0a00ee;
	}


	public static final class id {
		private id() {
			
		}
		public static final int BaseQuickAdapter_databinding_support=0x7f070001;
		public static final int BaseQuickAdapter_dragging_support=0x7f070002;
		public static final int BaseQuickAdapter_swiping_support=0x7f070003;
		public static final int BaseQuickAdapter_viewholder_support=0x7f070004;
		public static final int ad_full_id=0x7f07003e;
		public static final int ad_small_id=0x7f07003f;
		public static final int ad_time=0x7f070040;
		public static final int app_video_brightness=0x7f070045;
		public static final int app_video_brightness_box=0x7f070046;
		public static final int app_video_brightness_icon=0x7f070047;
		public static final int back=0x7f070057;
		public static final int back_tiny=0x7f070059;
		public static final int bottom_progressbar=0x7f07005d;
		public static final int bt_go_money=0x7f07005e;
		public static final int btn_action=0x7f07005f;
		public static final int btn_download=0x7f070060;
		public static final int com_6kw_progress=0x7f07006c;
		public static final int com_6kw_webview=0x7f07006d;
		public static final int content=0x7f07006f;
		public static final int content_header=0x7f070071;
		public static final int content_main=0x7f070072;
		public static final int content_video=0x7f070073;
		public static final int current=0x7f070074;
		public static final int dialog_loading_view=0x7f07007b;
		public static final int drawerLayout=0x7f07007d;
		public static final int duration_image_tip=0x7f07007e;
		public static final int duration_progressbar=0x7f07007f;
		public static final int fl=0x7f070087;
		public static final int frameLayout=0x7f070089;
		public static final int full_id=0x7f07008a;
		public static final int fullscreen=0x7f07008b;
		public static final int game_close=0x7f07008c;
		public static final int game_error=0x7f07008d;
		public static final int game_name=0x7f07008e;
		public static final int game_top=0x7f07008f;
		public static final int game_webview=0x7f070090;
		public static final int game_webview_progress=0x7f070091;
		public static final int hg_btn_confirm=0x7f070095;
		public static final int hg_btn_ignore_always=0x7f070096;
		public static final int hg_btn_ignore_once=0x7f070097;
		public static final int hg_btn_request_auth_code=0x7f070098;
		public static final int hg_btn_tab_account_sign_in=0x7f070099;
		public static final int hg_btn_tab_phone_sign_in=0x7f07009a;
		public static final int hg_btn_tab_register=0x7f07009b;
		public static final int hg_checkbox_password=0x7f07009c;
		public static final int hg_checkbox_password_confirm=0x7f07009d;
		public static final int hg_checkbox_treaty=0x7f07009e;
		public static final int hg_container_account=0x7f07009f;
		public static final int hg_et_account=0x7f0700a0;
		public static final int hg_et_auth_code=0x7f0700a1;
		public static final int hg_et_id=0x7f0700a2;
		public static final int hg_et_name=0x7f0700a3;
		public static final int hg_et_password=0x7f0700a4;
		public static final int hg_et_password_confirm=0x7f0700a5;
		public static final int hg_et_phone_number=0x7f0700a6;
		public static final int hg_iv_account_history=0x7f0700a7;
		public static final int hg_iv_back=0x7f0700a8;
		public static final int hg_iv_binding=0x7f0700a9;
		public static final int hg_iv_clear_phone_num=0x7f0700aa;
		public static final int hg_iv_close=0x7f0700ab;
		public static final int hg_iv_confirm=0x7f0700ac;
		public static final int hg_iv_content=0x7f0700ad;
		public static final int hg_iv_loading=0x7f0700ae;
		public static final int hg_iv_register=0x7f0700af;
		public static final int hg_iv_sign_in=0x7f0700b0;
		public static final int hg_iv_sign_in_phone=0x7f0700b1;
		public static final int hg_iv_sign_in_qq=0x7f0700b2;
		public static final int hg_iv_sign_in_visitor=0x7f0700b3;
		public static final int hg_iv_sign_in_wx=0x7f0700b4;
		public static final int hg_iv_title=0x7f0700b5;
		public static final int hg_iv_verify=0x7f0700b6;
		public static final int hg_progress_bar=0x7f0700b7;
		public static final int hg_tv_agreed=0x7f0700b8;
		public static final int hg_tv_binding=0x7f0700b9;
		public static final int hg_tv_content=0x7f0700ba;
		public static final int hg_tv_custom_service_phone=0x7f0700bb;
		public static final int hg_tv_custom_service_qq=0x7f0700bc;
		public static final int hg_tv_custom_service_wechat=0x7f0700bd;
		public static final int hg_tv_disagreed=0x7f0700be;
		public static final int hg_tv_forget_password=0x7f0700bf;
		public static final int hg_tv_other=0x7f0700c0;
		public static final int hg_tv_phone_number=0x7f0700c1;
		public static final int hg_tv_privacy_treaty=0x7f0700c2;
		public static final int hg_tv_qq_nick_name=0x7f0700c3;
		public static final int hg_tv_retrieve_password=0x7f0700c4;
		public static final int hg_tv_sign_in_phone=0x7f0700c5;
		public static final int hg_tv_switch_account=0x7f0700c6;
		public static final int hg_tv_title=0x7f0700c7;
		public static final int hg_tv_treaty=0x7f0700c8;
		public static final int hg_tv_verify=0x7f0700c9;
		public static final int hg_tv_wx_nick_name=0x7f0700ca;
		public static final int hg_view_binding=0x7f0700cb;
		public static final int hg_view_phone_binding=0x7f0700cc;
		public static final int hg_view_qq_binding=0x7f0700cd;
		public static final int hg_view_switch_sign_in=0x7f0700ce;
		public static final int hg_view_treaty=0x7f0700cf;
		public static final int hg_view_wx_binding=0x7f0700d0;
		public static final int hg_webview=0x7f0700d1;
		public static final int image=0x7f0700d7;
		public static final int img_cover=0x7f0700d8;
		public static final int img_hg_native_cover=0x7f0700d9;
		public static final int img_item=0x7f0700da;
		public static final int iv_close=0x7f0700e0;
		public static final int iv_cover=0x7f0700e1;
		public static final int iv_delete=0x7f0700e2;
		public static final int iv_icon=0x7f0700e4;
		public static final int iv_integral_details=0x7f0700e5;
		public static final int iv_level_details=0x7f0700e6;
		public static final int jump_ad=0x7f0700e8;
		public static final int layout_bottom=0x7f0701d7;
		public static final int layout_top=0x7f0701d8;
		public static final int ll=0x7f0701e0;
		public static final int ll_top=0x7f0701e2;
		public static final int load_more_load_end_view=0x7f0701e3;
		public static final int load_more_load_fail_view=0x7f0701e4;
		public static final int load_more_loading_view=0x7f0701e5;
		public static final int loading=0x7f0701e6;
		public static final int loading_progress=0x7f0701e7;
		public static final int loading_text=0x7f0701e8;
		public static final int lock_screen=0x7f0701e9;
		public static final int lv_dislike_custom=0x7f0701ea;
		public static final int pay_rel=0x7f07025d;
		public static final int pay_way=0x7f07025e;
		public static final int preview_layout=0x7f070265;
		public static final int progress=0x7f070267;
		public static final int progress_bar=0x7f07026a;
		public static final int rbg_pay_channel=0x7f07026e;
		public static final int rbtn_alipay=0x7f07026f;
		public static final int rbtn_wechatpay=0x7f070270;
		public static final int recommend=0x7f070271;
		public static final int recyclerView=0x7f070272;
		public static final int recyclerView_game=0x7f070273;
		public static final int recyclerView_header=0x7f070274;
		public static final int relative=0x7f070275;
		public static final int rl_good=0x7f070279;
		public static final int rl_item_contain=0x7f07027a;
		public static final int rl_money=0x7f07027b;
		public static final int sdk_canel=0x7f070282;
		public static final int sdk_update=0x7f070283;
		public static final int small_close=0x7f0702b4;
		public static final int small_id=0x7f0702b5;
		public static final int start=0x7f0702bb;
		public static final int surface_container=0x7f0702be;
		public static final int text=0x7f0702cb;
		public static final int thumb=0x7f0702d0;
		public static final int thumbImage=0x7f0702d1;
		public static final int title=0x7f0702d3;
		public static final int toast_text=0x7f0702d9;
		public static final int total=0x7f0702dc;
		public static final int tv_account=0x7f0702ee;
		public static final int tv_bottom_line=0x7f0702f4;
		public static final int tv_confirm=0x7f0702f5;
		public static final int tv_current=0x7f0702f6;
		public static final int tv_duration=0x7f0702f7;
		public static final int tv_game=0x7f0702f9;
		public static final int tv_game_desc=0x7f0702fa;
		public static final int tv_game_name=0x7f0702fb;
		public static final int tv_game_num=0x7f0702fc;
		public static final int tv_integral=0x7f0702fe;
		public static final int tv_integral_num=0x7f0702ff;
		public static final int tv_level=0x7f070300;
		public static final int tv_level_name=0x7f070301;
		public static final int tv_no_content=0x7f070303;
		public static final int tv_price=0x7f070306;
		public static final int tv_product_name=0x7f070307;
		public static final int tv_prompt=0x7f070308;
		public static final int tv_title=0x7f070309;
		public static final int version=0x7f07030e;
		public static final int video_item_player=0x7f07030f;
		public static final int video_player=0x7f070310;
		public static final int videoview=0x7f070311;
		public static final int voice=0x7f070312;
		public static final int volume_progressbar=0x7f070313;
		public static final int webview_progress=0x7f070314;
		public static final int wechat_pay_webview=0x7f070315;
		public static final int widget_container=0x7f070316;
	}

}
