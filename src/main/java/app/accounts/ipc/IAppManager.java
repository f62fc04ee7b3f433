/*
 * Defines a Binder interface for querying and controlling apps per account: install and remove,
 * stop and kill, enabled, frozen and locked state, listings, and observer registration. A caller
 * gets an implementation through Stub.asInterface. In the same process this returns the local
 * object directly; otherwise it wraps the remote binder in a Proxy. Each Proxy method writes its
 * arguments into a Parcel in a fixed order, sends them under a numbered transaction code and reads
 * back the reply. Stub.onTransact on the receiving side reads the same order and dispatches to a
 * concrete subclass. Both ends must agree on the descriptor token, the code numbers and the
 * argument order, and a Proxy falls back to a process-wide default implementation when a
 * transaction returns false.
 */
package app.accounts.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.ResultReceiver;

import com.garratec.core.parcels.InstallOptions;
import com.garratec.core.parcels.InstalledAppInfo;

import java.util.List;

/**
 * Each method declares RemoteException because, through a Proxy, any call can fail in transport
 * rather than in the called logic.
 */
public interface IAppManager extends IInterface {
    /**
     * Interface token written at the head of every request, checked by enforceInterface on
     * arrival, and used by queryLocalInterface to find an in-process implementation; changing it
     * on one end only makes every call from the other end fail.
     */
    String DESCRIPTOR = "com.garratec.core.mocks.interfaces.IAppManager";

    boolean isInstalledForUser(String packageName, int accountId) throws RemoteException;

    boolean isAppSuspended(String packageName) throws RemoteException;

    boolean isInitialized() throws RemoteException;

    void forceStopApp(String packageName) throws RemoteException;

    boolean isAppRunning(int accountId, String packageName) throws RemoteException;

    int[] getAppUids(String packageName) throws RemoteException;

    InstalledAppInfo getInstalledAppInfo(String packageName, int accountId) throws RemoteException;

    boolean isAppLocked(int accountId, String packageName) throws RemoteException;

    int getAppVersion(String packageName) throws RemoteException;

    List<InstalledAppInfo> getInstalledApps(int accountId) throws RemoteException;

    boolean isAppRegistered(String packageName) throws RemoteException;

    boolean removeAppForUser(int accountId, String packageName) throws RemoteException;

    boolean isAppDisabled(String packageName) throws RemoteException;

    void killApp(String packageName) throws RemoteException;

    int getAppCount() throws RemoteException;

    /**
     * This is the only operation sent one-way by Proxy, so it returns no value and the call can
     * return before the remote side has run; any outcome has to travel back through
     * resultReceiver.
     */
    void installApp(String packageName, InstallOptions options, ResultReceiver resultReceiver) throws RemoteException;

    boolean isAppAllowed(String packageName, int accountId) throws RemoteException;

    /**
     * The observer crosses the process boundary as a binder, so the receiving side holds an object
     * rebuilt from that binder, not the caller's own instance.
     */
    void registerCallback(PackageObserver observer) throws RemoteException;

    void clearAppData(String packageName) throws RemoteException;

    void resetAppState() throws RemoteException;

    void unregisterCallback(PackageObserver observer) throws RemoteException;

    /**
     * Returns the same element type as getInstalledApps, but the receiving side gets both
     * accountId and privacyMode to select by.
     */
    List<InstalledAppInfo> getAppsByFlags(int accountId, int privacyMode) throws RemoteException;

    void setAppEnabled(int accountId, String packageName, boolean enabled) throws RemoteException;

    boolean isAppFrozen(String packageName) throws RemoteException;

    /**
     * No-op implementation: every query returns false, 0 or null and every command does nothing,
     * which makes it usable as the fallback given to setDefaultImpl or as a base that overrides
     * only what a caller needs.
     */
    class DefaultImpl implements IAppManager {
        @Override
        public boolean isInstalledForUser(String packageName, int accountId) throws RemoteException {
            return false;
        }

        @Override
        public boolean isAppSuspended(String packageName) throws RemoteException {
            return false;
        }

        @Override
        public boolean isInitialized() throws RemoteException {
            return false;
        }

        @Override
        public void forceStopApp(String packageName) throws RemoteException {

        }

        @Override
        public boolean isAppRunning(int accountId, String packageName) throws RemoteException {
            return false;
        }

        @Override
        public int[] getAppUids(String packageName) throws RemoteException {
            // Returns null rather than an empty array, so callers of the fallback must treat null
            // as no result.
            return null;
        }

        @Override
        public InstalledAppInfo getInstalledAppInfo(String packageName, int accountId) throws RemoteException {
            // Null here matches the wire encoding, where a 0 marker stands for no info object.
            return null;
        }

        @Override
        public boolean isAppLocked(int accountId, String packageName) throws RemoteException {
            return false;
        }

        @Override
        public int getAppVersion(String packageName) throws RemoteException {
            return 0;
        }

        @Override
        public List<InstalledAppInfo> getInstalledApps(int accountId) throws RemoteException {
            // Null, not an empty list; on the wire a null list also comes back as null through
            // createTypedArrayList.
            return null;
        }

        @Override
        public boolean isAppRegistered(String packageName) throws RemoteException {
            return false;
        }

        @Override
        public boolean removeAppForUser(int accountId, String packageName) throws RemoteException {
            return false;
        }

        @Override
        public boolean isAppDisabled(String packageName) throws RemoteException {
            return false;
        }

        @Override
        public void killApp(String packageName) throws RemoteException {

        }

        @Override
        public int getAppCount() throws RemoteException {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            // A null binder means this object cannot itself be passed across processes; it only
            // serves local callers.
            return null;
        }

        @Override
        public void installApp(String packageName, InstallOptions options, ResultReceiver resultReceiver) throws RemoteException {

        }

        @Override
        public boolean isAppAllowed(String packageName, int accountId) throws RemoteException {
            return false;
        }

        @Override
        public void registerCallback(PackageObserver observer) throws RemoteException {

        }

        @Override
        public void clearAppData(String packageName) throws RemoteException {

        }

        @Override
        public void resetAppState() throws RemoteException {

        }

        @Override
        public void unregisterCallback(PackageObserver observer) throws RemoteException {

        }

        @Override
        public List<InstalledAppInfo> getAppsByFlags(int accountId, int privacyMode) throws RemoteException {
            // Same null convention as getInstalledApps.
            return null;
        }

        @Override
        public void setAppEnabled(int accountId, String packageName, boolean enabled) throws RemoteException {

        }

        @Override
        public boolean isAppFrozen(String packageName) throws RemoteException {
            return false;
        }
    }

    /**
     * Receiving-side base class: a subclass supplies the real methods, and the Binder runtime
     * calls onTransact, which unpacks each request and invokes them.
     */
    abstract class Stub extends Binder implements IAppManager {
        /**
         * Codes start at FIRST_CALL_TRANSACTION and rise by one, in an order unrelated to the
         * method declarations; Proxy and Stub share these constants, so inserting or reordering an
         * entry shifts every later code and breaks any peer built with the old numbering.
         */
        public static final int TRANSACTION_getAppUids = FIRST_CALL_TRANSACTION;
        public static final int TRANSACTION_resetAppState = FIRST_CALL_TRANSACTION + 1;
        public static final int TRANSACTION_clearAppData = FIRST_CALL_TRANSACTION + 2;
        public static final int TRANSACTION_killApp = FIRST_CALL_TRANSACTION + 3;
        public static final int TRANSACTION_isAppRegistered = FIRST_CALL_TRANSACTION + 4;
        public static final int TRANSACTION_getAppVersion = FIRST_CALL_TRANSACTION + 5;
        public static final int TRANSACTION_getInstalledAppInfo = FIRST_CALL_TRANSACTION + 6;
        public static final int TRANSACTION_installApp = FIRST_CALL_TRANSACTION + 7;
        public static final int TRANSACTION_forceStopApp = FIRST_CALL_TRANSACTION + 8;
        public static final int TRANSACTION_removeAppForUser = FIRST_CALL_TRANSACTION + 9;
        public static final int TRANSACTION_setAppEnabled = FIRST_CALL_TRANSACTION + 10;
        public static final int TRANSACTION_isAppRunning = FIRST_CALL_TRANSACTION + 11;
        public static final int TRANSACTION_isAppAllowed = FIRST_CALL_TRANSACTION + 12;
        public static final int TRANSACTION_isAppDisabled = FIRST_CALL_TRANSACTION + 13;
        public static final int TRANSACTION_getInstalledApps = FIRST_CALL_TRANSACTION + 14;
        public static final int TRANSACTION_getAppsByFlags = FIRST_CALL_TRANSACTION + 15;
        public static final int TRANSACTION_getAppCount = FIRST_CALL_TRANSACTION + 16;
        public static final int TRANSACTION_isAppFrozen = FIRST_CALL_TRANSACTION + 17;
        public static final int TRANSACTION_isAppLocked = FIRST_CALL_TRANSACTION + 18;
        public static final int TRANSACTION_unregisterCallback = FIRST_CALL_TRANSACTION + 19;
        public static final int TRANSACTION_registerCallback = FIRST_CALL_TRANSACTION + 20;
        public static final int TRANSACTION_isAppSuspended = FIRST_CALL_TRANSACTION + 21;
        public static final int TRANSACTION_isInitialized = FIRST_CALL_TRANSACTION + 22;
        public static final int TRANSACTION_isInstalledForUser = FIRST_CALL_TRANSACTION + 23;

        /**
         * Registering the descriptor at construction is what lets asInterface find this object
         * locally instead of wrapping it in a Proxy.
         */
        public Stub() {
            // attachInterface stores this object under DESCRIPTOR so queryLocalInterface on the
            // same binder returns it.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Converts a raw binder into the interface: a null binder yields null, a binder owned by
         * this process yields its local implementation with no marshalling, and any other binder
         * is wrapped in a new Proxy.
         */
        public static IAppManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            // queryLocalInterface returns non-null only when the binder lives in this process and
            // was attached with the same descriptor.
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check guards against an object attached under this descriptor that
            // does not implement IAppManager; such a binder falls through to a Proxy.
            if (iInterface != null && iInterface instanceof IAppManager) {
                return (IAppManager) iInterface;
            }

            // A new Proxy is made on every call, so two conversions of the same remote binder give
            // distinct Proxy objects sharing one mRemote.
            return new Proxy(obj);
        }

        /**
         * Reads the static fallback used by every Proxy when a transaction is not handled; null
         * means no fallback is set.
         */
        public static IAppManager getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * One-shot setter: a second call throws once a value is stored, even when the argument is
         * null, while a null argument with nothing stored returns false and leaves the fallback
         * unset.
         */
        public static boolean setDefaultImpl(IAppManager impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }

            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the system query for the descriptor and is answered without
            // a token check in the else branch below.
            if (code != INTERFACE_TRANSACTION) {
                switch (code) {
                    case TRANSACTION_getAppUids: {
                        // Every case first checks the interface token written by Proxy; a request
                        // built for another descriptor is rejected before any argument is read.
                        data.enforceInterface(DESCRIPTOR);
                        String packageName = data.readString();
                        int[] result = getAppUids(packageName);
                        // writeNoException must come before the result, because the proxy's
                        // readException consumes this header first and then reads the value that
                        // follows.
                        reply.writeNoException();
                        reply.writeIntArray(result);
                        return true;
                    }
                    case TRANSACTION_resetAppState: {
                        data.enforceInterface(DESCRIPTOR);
                        // No arguments and no result: the reply carries only the no-exception
                        // header.
                        resetAppState();
                        reply.writeNoException();
                        return true;
                    }
                    case TRANSACTION_clearAppData: {
                        data.enforceInterface(DESCRIPTOR);
                        String packageName = data.readString();
                        // Like killApp and forceStopApp, this case reads one string and returns
                        // only the header.
                        clearAppData(packageName);
                        reply.writeNoException();
                        return true;
                    }
                    case TRANSACTION_killApp: {
                        data.enforceInterface(DESCRIPTOR);
                        String packageName = data.readString();
                        killApp(packageName);
                        reply.writeNoException();
                        return true;
                    }
                    case TRANSACTION_isAppRegistered: {
                        data.enforceInterface(DESCRIPTOR);
                        String packageName = data.readString();
                        boolean result = isAppRegistered(packageName);
                        reply.writeNoException();
                        // Booleans travel as ints; the proxy treats any nonzero value as true, so
                        // writing 1 or 0 is enough.
                        reply.writeInt(result ? 1 : 0);
                        return true;
                    }
                    case TRANSACTION_getAppVersion: {
                        data.enforceInterface(DESCRIPTOR);
                        String packageName = data.readString();
                        int result = getAppVersion(packageName);
                        reply.writeNoException();
                        // The int result is written raw, so a 0 here cannot be told apart from a
                        // real 0 by the caller.
                        reply.writeInt(result);
                        return true;
                    }
                    case TRANSACTION_getInstalledAppInfo: {
                        data.enforceInterface(DESCRIPTOR);
                        String packageName = data.readString();
                        // The string comes before the int here, matching the write order in
                        // Proxy.getInstalledAppInfo; reading them swapped would misparse the
                        // parcel.
                        int accountId = data.readInt();
                        InstalledAppInfo result = getInstalledAppInfo(packageName, accountId);
                        reply.writeNoException();
                        // A leading 1 or 0 marks whether an info object follows, so a null result
                        // is sent as a single 0 and the proxy decodes it back to null.
                        if (result != null) {
                            reply.writeInt(1);
                            // PARCELABLE_WRITE_RETURN_VALUE flags that the object is being written
                            // as a return value rather than as an argument.
                            result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    }
                    // One-way request: arguments are decoded but no reply is written, since Proxy
                    // sends this code with FLAG_ONEWAY and a null reply parcel.
                    case TRANSACTION_installApp: {
                        data.enforceInterface(DESCRIPTOR);
                        String packageName = data.readString();
                        InstallOptions options = null;
                        // Each optional Parcelable is preceded by a 1 or 0 marker; with 0 the
                        // argument stays null and nothing further is read for it.
                        if (data.readInt() != 0) {
                            options = InstallOptions.CREATOR.createFromParcel(data);
                        }
                        ResultReceiver resultReceiver = null;
                        // This marker must be read after the options object is fully consumed,
                        // because both sit back to back in the parcel.
                        if (data.readInt() != 0) {
                            resultReceiver = ResultReceiver.CREATOR.createFromParcel(data);
                        }
                        installApp(packageName, options, resultReceiver);
                        return true;
                    }
                    case TRANSACTION_forceStopApp: {
                        data.enforceInterface(DESCRIPTOR);
                        String packageName = data.readString();
                        forceStopApp(packageName);
                        reply.writeNoException();
                        return true;
                    }
                    case TRANSACTION_removeAppForUser: {
                        data.enforceInterface(DESCRIPTOR);
                        // Account id is read before the package name here, the reverse of
                        // getInstalledAppInfo; each case must mirror its own Proxy method.
                        int accountId = data.readInt();
                        String packageName = data.readString();
                        boolean result = removeAppForUser(accountId, packageName);
                        reply.writeNoException();
                        reply.writeInt(result ? 1 : 0);
                        return true;
                    }
                    case TRANSACTION_setAppEnabled: {
                        data.enforceInterface(DESCRIPTOR);
                        int accountId = data.readInt();
                        String packageName = data.readString();
                        // The third field is a boolean sent as an int, so any nonzero value counts
                        // as enabled.
                        boolean enabled = data.readInt() != 0;
                        setAppEnabled(accountId, packageName, enabled);
                        reply.writeNoException();
                        return true;
                    }
                    case TRANSACTION_isAppRunning: {
                        data.enforceInterface(DESCRIPTOR);
                        int accountId = data.readInt();
                        String packageName = data.readString();
                        boolean result = isAppRunning(accountId, packageName);
                        reply.writeNoException();
                        reply.writeInt(result ? 1 : 0);
                        return true;
                    }
                    case TRANSACTION_isAppAllowed: {
                        data.enforceInterface(DESCRIPTOR);
                        // Package name first, then account id, unlike isAppRunning and
                        // isAppLocked, which take the account id first.
                        String packageName = data.readString();
                        int accountId = data.readInt();
                        boolean result = isAppAllowed(packageName, accountId);
                        reply.writeNoException();
                        reply.writeInt(result ? 1 : 0);
                        return true;
                    }
                    case TRANSACTION_isAppDisabled: {
                        data.enforceInterface(DESCRIPTOR);
                        String packageName = data.readString();
                        boolean result = isAppDisabled(packageName);
                        reply.writeNoException();
                        reply.writeInt(result ? 1 : 0);
                        return true;
                    }
                    case TRANSACTION_getInstalledApps: {
                        data.enforceInterface(DESCRIPTOR);
                        int accountId = data.readInt();
                        List<InstalledAppInfo> result = getInstalledApps(accountId);
                        reply.writeNoException();
                        // writeTypedList writes a length and then each element; a null list is
                        // sent as length -1, which the proxy turns back into null.
                        reply.writeTypedList(result);
                        return true;
                    }
                    case TRANSACTION_getAppsByFlags: {
                        data.enforceInterface(DESCRIPTOR);
                        int accountId = data.readInt();
                        // The second int is passed through unchanged; this code puts no range on
                        // it.
                        int privacyMode = data.readInt();
                        List<InstalledAppInfo> result = getAppsByFlags(accountId, privacyMode);
                        reply.writeNoException();
                        reply.writeTypedList(result);
                        return true;
                    }
                    case TRANSACTION_getAppCount: {
                        data.enforceInterface(DESCRIPTOR);
                        // No arguments are read, only the token checked.
                        int result = getAppCount();
                        reply.writeNoException();
                        reply.writeInt(result);
                        return true;
                    }
                    case TRANSACTION_isAppFrozen: {
                        data.enforceInterface(DESCRIPTOR);
                        String packageName = data.readString();
                        boolean result = isAppFrozen(packageName);
                        reply.writeNoException();
                        reply.writeInt(result ? 1 : 0);
                        return true;
                    }
                    case TRANSACTION_isAppLocked: {
                        data.enforceInterface(DESCRIPTOR);
                        int accountId = data.readInt();
                        String packageName = data.readString();
                        boolean result = isAppLocked(accountId, packageName);
                        reply.writeNoException();
                        reply.writeInt(result ? 1 : 0);
                        return true;
                    }
                    case TRANSACTION_unregisterCallback: {
                        data.enforceInterface(DESCRIPTOR);
                        // The observer arrives as a binder and is turned back into a
                        // PackageObserver through that type's own Stub.asInterface.
                        PackageObserver callback = PackageObserver.Stub.asInterface(data.readStrongBinder());
                        unregisterCallback(callback);
                        reply.writeNoException();
                        return true;
                    }
                    case TRANSACTION_registerCallback: {
                        data.enforceInterface(DESCRIPTOR);
                        // Built the same way as in the unregister case; each request yields its
                        // own object from the binder it carries.
                        PackageObserver callback = PackageObserver.Stub.asInterface(data.readStrongBinder());
                        registerCallback(callback);
                        reply.writeNoException();
                        return true;
                    }
                    case TRANSACTION_isAppSuspended: {
                        data.enforceInterface(DESCRIPTOR);
                        String packageName = data.readString();
                        boolean result = isAppSuspended(packageName);
                        reply.writeNoException();
                        reply.writeInt(result ? 1 : 0);
                        return true;
                    }
                    case TRANSACTION_isInitialized: {
                        data.enforceInterface(DESCRIPTOR);
                        // No arguments are read; the boolean goes back as 1 or 0.
                        boolean result = isInitialized();
                        reply.writeNoException();
                        reply.writeInt(result ? 1 : 0);
                        return true;
                    }
                    case TRANSACTION_isInstalledForUser: {
                        data.enforceInterface(DESCRIPTOR);
                        String packageName = data.readString();
                        // Package name first, then account id, as Proxy.isInstalledForUser writes
                        // them.
                        int accountId = data.readInt();
                        boolean result = isInstalledForUser(packageName, accountId);
                        reply.writeNoException();
                        reply.writeInt(result ? 1 : 0);
                        return true;
                    }
                }
            } else {
                // The reply to the descriptor query is just the token string; returning true marks
                // it handled.
                reply.writeString(DESCRIPTOR);
                return true;
            }

            // Codes not listed, including any from a peer with different numbering, go to
            // Binder.onTransact, which handles the system codes and returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Caller-side implementation: each method packs arguments into a Parcel, sends it through
         * mRemote and decodes the reply in the order Stub wrote it.
         */
        public static class Proxy implements IAppManager {
            /**
             * Static and shared by all Proxy instances; set through Stub.setDefaultImpl and used
             * only when a transaction returns false.
             */
            public static IAppManager sDefaultImpl;
            /**
             * Binder of the remote Stub; every call goes through it and asBinder returns it.
             */
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public boolean isInstalledForUser(String packageName, int accountId) throws RemoteException {
                // Parcels come from a pool and are returned in the finally block, so an exception
                // during marshalling or from readException does not leak them.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeInt(accountId);
                    // Flags 0 make this a synchronous call that blocks until the remote side has
                    // written its reply.
                    boolean _status = mRemote.transact(TRANSACTION_isInstalledForUser, data, reply, 0);
                    // A false status means the remote did not handle the code; with a fallback set
                    // the call is redirected to it, and without one the code goes on to read the
                    // reply anyway.
                    if (!_status && IAppManager.Stub.getDefaultImpl() != null) {
                        return IAppManager.Stub.getDefaultImpl().isInstalledForUser(packageName, accountId);
                    }
                    // readException rethrows any exception the remote side recorded; with the
                    // no-exception header it simply advances to the result.
                    reply.readException();
                    // Decodes the boolean from the int written by Stub: any nonzero value becomes
                    // true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isAppSuspended(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    // Single-string request; the result comes back as a 1 or 0 int.
                    boolean _status = mRemote.transact(TRANSACTION_isAppSuspended, data, reply, 0);
                    if (!_status && IAppManager.Stub.getDefaultImpl() != null) {
                        return IAppManager.Stub.getDefaultImpl().isAppSuspended(packageName);
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isInitialized() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is written, since the method takes no arguments.
                    boolean _status = mRemote.transact(TRANSACTION_isInitialized, data, reply, 0);
                    if (!_status && IAppManager.Stub.getDefaultImpl() != null) {
                        return IAppManager.Stub.getDefaultImpl().isInitialized();
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void forceStopApp(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    // A void call still waits for a reply so remote exceptions reach the caller
                    // through readException.
                    boolean _status = mRemote.transact(TRANSACTION_forceStopApp, data, reply, 0);
                    if (!_status && IAppManager.Stub.getDefaultImpl() != null) {
                        IAppManager.Stub.getDefaultImpl().forceStopApp(packageName);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isAppRunning(int accountId, String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Account id is written before the package name, the order Stub reads for this
                    // code.
                    data.writeInt(accountId);
                    data.writeString(packageName);
                    boolean _status = mRemote.transact(TRANSACTION_isAppRunning, data, reply, 0);
                    if (!_status && IAppManager.Stub.getDefaultImpl() != null) {
                        return IAppManager.Stub.getDefaultImpl().isAppRunning(accountId, packageName);
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int[] getAppUids(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    boolean _status = mRemote.transact(TRANSACTION_getAppUids, data, reply, 0);
                    if (!_status && IAppManager.Stub.getDefaultImpl() != null) {
                        return IAppManager.Stub.getDefaultImpl().getAppUids(packageName);
                    }
                    reply.readException();
                    // createIntArray returns null when the remote sent a null array, so callers
                    // must handle null as well as empty.
                    return reply.createIntArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public InstalledAppInfo getInstalledAppInfo(String packageName, int accountId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // String first, then int, matching the Stub read order for this code.
                    data.writeString(packageName);
                    data.writeInt(accountId);
                    boolean _status = mRemote.transact(TRANSACTION_getInstalledAppInfo, data, reply, 0);
                    if (!_status && IAppManager.Stub.getDefaultImpl() != null) {
                        return IAppManager.Stub.getDefaultImpl().getInstalledAppInfo(packageName, accountId);
                    }
                    reply.readException();
                    // The leading marker decides the result: 0 gives null without reading further,
                    // nonzero decodes an info object from the remaining reply bytes.
                    return reply.readInt() != 0 ? InstalledAppInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isAppLocked(int accountId, String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(accountId);
                    data.writeString(packageName);
                    boolean _status = mRemote.transact(TRANSACTION_isAppLocked, data, reply, 0);
                    if (!_status && IAppManager.Stub.getDefaultImpl() != null) {
                        return IAppManager.Stub.getDefaultImpl().isAppLocked(accountId, packageName);
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getAppVersion(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    boolean _status = mRemote.transact(TRANSACTION_getAppVersion, data, reply, 0);
                    if (!_status && IAppManager.Stub.getDefaultImpl() != null) {
                        return IAppManager.Stub.getDefaultImpl().getAppVersion(packageName);
                    }
                    reply.readException();
                    // The version int is returned as read, with no marker for a missing value.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<InstalledAppInfo> getInstalledApps(int accountId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(accountId);
                    boolean _status = mRemote.transact(TRANSACTION_getInstalledApps, data, reply, 0);
                    if (!_status && IAppManager.Stub.getDefaultImpl() != null) {
                        return IAppManager.Stub.getDefaultImpl().getInstalledApps(accountId);
                    }
                    reply.readException();
                    // Rebuilds the list element by element with the info type's CREATOR; a length
                    // of -1 yields null rather than an empty list.
                    return reply.createTypedArrayList(InstalledAppInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isAppRegistered(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    boolean _status = mRemote.transact(TRANSACTION_isAppRegistered, data, reply, 0);
                    if (!_status && IAppManager.Stub.getDefaultImpl() != null) {
                        return IAppManager.Stub.getDefaultImpl().isAppRegistered(packageName);
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean removeAppForUser(int accountId, String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Account id first, then package name, mirroring the Stub case for this code.
                    data.writeInt(accountId);
                    data.writeString(packageName);
                    boolean _status = mRemote.transact(TRANSACTION_removeAppForUser, data, reply, 0);
                    if (!_status && IAppManager.Stub.getDefaultImpl() != null) {
                        return IAppManager.Stub.getDefaultImpl().removeAppForUser(accountId, packageName);
                    }
                    reply.readException();
                    // The boolean result arrives as an int; nonzero means true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isAppDisabled(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    boolean _status = mRemote.transact(TRANSACTION_isAppDisabled, data, reply, 0);
                    if (!_status && IAppManager.Stub.getDefaultImpl() != null) {
                        return IAppManager.Stub.getDefaultImpl().isAppDisabled(packageName);
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void killApp(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    // Like forceStopApp, this blocks until the remote side finishes and returns
                    // only the no-exception header.
                    boolean _status = mRemote.transact(TRANSACTION_killApp, data, reply, 0);
                    if (!_status && IAppManager.Stub.getDefaultImpl() != null) {
                        IAppManager.Stub.getDefaultImpl().killApp(packageName);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getAppCount() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Token only; the count is read back as a raw int.
                    boolean _status = mRemote.transact(TRANSACTION_getAppCount, data, reply, 0);
                    if (!_status && IAppManager.Stub.getDefaultImpl() != null) {
                        return IAppManager.Stub.getDefaultImpl().getAppCount();
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, so passing this proxy to another process forwards the
                // original service binder rather than a new one.
                return mRemote;
            }

            @Override
            public void installApp(String packageName, InstallOptions options, ResultReceiver resultReceiver) throws RemoteException {
                // Only a request parcel is obtained, because this one-way call has no reply to
                // read.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    // Each optional argument gets a 1 or 0 marker so the receiving side knows
                    // whether an object follows; e.g. a null options with a non-null receiver
                    // writes 0, then 1 and the receiver.
                    if (options != null) {
                        data.writeInt(1);
                        options.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (resultReceiver != null) {
                        data.writeInt(1);
                        resultReceiver.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // FLAG_ONEWAY with a null reply makes transact return without waiting, so
                    // exceptions thrown by the remote implementation are not reported back to this
                    // caller.
                    boolean _status = mRemote.transact(TRANSACTION_installApp, data, null, IBinder.FLAG_ONEWAY);
                    // The fallback still applies when the one-way send is not accepted.
                    if (!_status && IAppManager.Stub.getDefaultImpl() != null) {
                        IAppManager.Stub.getDefaultImpl().installApp(packageName, options, resultReceiver);
                        return;
                    }
                } finally {
                    data.recycle();
                }
            }

            @Override
            public boolean isAppAllowed(String packageName, int accountId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeInt(accountId);
                    boolean _status = mRemote.transact(TRANSACTION_isAppAllowed, data, reply, 0);
                    if (!_status && IAppManager.Stub.getDefaultImpl() != null) {
                        return IAppManager.Stub.getDefaultImpl().isAppAllowed(packageName, accountId);
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerCallback(PackageObserver observer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The observer is sent as its binder; a null observer is written as a null
                    // binder.
                    data.writeStrongBinder(observer != null ? observer.asBinder() : null);
                    boolean _status = mRemote.transact(TRANSACTION_registerCallback, data, reply, 0);
                    if (!_status && IAppManager.Stub.getDefaultImpl() != null) {
                        IAppManager.Stub.getDefaultImpl().registerCallback(observer);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void clearAppData(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    // Void request with a string argument; it waits for the reply header like the
                    // other synchronous calls.
                    boolean _status = mRemote.transact(TRANSACTION_clearAppData, data, reply, 0);
                    if (!_status && IAppManager.Stub.getDefaultImpl() != null) {
                        IAppManager.Stub.getDefaultImpl().clearAppData(packageName);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Returns the same token this proxy writes at the head of each request.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void resetAppState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Takes no arguments; the call blocks until the remote side confirms with the
                    // no-exception header.
                    boolean _status = mRemote.transact(TRANSACTION_resetAppState, data, reply, 0);
                    if (!_status && IAppManager.Stub.getDefaultImpl() != null) {
                        IAppManager.Stub.getDefaultImpl().resetAppState();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterCallback(PackageObserver observer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Unregistering sends the same binder as registering, so the receiving side
                    // can only match the two through the binder they carry.
                    data.writeStrongBinder(observer != null ? observer.asBinder() : null);
                    boolean _status = mRemote.transact(TRANSACTION_unregisterCallback, data, reply, 0);
                    if (!_status && IAppManager.Stub.getDefaultImpl() != null) {
                        IAppManager.Stub.getDefaultImpl().unregisterCallback(observer);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<InstalledAppInfo> getAppsByFlags(int accountId, int privacyMode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(accountId);
                    // Two ints in a fixed order: account id, then privacyMode, the order Stub
                    // reads them.
                    data.writeInt(privacyMode);
                    boolean _status = mRemote.transact(TRANSACTION_getAppsByFlags, data, reply, 0);
                    if (!_status && IAppManager.Stub.getDefaultImpl() != null) {
                        return IAppManager.Stub.getDefaultImpl().getAppsByFlags(accountId, privacyMode);
                    }
                    reply.readException();
                    return reply.createTypedArrayList(InstalledAppInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setAppEnabled(int accountId, String packageName, boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(accountId);
                    data.writeString(packageName);
                    // The boolean goes as 1 or 0 after the package name, completing the
                    // three-field layout Stub expects for this code.
                    data.writeInt(enabled ? 1 : 0);
                    boolean _status = mRemote.transact(TRANSACTION_setAppEnabled, data, reply, 0);
                    if (!_status && IAppManager.Stub.getDefaultImpl() != null) {
                        IAppManager.Stub.getDefaultImpl().setAppEnabled(accountId, packageName, enabled);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isAppFrozen(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    // Single-string request sent synchronously; the remote answer decides the
                    // result unless the fallback applies.
                    boolean _status = mRemote.transact(TRANSACTION_isAppFrozen, data, reply, 0);
                    if (!_status && IAppManager.Stub.getDefaultImpl() != null) {
                        return IAppManager.Stub.getDefaultImpl().isAppFrozen(packageName);
                    }
                    reply.readException();
                    // Any nonzero int from the remote counts as frozen.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
