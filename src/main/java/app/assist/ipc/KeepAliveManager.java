/*
 * Manages keep-alive requests for packages through a remote service, reached by the binder
 * registered under "keepalive", with one process-wide instance. Each public call first obtains the
 * proxy through getRemoteService, which creates a new one when none is cached or the cached binder
 * has died, and then forwards the package name and state. A RemoteException is printed and
 * swallowed.
 */
package app.assist.ipc;

import android.os.RemoteException;

public class KeepAliveManager {
    /**
     * Candidate values for the state argument of keepAlive and releaseKeepAlive, which pass the
     * value on unchanged.
     */
    public static final int STATE_ONE   = 1;
    public static final int STATE_TWO   = 2;
    public static final int STATE_THREE = 3;
    public static final int STATE_FOUR  = 4;

    private static final KeepAliveManager INSTANCE = new KeepAliveManager();
    /**
     * Cached proxy that getRemoteService replaces whenever its binder is no longer alive.
     */
    public IKeepAliveService remoteService;

    public static KeepAliveManager getInstance() {
        return INSTANCE;
    }

    private Object getKeepAliveBinder() {
        return IKeepAliveService.Stub.asInterface(app.core.base.env.service.ServiceLocator.getService("keepalive"));
    }

    // Fetches a new proxy when none is cached or the cached one's binder is no longer alive.
    public IKeepAliveService getRemoteService() {
        IKeepAliveService service = this.remoteService;
        if (service == null || !app.core.base.lang.binder.BinderChecker.isAlive(service)) {
            synchronized(this) {
                this.remoteService = app.core.base.env.service.RemoteProxy.create(IKeepAliveService.class, getKeepAliveBinder());
            }
        }
        return this.remoteService;
    }

    public boolean isAlive(String packageName) {
        try {
            return getInstance().getRemoteService().isKeepAlive(packageName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Reached only after a RemoteException, so a failed call reads the same as "not kept
        // alive".
        return false;
    }

    public void keepAlive(String packageName, int state) {
        try {
            getInstance().getRemoteService().addKeepAlive(packageName, state);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void releaseKeepAlive(String packageName, int state) {
        try {
            getInstance().getRemoteService().removeKeepAlive(packageName, state);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
