package app.res;

/** Resource ids under the names the vault code uses; each points at R. */
public class ResourceIds {

    public static final class Strings extends app.res.Strings {
    }

    public static final class Ids {
    }

    public static final class Layouts {
    }

    public static final class DrawableId extends app.res.DrawableId {
    }

    public static final class Colors {
    }

    public static final class IdRes extends app.res.IdRes {
    }

    public static final class string {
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
    }

    public static final class color {
    }
}
