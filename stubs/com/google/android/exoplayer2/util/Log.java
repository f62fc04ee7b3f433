// Stand-in for ExoPlayer's com.google.android.exoplayer2.util.Log: hands on to android.util.Log.
package com.google.android.exoplayer2.util;

public final class Log {
    private Log() {
    }

    public static void w(String tag, String message) {
        android.util.Log.w(tag, message);
    }
}
