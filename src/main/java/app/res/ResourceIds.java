package app.res;

/** Resource ids under the names the vault code uses; each points at R. */
public class ResourceIds {

    public static final class Strings {
    }

    public static final class Ids {
    }

    public static final class Layouts {
    }

    public static final class DrawableId {
    }

    public static final class Colors {
    }

    public static final class IdRes {
    }

    public static final class string {
        public static final int error_title = R.string.error_title;
        public static final int download_notification = R.string.download_notification;
        public static final int download_channel_name = R.string.download_channel_name;
        public static final int download_progress_title = R.string.download_progress_title;
    }

    public static final class id {
    }

    public static final class layout {
    }

    public static final class drawable {
        public static final int ic_notification = R.drawable.ic_notification;
    }

    public static final class color {
        public static final int notification_light = R.color.notification_light;
    }
}
