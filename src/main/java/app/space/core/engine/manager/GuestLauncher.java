package app.space.core.engine.manager;

import android.os.RemoteException;

import com.garratec.core.handle.handler.GuestHandle;

import app.space.common.log.util.Logger;

public class GuestLauncher {
    private static final String TAG = Logger.makeTag(GuestLauncher.class);
    private static final GuestLauncher INSTANCE = new GuestLauncher();

    public static GuestLauncher getInstance() {
        return INSTANCE;
    }

    public boolean launchApp(int userId, String packageName, GuestHandle.AppOpenListener listener) {
        try {
            boolean launched = GuestHandle.get().launchApp(userId, packageName, listener);
            Logger.log(TAG, "launchApp: " + packageName + "; userId=" + userId + "; launched=" + launched);
            return launched;
        } catch (RemoteException e) {
            Logger.log(TAG, "launchApp failed: " + e);
            return false;
        }
    }
}
