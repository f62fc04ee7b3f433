package app.res;

public class IdRes {
    public static final int serverKeyPath = R.string.server_key_path;
}
