package app.res;

public class Strings {
    public static final int url_session_token = R.string.url_session_token;
    public static final int checking_session = R.string.checking_session;
    public static final int url_salt = R.string.url_salt;
    public static final int url_change_password = R.string.url_change_password;
    public static final int changing_password = R.string.changing_password;
    public static final int delete_failed_title = R.string.delete_failed_title;
    public static final int delete_failed_message = R.string.delete_failed_message;
    public static final int deleting = R.string.deleting_originals;
    public static final int share_preparing = R.string.share_preparing;
    public static final int share_download_progress = R.string.share_download_progress;
    public static final int share_decrypt_progress = R.string.share_decrypt_progress;
}
