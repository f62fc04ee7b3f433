// Stand-in for the Mobile Ads SDK's internal logger zzciz: logs the error.
package com.google.android.gms.internal.ads;

public final class zzciz {
    private zzciz() {
    }

    public static void zzh(String message, Throwable cause) {
        android.util.Log.e("Ads", message, cause);
    }
}
