package app.space.core.util.log;

import android.util.Log;

public class Logger {
    public static String getTag(Class<?> cls) {
        return cls.getSimpleName();
    }

    public static void debug(String tag, String format, Object... args) {
        Log.d(tag, args.length == 0 ? format : String.format(format, args));
    }
}
