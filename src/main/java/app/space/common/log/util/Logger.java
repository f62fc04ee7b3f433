package app.space.common.log.util;

import android.util.Log;

public class Logger {
    public static String makeTag(Class<?> cls) {
        return cls.getSimpleName();
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
