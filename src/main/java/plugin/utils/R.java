package plugin.utils;

public final class R {
    public static final class mipmap {
        public static int new_noti_icon = 0x7f0d0004;
        private mipmap() {}
    }
    public static final class color {
        public static int notificationColorAccent = 0x7f0500cf;
        private color() {}
    }
    public static final class xml {
        public static int network_security_config = 0x7f120006;
        public static int provider_paths = 0x7f120007;
        public static int myprovider_paths = 0x7f120005;
        private xml() {}
    }
    private R() {}
}
