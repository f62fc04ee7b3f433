package app.res;

/** Resource ids under the names the vault code uses; each points at R. */
public class ResourceIds {

    public static final class Strings extends app.res.Strings {
        public static final int album_more_members = R.string.album_more_members;
        public static final int album_photo_count = R.string.album_photo_count;
        public static final int album_locked = R.string.album_locked;
        public static final int album_access_pending = R.string.album_access_pending;
        public static final int album_new = R.string.album_new;
        public static final int album_add = R.string.album_add;
    }

    public static final class Ids {
        public static final int album_image = R.id.album_image;
        public static final int album_title = R.id.album_title;
        public static final int album_subtitle = R.id.album_subtitle;
        public static final int album_badge = R.id.album_badge;
    }

    public static final class Layouts {
        public static final int photoItem = R.layout.album_item;
        public static final int headerItem = R.layout.album_item;
        public static final int selectItem = R.layout.album_item;
    }

    public static final class DrawableId extends app.res.DrawableId {
        public static final int ownerBadge = R.drawable.badge_owner;
        public static final int memberBadge = R.drawable.badge_member;
        public static final int albumAddIcon = R.drawable.ic_album_add;
        public static final int albumPlaceholder = R.drawable.album_placeholder;
    }

    public static final class Colors {
        public static final int albumAddTint = R.color.album_add_tint;
    }

    public static final class IdRes extends app.res.IdRes {
    }

    public static final class string {
        public static final int error_title = R.string.error_title;
        public static final int download_notification = R.string.download_notification;
        public static final int download_channel_name = R.string.download_channel_name;
        public static final int download_progress_title = R.string.download_progress_title;
        public static final int rotate_progress_message = R.string.rotate_progress_message;
        public static final int wipe_dialog_title = R.string.wipe_dialog_title;
    }

    public static final class id {
        public static final int total_progress_bar = R.id.total_progress_bar;
        public static final int wipe_progress_bar = R.id.wipe_progress_bar;
        public static final int current_file_name = R.id.current_file_name;
        public static final int total_percent = R.id.total_percent;
        public static final int file_count = R.id.file_count;
        public static final int wipe_percent = R.id.wipe_percent;
    }

    public static final class layout {
        public static final int dialog_wipe_progress = R.layout.dialog_wipe_progress;
    }

    public static final class drawable {
        public static final int ic_notification = R.drawable.ic_notification;
    }

    public static final class color {
        public static final int notification_light = R.color.notification_light;
    }
}
