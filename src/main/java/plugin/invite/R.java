package plugin.invite;

public final class R {
    private R() {
    }

    public static final class xml {
        public static int provider_paths= 2131886087;
        private xml() {
        }
    }

}
