package app.res;

public class Strings {
    public static final int delete_failed_title = R.string.delete_failed_title;
    public static final int delete_failed_message = R.string.delete_failed_message;
    public static final int deleting = R.string.deleting_originals;
    public static final int share_preparing = R.string.share_preparing;
    public static final int share_download_progress = R.string.share_download_progress;
    public static final int share_decrypt_progress = R.string.share_decrypt_progress;
}
