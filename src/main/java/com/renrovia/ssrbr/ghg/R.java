package com.renrovia.ssrbr.ghg;

public final class R {

    public static final class color {
        public static int colorAccent = 2131034176;
        public static int colorAliceBlue = 2131034177;
        public static int colorDark = 2131034178;
        public static int colorPrimary = 2131034179;
        public static int colorPrimaryDark = 2131034180;
        public static int colorWhite = 2131034181;
        public static int color_wa_push_notification = 2131034182;

        private color() {
        }
    }

    public static final class drawable {
        public static int bg = 2131165391;
        public static int btn_start = 2131165400;
        public static int ic_launcher_hg = 2131165467;
        public static int ic_wa_push_notification = 2131165479;

        private drawable() {
        }
    }

    public static final class id {
        public static int MyLayout = 2131230726;
        public static int SplashLayout = 2131230733;
        public static int frameLayout2 = 2131231289;
        public static int imageView = 2131231325;
        public static int snow = 2131231610;
        public static int webview = 2131232129;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main_hg = 2131427356;
        public static int activity_splash_hg = 2131427357;

        private layout() {
        }
    }

    public static final class string {
        public static int app_name = 2131820680;
        public static int wa_custom_tab_scheme = 2131821052;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131886091;
        public static int AppTheme_Translucent = 2131886092;

        private style() {
        }
    }

    public static final class xml {
        public static int network_security_config = 2132017155;

        private xml() {
        }
    }

    private R() {
    }
}
