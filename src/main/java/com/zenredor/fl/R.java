package com.zenredor.fl;

public final class R {
    private R() {}
    public static final class string {
        public static int app_name = 2131623965;
        public static int gcm_defaultSenderId = 2131624012;
        public static int google_api_key = 2131624014;
        public static int google_app_id = 2131624015;
        public static int google_crash_reporting_api_key = 2131624016;
        public static int google_storage_bucket = 2131624017;
        public static int hmw_fb_login_protocol_scheme = 2131624018;
        public static int hmw_google_app_id = 2131624020;
        public static int project_id = 2131624120;

        private string() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131492864;
        public static int ic_launcher_adaptive_back = 2131492865;
        public static int ic_launcher_adaptive_fore = 2131492866;

        private mipmap() {}
    }
}
