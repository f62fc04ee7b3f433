package app.core.data.log;

import android.util.Log;

public class Logger {
    public static String getTag(Class<?> clazz) {
        return clazz.getSimpleName();
    }

    public static void d(String tag, Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        Log.d(tag, sb.toString());
    }
}
