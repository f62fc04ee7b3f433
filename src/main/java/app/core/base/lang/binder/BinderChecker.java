package app.core.base.lang.binder;

import android.os.IInterface;

public class BinderChecker {
    public static boolean isAlive(IInterface service) {
        return service.asBinder().isBinderAlive();
    }
}
