package com.miroria.familyzoo;

public final class R {

    public static final class attr {
        public static final int coordinatorLayoutStyle = 2130837504;
        public static final int font = 2130837505;
        public static final int fontProviderAuthority = 2130837506;
        public static final int fontProviderCerts = 2130837507;
        public static final int fontProviderFetchStrategy = 2130837508;
        public static final int fontProviderFetchTimeout = 2130837509;
        public static final int fontProviderPackage = 2130837510;
        public static final int fontProviderQuery = 2130837511;
        public static final int fontStyle = 2130837512;
        public static final int fontWeight = 2130837513;
        public static final int keylines = 2130837514;
        public static final int layout_anchor = 2130837515;
        public static final int layout_anchorGravity = 2130837516;
        public static final int layout_behavior = 2130837517;
        public static final int layout_dodgeInsetEdges = 2130837518;
        public static final int layout_insetEdge = 2130837519;
        public static final int layout_keyline = 2130837520;
        public static final int scroll_first_delay = 2130837521;
        public static final int scroll_interval = 2130837522;
        public static final int scroll_mode = 2130837523;
        public static final int statusBarBackground = 2130837524;
    }

    public static final class xml {
        public static final int file_paths = 2131623936;
        public static final int mio_file_paths = 2131623937;
        public static final int network_security_config = 2131623938;
        public static final int payeco_file_paths = 2131623939;
    }

    public static final class string {
        public static final int app_name = 2131361792;
        public static final int status_bar_notification_info_overflow = 2131361793;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131427328;
        public static final int TextAppearance_Compat_Notification_Info = 2131427329;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131427330;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131427331;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131427332;
        public static final int TextAppearance_Compat_Notification_Media = 2131427333;
        public static final int TextAppearance_Compat_Notification_Time = 2131427334;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131427335;
        public static final int TextAppearance_Compat_Notification_Title = 2131427336;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131427337;
        public static final int UnityThemeSelector = 2131427338;
        public static final int UnityThemeSelector_Translucent = 2131427339;
        public static final int Widget_Compat_NotificationActionContainer = 2131427340;
        public static final int Widget_Compat_NotificationActionText = 2131427341;
    }

    public static final class mipmap {
        public static final int app_icon = 2131296256;
    }

    public static final class layout {
        public static final int excode_dialog = 2131230720;
        public static final int notification_action = 2131230721;
        public static final int notification_action_tombstone = 2131230722;
        public static final int notification_media_action = 2131230723;
        public static final int notification_media_cancel_action = 2131230724;
        public static final int notification_template_big_media = 2131230725;
        public static final int notification_template_big_media_custom = 2131230726;
        public static final int notification_template_big_media_narrow = 2131230727;
        public static final int notification_template_big_media_narrow_custom = 2131230728;
        public static final int notification_template_custom_big = 2131230729;
        public static final int notification_template_icon_group = 2131230730;
        public static final int notification_template_lines_media = 2131230731;
        public static final int notification_template_media = 2131230732;
        public static final int notification_template_media_custom = 2131230733;
        public static final int notification_template_part_chronometer = 2131230734;
        public static final int notification_template_part_time = 2131230735;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131165184;
        public static final int status_bar_notification_info_maxnum = 2131165185;
    }

    public static final class id {
        public static final int action0 = 2131099648;
        public static final int action_container = 2131099649;
        public static final int action_divider = 2131099650;
        public static final int action_image = 2131099651;
        public static final int action_text = 2131099652;
        public static final int actions = 2131099653;
        public static final int async = 2131099654;
        public static final int blocking = 2131099655;
        public static final int cancel_action = 2131099656;
        public static final int chronometer = 2131099657;
        public static final int end_padder = 2131099658;
        public static final int excode = 2131099659;
        public static final int excode_alert_dialog_button_left = 2131099660;
        public static final int excode_alert_dialog_button_right = 2131099661;
        public static final int excode_alert_dialog_msg = 2131099662;
        public static final int excode_alert_dialog_title = 2131099663;
        public static final int forever = 2131099664;
        public static final int icon = 2131099665;
        public static final int icon_group = 2131099666;
        public static final int info = 2131099667;
        public static final int italic = 2131099668;
        public static final int line1 = 2131099669;
        public static final int line3 = 2131099670;
        public static final int media_actions = 2131099671;
        public static final int normal = 2131099672;
        public static final int notification_background = 2131099673;
        public static final int notification_main_column = 2131099674;
        public static final int notification_main_column_container = 2131099675;
        public static final int right_icon = 2131099676;
        public static final int right_side = 2131099677;
        public static final int status_bar_latest_event_content = 2131099678;
        public static final int text = 2131099679;
        public static final int text2 = 2131099680;
        public static final int time = 2131099681;
        public static final int title = 2131099682;
    }

    public static final class drawable {
        public static final int __splash = 2131034112;
        public static final int excode_btn = 2131034113;
        public static final int excode_dialog_center_2 = 2131034114;
        public static final int excode_dialog_new_bottom = 2131034115;
        public static final int excode_dialog_new_top = 2131034116;
        public static final int notification_action_background = 2131034117;
        public static final int notification_bg = 2131034118;
        public static final int notification_bg_low = 2131034119;
        public static final int notification_bg_low_normal = 2131034120;
        public static final int notification_bg_low_pressed = 2131034121;
        public static final int notification_bg_normal = 2131034122;
        public static final int notification_bg_normal_pressed = 2131034123;
        public static final int notification_icon_background = 2131034124;
        public static final int notification_template_icon_bg = 2131034125;
        public static final int notification_template_icon_low_bg = 2131034126;
        public static final int notification_tile_bg = 2131034127;
        public static final int notify_panel_notification_icon_bg = 2131034128;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2130968576;
        public static final int compat_button_inset_vertical_material = 2130968577;
        public static final int compat_button_padding_horizontal_material = 2130968578;
        public static final int compat_button_padding_vertical_material = 2130968579;
        public static final int compat_control_corner_material = 2130968580;
        public static final int excode_alert_dialog_button_text_padding = 2130968581;
        public static final int excode_alert_dialog_button_text_size = 2130968582;
        public static final int excode_alert_dialog_button_text_size_2 = 2130968583;
        public static final int excode_alert_dialog_msg_text_padding = 2130968584;
        public static final int excode_alert_dialog_msg_text_size = 2130968585;
        public static final int excode_alert_dialog_title_text_size = 2130968586;
        public static final int notification_action_icon_size = 2130968587;
        public static final int notification_action_text_size = 2130968588;
        public static final int notification_big_circle_margin = 2130968589;
        public static final int notification_content_margin_start = 2130968590;
        public static final int notification_large_icon_height = 2130968591;
        public static final int notification_large_icon_width = 2130968592;
        public static final int notification_main_column_padding_top = 2130968593;
        public static final int notification_media_narrow_margin = 2130968594;
        public static final int notification_right_icon_size = 2130968595;
        public static final int notification_right_side_padding_top = 2130968596;
        public static final int notification_small_icon_background_padding = 2130968597;
        public static final int notification_small_icon_size_as_large = 2130968598;
        public static final int notification_subtext_size = 2130968599;
        public static final int notification_top_pad = 2130968600;
        public static final int notification_top_pad_large_text = 2130968601;
    }

    public static final class color {
        public static final int black_20_percent = 2130968576;
        public static final int color_black = 2130968577;
        public static final int color_black_trans_3 = 2130968578;
        public static final int color_black_trans_6 = 2130968579;
        public static final int color_button_window_close_blue = 2130968580;
        public static final int color_coupon_background = 2130968581;
        public static final int color_coupon_rebate_text = 2130968582;
        public static final int color_coupon_text = 2130968583;
        public static final int color_dialog_cancel_blue_nor = 2130968584;
        public static final int color_dialog_cancel_blue_press = 2130968585;
        public static final int color_dialog_cancel_white_press = 2130968586;
        public static final int color_dialog_light_grey = 2130968587;
        public static final int color_gift_text = 2130968588;
        public static final int color_last_login_red = 2130968589;
        public static final int color_light_gray = 2130968590;
        public static final int color_payment_dialog_cancel_blue_nor = 2130968591;
        public static final int color_payment_stay_btn_background = 2130968592;
        public static final int color_payment_stay_btn_text = 2130968593;
        public static final int color_text_window_close_orange = 2130968594;
        public static final int color_white = 2130968595;
        public static final int excode_alert_dialog_bottom_background = 2130968596;
        public static final int excode_alert_dialog_button_text_color = 2130968597;
        public static final int excode_alert_dialog_dialogbackground = 2130968598;
        public static final int excode_alert_dialog_msg_background = 2130968599;
        public static final int excode_alert_dialog_msg_text_color = 2130968600;
        public static final int excode_alert_dialog_title_background = 2130968601;
        public static final int excode_alert_dialog_title_text_color = 2130968602;
        public static final int notification_action_color_filter = 2130968603;
        public static final int notification_icon_bg_color = 2130968604;
        public static final int notification_material_background_media_default_color = 2130968605;
        public static final int primary_text_default_material_dark = 2130968606;
        public static final int ripple_material_light = 2130968607;
        public static final int secondary_text_default_material_dark = 2130968608;
        public static final int secondary_text_default_material_light = 2130968609;
        public static final int text_color_black_10 = 2130968610;
        public static final int text_color_black_100 = 2130968611;
        public static final int text_color_black_15 = 2130968612;
        public static final int text_color_black_20 = 2130968613;
        public static final int text_color_black_30 = 2130968614;
        public static final int text_color_black_4 = 2130968615;
        public static final int text_color_black_40 = 2130968616;
        public static final int text_color_black_5 = 2130968617;
        public static final int text_color_black_50 = 2130968618;
        public static final int text_color_black_60 = 2130968619;
        public static final int text_color_black_70 = 2130968620;
        public static final int text_color_black_80 = 2130968621;
        public static final int text_color_black_85 = 2130968622;
        public static final int text_color_black_90 = 2130968623;
        public static final int text_color_white_10 = 2130968624;
        public static final int text_color_white_100 = 2130968625;
        public static final int text_color_white_15 = 2130968626;
        public static final int text_color_white_20 = 2130968627;
        public static final int text_color_white_30 = 2130968628;
        public static final int text_color_white_40 = 2130968629;
        public static final int text_color_white_5 = 2130968630;
        public static final int text_color_white_50 = 2130968631;
        public static final int text_color_white_60 = 2130968632;
        public static final int text_color_white_70 = 2130968633;
        public static final int text_color_white_80 = 2130968634;
        public static final int text_color_white_85 = 2130968635;
        public static final int text_color_white_90 = 2130968636;
        public static final int text_colot_red_time = 2130968637;
        public static final int translucent_background = 2130968638;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130903040;
    }

    public static final class anim {
        public static final int appear = 2130771968;
        public static final int disappear = 2130771969;
    }

    public static final class styleable {
        public static final int[] FontFamily = {2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974};
        public static final int[] FontFamilyFont = {2130771968, 2130771975, 2130771976};
        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
    }
}
