package com.gd.lib.common;

public final class R {
    public static final class anim {
        public static final int inner_rotate = 2130968576;
        public static final int outer_rotate = 2130968577;
        public static final int splash_loading = 2130968578;
    }

    public static final class drawable {
        public static final int androidguy = 2130837504;
        public static final int gopro = 2130837541;
        public static final int ic_menu_back = 2130837547;
        public static final int ic_menu_emoticons = 2130837548;
        public static final int ic_menu_help = 2130837549;
        public static final int ic_menu_mark = 2130837551;
        public static final int ic_menu_preferences = 2130837553;
        public static final int ic_menu_send = 2130837554;
        public static final int ic_menu_share = 2130837555;
        public static final int ic_menu_star = 2130837556;
        public static final int inner_circle = 2130837566;
        public static final int loading = 2130837573;
        public static final int outer_circle = 2130837575;
    }

    public static final class string {
        public static final int developer_mail = 2131165232;
        public static final int exit_text = 2131165233;
        public static final int menu_feedback = 2131165230;
        public static final int menu_main = 2131165229;
        public static final int menu_share = 2131165231;
    }

    public static final class style {
        public static final int BlueButton = 2131230728;
        public static final int CancelButton = 2131230726;
        public static final int OkButton = 2131230727;
        public static final int SplashScreen = 2131230725;
    }
}
