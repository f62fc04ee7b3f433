// Stand-in for the engine's permission helper: runtime permission checks for guest apps.
package com.garratec.core.tools.compat;

import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionCompat {
    public static boolean needsRuntimeRequest(int targetSdkVersion) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && targetSdkVersion >= Build.VERSION_CODES.M;
    }

    public static boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
