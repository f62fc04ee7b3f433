package app.res;

public class Strings {
    public static final int url_session_token = R.string.url_session_token;
    public static final int checking_session = R.string.checking_session;
    public static final int url_salt = R.string.url_salt;
    public static final int url_change_password = R.string.url_change_password;
    public static final int changing_password = R.string.changing_password;
}
