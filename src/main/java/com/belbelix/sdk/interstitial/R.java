package com.belbelix.sdk.interstitial;

public final class R {

    public static final class styleable {
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamily = {
                2130968927, 2130968928, 2130968929, 2130968930,
                2130968931, 2130968932
        };
        public static final int[] FontFamilyFont = {
                16844082, 16844083, 16844095, 2130968925,
                2130968933, 2130968934
        };
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131886558;
        public static final int TextAppearance_Compat_Notification_Info = 2131886559;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131886561;
        public static final int TextAppearance_Compat_Notification_Time = 2131886564;
        public static final int TextAppearance_Compat_Notification_Title = 2131886566;
        public static final int Widget_Compat_NotificationActionContainer = 2131886726;
        public static final int Widget_Compat_NotificationActionText = 2131886727;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131821195;
    }

    public static final class layout {
        public static final int avo_mraid_closable = 2131492930;
        public static final int notification_action = 2131493108;
        public static final int notification_action_tombstone = 2131493109;
        public static final int notification_template_custom_big = 2131493116;
        public static final int notification_template_icon_group = 2131493117;
        public static final int notification_template_part_chronometer = 2131493121;
        public static final int notification_template_part_time = 2131493122;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361819;
    }

    public static final class id {
        public static final int action_container = 2131296295;
        public static final int action_divider = 2131296297;
        public static final int action_image = 2131296298;
        public static final int action_text = 2131296304;
        public static final int actions = 2131296305;
        public static final int async = 2131296332;
        public static final int blocking = 2131296366;
        public static final int chronometer = 2131296413;
        public static final int close = 2131296420;
        public static final int content = 2131296436;
        public static final int forever = 2131296517;
        public static final int icon = 2131296530;
        public static final int icon_group = 2131296532;
        public static final int info = 2131296558;
        public static final int italic = 2131296563;
        public static final int line1 = 2131296636;
        public static final int line3 = 2131296637;
        public static final int normal = 2131296863;
        public static final int notification_background = 2131296864;
        public static final int notification_main_column = 2131296865;
        public static final int notification_main_column_container = 2131296866;
        public static final int right_icon = 2131296907;
        public static final int right_side = 2131296908;
        public static final int tag_transition_group = 2131296981;
        public static final int text = 2131296982;
        public static final int text2 = 2131296983;
        public static final int time = 2131297000;
        public static final int title = 2131297003;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231400;
        public static final int notification_bg = 2131231401;
        public static final int notification_bg_low = 2131231402;
        public static final int notification_bg_low_normal = 2131231403;
        public static final int notification_bg_low_pressed = 2131231404;
        public static final int notification_bg_normal = 2131231405;
        public static final int notification_bg_normal_pressed = 2131231406;
        public static final int notification_icon_background = 2131231407;
        public static final int notification_template_icon_bg = 2131231408;
        public static final int notification_template_icon_low_bg = 2131231409;
        public static final int notification_tile_bg = 2131231410;
        public static final int notify_panel_notification_icon_bg = 2131231411;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165339;
        public static final int compat_button_inset_vertical_material = 2131165340;
        public static final int compat_button_padding_horizontal_material = 2131165341;
        public static final int compat_button_padding_vertical_material = 2131165342;
        public static final int compat_control_corner_material = 2131165343;
        public static final int notification_action_icon_size = 2131165605;
        public static final int notification_action_text_size = 2131165606;
        public static final int notification_big_circle_margin = 2131165607;
        public static final int notification_content_margin_start = 2131165608;
        public static final int notification_large_icon_height = 2131165609;
        public static final int notification_large_icon_width = 2131165610;
        public static final int notification_main_column_padding_top = 2131165611;
        public static final int notification_media_narrow_margin = 2131165612;
        public static final int notification_right_icon_size = 2131165613;
        public static final int notification_right_side_padding_top = 2131165614;
        public static final int notification_small_icon_background_padding = 2131165615;
        public static final int notification_small_icon_size_as_large = 2131165616;
        public static final int notification_subtext_size = 2131165617;
        public static final int notification_top_pad = 2131165618;
        public static final int notification_top_pad_large_text = 2131165619;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131100671;
        public static final int notification_icon_bg_color = 2131100672;
        public static final int ripple_material_light = 2131100690;
        public static final int secondary_text_default_material_light = 2131100699;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
        public static final int avo_core_isTablet = 2131034116;
    }

    public static final class attr {
        public static final int font = 2130968925;
        public static final int fontProviderAuthority = 2130968927;
        public static final int fontProviderCerts = 2130968928;
        public static final int fontProviderFetchStrategy = 2130968929;
        public static final int fontProviderFetchTimeout = 2130968930;
        public static final int fontProviderPackage = 2130968931;
        public static final int fontProviderQuery = 2130968932;
        public static final int fontStyle = 2130968933;
        public static final int fontWeight = 2130968934;
    }
}
