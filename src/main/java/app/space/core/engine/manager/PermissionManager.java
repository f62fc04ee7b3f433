package app.space.core.engine.manager;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import com.garratec.core.handle.handler.GuestHandle;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {
    private static final PermissionManager INSTANCE = new PermissionManager();

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    /**
     * The dangerous permissions the guest app requests.
     */
    public String[] getRuntimePermissions(String packageName) throws PackageManager.NameNotFoundException {
        PackageManager pm = GuestHandle.get().getHostContext().getPackageManager();
        PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
        List<String> result = new ArrayList<>();
        if (info.requestedPermissions != null) {
            for (String permission : info.requestedPermissions) {
                try {
                    PermissionInfo pi = pm.getPermissionInfo(permission, 0);
                    if ((pi.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS) {
                        result.add(permission);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // not a platform permission
                }
            }
        }
        return result.toArray(new String[0]);
    }
}
