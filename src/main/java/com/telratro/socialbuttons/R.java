package com.telratro.socialbuttons;

public final class R {

    public static final class attr {
        public static final int fab_colorDisabled = 2130968910;
        public static final int fab_colorNormal = 2130968911;
        public static final int fab_colorPressed = 2130968912;
        public static final int fab_colorRipple = 2130968913;
        public static final int fab_shadow = 2130968914;
        public static final int fab_type = 2130968915;
        public static final int ico_background_color = 2130968951;
        public static final int ico_color = 2130968954;
        public static final int ico_contour_color = 2130968955;
        public static final int ico_contour_width = 2130968956;
        public static final int ico_corner_radius = 2130968957;
        public static final int ico_icon = 2130968958;
        public static final int ico_offset_x = 2130968959;
        public static final int ico_offset_y = 2130968960;
        public static final int ico_padding = 2130968961;
        public static final int ico_size = 2130968962;
        public static final int iiv_background_color = 2130968989;
        public static final int iiv_color = 2130969022;
        public static final int iiv_contour_color = 2130969023;
        public static final int iiv_contour_width = 2130969024;
        public static final int iiv_corner_radius = 2130969025;
        public static final int iiv_icon = 2130969046;
        public static final int iiv_padding = 2130969047;
        public static final int iiv_size = 2130969048;
        public static final int profile = 2130969378;
    }

    public static final class color {
        public static final int material_blue_500 = 2131099843;
        public static final int sb_facebook_background = 2131100691;
        public static final int sb_facebook_background_pressed = 2131100692;
        public static final int sb_google_plus_background = 2131100693;
        public static final int sb_google_plus_background_pressed = 2131100694;
        public static final int sb_ripple = 2131100695;
        public static final int sb_twitter_background = 2131100696;
        public static final int sb_twitter_background_pressed = 2131100697;
    }

    public static final class dimen {
        public static final int fab_elevation_lollipop = 2131165390;
        public static final int fab_scroll_threshold = 2131165391;
        public static final int fab_shadow_size = 2131165392;
        public static final int fab_size_mini = 2131165393;
        public static final int fab_size_normal = 2131165394;
    }

    public static final class drawable {
        public static final int fab_shadow = 2131231015;
        public static final int fab_shadow_mini = 2131231016;
        public static final int ic_sb_fab_facebook = 2131231242;
        public static final int ic_sb_fab_google_plus = 2131231243;
        public static final int ic_sb_fab_twitter = 2131231244;
        public static final int ic_sb_facebook = 2131231245;
        public static final int ic_sb_google_plus = 2131231246;
        public static final int ic_sb_twitter = 2131231247;
        public static final int sb_facebook_button = 2131231456;
        public static final int sb_google_plus_button = 2131231457;
        public static final int sb_twitter_button = 2131231458;
    }

    public static final class id {
        public static final int iconics_tag_id = 2131296535;
        public static final int mini = 2131296741;
        public static final int normal = 2131296863;
        public static final int sb_icon = 2131296916;
        public static final int sb_text = 2131296917;
    }

    public static final class layout {
        public static final int sb_button = 2131493143;
    }

    public static final class string {
        public static final int app_name = 2131820608;
        public static final int define_AndroidIconics = 2131820777;
        public static final int define_FloatingActionButton = 2131820778;
        public static final int define_FontAwesome = 2131820779;
        public static final int define_font_fontawesome = 2131820785;
        public static final int library_AndroidIconics_author = 2131820896;
        public static final int library_AndroidIconics_authorWebsite = 2131820897;
        public static final int library_AndroidIconics_isOpenSource = 2131820898;
        public static final int library_AndroidIconics_libraryDescription = 2131820899;
        public static final int library_AndroidIconics_libraryName = 2131820900;
        public static final int library_AndroidIconics_libraryVersion = 2131820901;
        public static final int library_AndroidIconics_libraryWebsite = 2131820902;
        public static final int library_AndroidIconics_licenseId = 2131820903;
        public static final int library_AndroidIconics_owner = 2131820904;
        public static final int library_AndroidIconics_repositoryLink = 2131820905;
        public static final int library_AndroidIconics_year = 2131820906;
        public static final int library_FloatingActionButton_author = 2131820907;
        public static final int library_FloatingActionButton_authorWebsite = 2131820908;
        public static final int library_FloatingActionButton_isOpenSource = 2131820909;
        public static final int library_FloatingActionButton_libraryDescription = 2131820910;
        public static final int library_FloatingActionButton_libraryName = 2131820911;
        public static final int library_FloatingActionButton_libraryVersion = 2131820912;
        public static final int library_FloatingActionButton_libraryWebsite = 2131820913;
        public static final int library_FloatingActionButton_licenseId = 2131820914;
        public static final int library_FloatingActionButton_repositoryLink = 2131820915;
        public static final int library_FontAwesome_author = 2131820916;
        public static final int library_FontAwesome_authorWebsite = 2131820917;
        public static final int library_FontAwesome_isOpenSource = 2131820918;
        public static final int library_FontAwesome_libraryDescription = 2131820919;
        public static final int library_FontAwesome_libraryName = 2131820920;
        public static final int library_FontAwesome_libraryVersion = 2131820921;
        public static final int library_FontAwesome_libraryWebsite = 2131820922;
        public static final int library_FontAwesome_licenseId = 2131820923;
        public static final int library_FontAwesome_repositoryLink = 2131820924;
        public static final int library_FontAwesome_year = 2131820925;
        public static final int sb_facebook_like = 2131821150;
        public static final int sb_google_plus_one = 2131821151;
        public static final int sb_twitter_follow = 2131821152;
    }

    public static final class styleable {
        public static final int[] FloatingActionButton = {2130968706, 2130968707, 2130968724, 2130968891, 2130968908, 2130968909, 2130968910, 2130968911, 2130968912, 2130968913, 2130968914, 2130968915, 2130969377, 2130969399, 2130969549};
        public static final int FloatingActionButton_backgroundTint = 0;
        public static final int FloatingActionButton_backgroundTintMode = 1;
        public static final int FloatingActionButton_borderWidth = 2;
        public static final int FloatingActionButton_elevation = 3;
        public static final int FloatingActionButton_fabCustomSize = 4;
        public static final int FloatingActionButton_fabSize = 5;
        public static final int FloatingActionButton_fab_colorDisabled = 6;
        public static final int FloatingActionButton_fab_colorNormal = 7;
        public static final int FloatingActionButton_fab_colorPressed = 8;
        public static final int FloatingActionButton_fab_colorRipple = 9;
        public static final int FloatingActionButton_fab_shadow = 10;
        public static final int FloatingActionButton_fab_type = 11;
        public static final int FloatingActionButton_pressedTranslationZ = 12;
        public static final int FloatingActionButton_rippleColor = 13;
        public static final int FloatingActionButton_useCompatPadding = 14;
        public static final int[] Iconics = {2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130968962};
        public static final int Iconics_ico_background_color = 0;
        public static final int Iconics_ico_background_contour_color = 1;
        public static final int Iconics_ico_background_contour_width = 2;
        public static final int Iconics_ico_color = 3;
        public static final int Iconics_ico_contour_color = 4;
        public static final int Iconics_ico_contour_width = 5;
        public static final int Iconics_ico_corner_radius = 6;
        public static final int Iconics_ico_icon = 7;
        public static final int Iconics_ico_offset_x = 8;
        public static final int Iconics_ico_offset_y = 9;
        public static final int Iconics_ico_padding = 10;
        public static final int Iconics_ico_size = 11;
        public static final int[] IconicsImageView = {2130968989, 2130968990, 2130968991, 2130969022, 2130969023, 2130969024, 2130969025, 2130969046, 2130969047, 2130969048};
        public static final int IconicsImageView_iiv_background_color = 0;
        public static final int IconicsImageView_iiv_background_contour_color = 1;
        public static final int IconicsImageView_iiv_background_contour_width = 2;
        public static final int IconicsImageView_iiv_color = 3;
        public static final int IconicsImageView_iiv_contour_color = 4;
        public static final int IconicsImageView_iiv_contour_width = 5;
        public static final int IconicsImageView_iiv_corner_radius = 6;
        public static final int IconicsImageView_iiv_icon = 7;
        public static final int IconicsImageView_iiv_padding = 8;
        public static final int IconicsImageView_iiv_size = 9;
        public static final int[] SocialButtons = new int[1];
        public static final int SocialButtons_profile = 0;

        static {
            SocialButtons[0] = 2130969378;
        }
    }
}
