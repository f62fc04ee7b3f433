/*
 * Carries notification queries and changes between processes over Binder through one interface
 * with two sides. A caller gets an INotificationManager from Stub.asInterface: a Stub in the same
 * process is returned directly, and otherwise a Proxy writes the interface token, the arguments
 * and a fixed transaction code into a Parcel. On the receiving side, Stub.onTransact checks the
 * token, reads the arguments back in the same order and calls the method a subclass implements. It
 * then writes a no-exception marker and any result. If a transaction goes unhandled, the proxy
 * uses a process-wide fallback, which setDefaultImpl can set only once.
 */
package app.accounts.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import app.assist.ipc.NotificationCallback;

public interface INotificationManager extends IInterface {
    /**
     * Token written at the head of every request and checked by enforceInterface on receipt, so
     * both sides must hold the same string or the call is rejected. It is also the key passed to
     * attachInterface and queryLocalInterface, and the answer to INTERFACE_TRANSACTION.
     */
    String DESCRIPTOR = "com.garratec.core.mocks.interfaces.INotificationManager";

    /**
     * Receiving side: a subclass supplies the interface methods, and incoming transactions reach
     * them through onTransact. Because the Stub is itself the Binder, asInterface returns it
     * without a Proxy when caller and Stub share a process.
     */
    public abstract class Stub extends Binder implements INotificationManager {
        /**
         * Wire codes for the methods, 1 through 16 with no value repeated. Proxy and onTransact
         * must agree on each one, because a request is routed by the code alone.
         */
        public static final int TRANSACTION_canShowBadge = 9;
        public static final int TRANSACTION_cancelNotification = 6;
        public static final int TRANSACTION_deleteChannel = 10;
        public static final int TRANSACTION_getChannelGroup = 15;
        public static final int TRANSACTION_getNotificationData = 16;
        public static final int TRANSACTION_getNotificationExtras = 12;
        public static final int TRANSACTION_getNotificationId = 1;
        public static final int TRANSACTION_getNotificationKey = 13;
        public static final int TRANSACTION_getNotificationTag = 14;
        public static final int TRANSACTION_getNotificationText = 2;
        public static final int TRANSACTION_hasPermission = 11;
        public static final int TRANSACTION_isNotificationBlocked = 3;
        public static final int TRANSACTION_postNotification = 7;
        public static final int TRANSACTION_registerListener = 8;
        public static final int TRANSACTION_setNotificationsEnabled = 4;
        public static final int TRANSACTION_updateNotification = 5;

        /**
         * Calling side for a Binder in another process. Each method writes the token and its
         * arguments, transacts with flags 0 so the caller blocks until the reply arrives, and then
         * reads the reply in the order the Stub wrote it.
         */
        public static class Proxy implements INotificationManager {
            /**
             * Remote Binder that every call goes through; asBinder also returns it.
             */
            private IBinder mRemote;
            /**
             * Fallback shared by every Proxy in the process. Stub.getDefaultImpl reads it and only
             * Stub.setDefaultImpl writes it. A call uses it only when transact returns false.
             */
            public static INotificationManager sDefaultImpl;
            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Returns the same token that each request starts with.
             */
            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public int getNotificationId(int userId, String packageName, String notificationTag, int notificationId) throws RemoteException {
                // Both parcels come from the shared pool, and the finally block returns them on
                // every path, including when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int id;
                try {
                    // Token first, then the arguments in exactly the order onTransact reads them:
                    // int, string, string, int.
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(userId);
                    data.writeString(packageName);
                    data.writeString(notificationTag);
                    data.writeInt(notificationId);
                    // transact returns true when the remote handled the code. If it returns true,
                    // or if no fallback is set, the reply is read. The whole call goes to the
                    // fallback only when transact returns false and a fallback exists.
                    if (this.mRemote.transact(Stub.TRANSACTION_getNotificationId, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        // readException throws if the receiver wrote an exception where the
                        // no-exception marker should be, so the result is read only after a
                        // successful call.
                        reply.readException();
                        // Result follows the marker as a single int, matching onTransact's
                        // writeInt(id).
                        id = reply.readInt();
                    } else {
                        // Fallback gets the original arguments, and the reply parcel is left
                        // unread.
                        id = Stub.getDefaultImpl().getNotificationId(userId, packageName, notificationTag, notificationId);
                    }
                    return id;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getNotificationText(int userId, String packageName, String notificationTag, int notificationId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String returnValue;
                try {
                    // Same layout as getNotificationId: token, then int, string, string, int. Only
                    // the transaction code selects the other method.
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(userId);
                    data.writeString(packageName);
                    data.writeString(notificationTag);
                    data.writeInt(notificationId);
                    if (this.mRemote.transact(TRANSACTION_getNotificationText, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // Result may be null, since Parcel strings can carry null.
                        returnValue = reply.readString();
                    } else {
                        returnValue = Stub.getDefaultImpl().getNotificationText(userId, packageName, notificationTag, notificationId);
                    }
                    return returnValue;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isNotificationBlocked(String packageName, int notificationId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Starting value false is replaced on both branches before it is returned.
                boolean result = false;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeInt(notificationId);
                    if (this.mRemote.transact(TRANSACTION_isNotificationBlocked, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // Booleans travel as ints, and any non-zero value reads as true.
                        result = reply.readInt() != 0;
                    } else {
                        result = Stub.getDefaultImpl().isNotificationBlocked(packageName, notificationId);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setNotificationsEnabled(String packageName, boolean enabled, int notificationId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(packageName);
                    // Boolean sent as 1 or 0 between the package name and the id. onTransact
                    // decodes it with != 0 from this same slot.
                    data.writeInt(enabled ? 1 : 0);
                    data.writeInt(notificationId);
                    if (this.mRemote.transact(TRANSACTION_setNotificationsEnabled, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        // No result is read, but readException is still needed so that an
                        // exception raised on the receiving side is thrown here.
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().setNotificationsEnabled(packageName, enabled, notificationId);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateNotification(int userId, String packageName, String notificationTag, int notificationId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // User id goes first, as in getNotificationId, and onTransact reads the same
                    // int, string, string, int order.
                    data.writeInt(userId);
                    data.writeString(packageName);
                    data.writeString(notificationTag);
                    data.writeInt(notificationId);
                    if (this.mRemote.transact(TRANSACTION_updateNotification, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().updateNotification(userId, packageName, notificationTag, notificationId);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cancelNotification(String packageName, int notificationId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Two values only, a string then an int, matching isNotificationBlocked's
                    // layout under a different code.
                    data.writeString(packageName);
                    data.writeInt(notificationId);
                    if (this.mRemote.transact(TRANSACTION_cancelNotification, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().cancelNotification(packageName, notificationId);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void postNotification(String packageName, String notificationTag, int notificationId, int userId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Order here is string, string, int, int with the user id last, unlike
                    // getNotificationId and updateNotification, which send it first. onTransact
                    // reads this same order.
                    data.writeString(packageName);
                    data.writeString(notificationTag);
                    data.writeInt(notificationId);
                    data.writeInt(userId);
                    // Same branch rule as every other method: the fallback is used only when
                    // transact returns false and a fallback is set.
                    if (this.mRemote.transact(TRANSACTION_postNotification, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().postNotification(packageName, notificationTag, notificationId, userId);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerListener(NotificationCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Only the callback's Binder is written. A null callback is sent as a null
                    // Binder, and the receiver passes the Binder it reads to
                    // NotificationCallback.Stub.asInterface.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    if (this.mRemote.transact(TRANSACTION_registerListener, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().registerListener(callback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean canShowBadge(String str, String str2, int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Sends str, str2 and i in that order. The reply int becomes true when it is
                    // non-zero.
                    data.writeString(str);
                    data.writeString(str2);
                    data.writeInt(i);
                    if (this.mRemote.transact(TRANSACTION_canShowBadge, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        result = reply.readInt() != 0;
                    } else {
                        result = Stub.getDefaultImpl().canShowBadge(str, str2, i);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean deleteChannel(String pkg, String channelId, int userId) throws RemoteException {
                // result starts false and is set true only for a non-zero reply, which gives the
                // same value as readInt() != 0.
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // pkg, channelId, userId use the same string, string, int layout as
                    // canShowBadge and hasPermission.
                    data.writeString(pkg);
                    data.writeString(channelId);
                    data.writeInt(userId);
                    if (this.mRemote.transact(TRANSACTION_deleteChannel, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            result = true;
                        }
                    } else {
                        result = Stub.getDefaultImpl().deleteChannel(pkg, channelId, userId);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean hasPermission(String pkg, String permission, int userId) throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Checked by the receiving implementation; this side only carries the strings
                    // and user id and reports the int it gets back.
                    data.writeString(pkg);
                    data.writeString(permission);
                    data.writeInt(userId);
                    if (this.mRemote.transact(TRANSACTION_hasPermission, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            result = true;
                        }
                    } else {
                        result = Stub.getDefaultImpl().hasPermission(pkg, permission, userId);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getNotificationExtras(String packageName, String notificationTag, int notificationId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String returnValue;
                try {
                    // Same string, string, int layout as getNotificationKey, getNotificationTag
                    // and getNotificationData. The code is the only thing that tells them apart on
                    // the wire.
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeString(notificationTag);
                    data.writeInt(notificationId);
                    if (this.mRemote.transact(TRANSACTION_getNotificationExtras, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // Reply string may be null and is returned unchanged.
                        returnValue = reply.readString();
                    } else {
                        returnValue = Stub.getDefaultImpl().getNotificationExtras(packageName, notificationTag, notificationId);
                    }
                    return returnValue;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getNotificationKey(String packageName, String notificationTag, int notificationId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String returnValue;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeString(notificationTag);
                    data.writeInt(notificationId);
                    // Uses code 13; the reply carries one string after the marker.
                    if (this.mRemote.transact(TRANSACTION_getNotificationKey, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        returnValue = reply.readString();
                    } else {
                        returnValue = Stub.getDefaultImpl().getNotificationKey(packageName, notificationTag, notificationId);
                    }
                    return returnValue;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getNotificationTag(String packageName, String notificationTag, int notificationId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String returnValue;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeString(notificationTag);
                    data.writeInt(notificationId);
                    // Sends notificationTag as an argument and returns the string the receiver
                    // writes back for code 14.
                    if (this.mRemote.transact(TRANSACTION_getNotificationTag, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        returnValue = reply.readString();
                    } else {
                        returnValue = Stub.getDefaultImpl().getNotificationTag(packageName, notificationTag, notificationId);
                    }
                    return returnValue;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getChannelGroup(String pkg, String channelId, int userId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String returnValue;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(pkg);
                    data.writeString(channelId);
                    data.writeInt(userId);
                    // Uses code 15 with the same pkg, channelId, userId layout as deleteChannel.
                    if (this.mRemote.transact(TRANSACTION_getChannelGroup, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        returnValue = reply.readString();
                    } else {
                        returnValue = Stub.getDefaultImpl().getChannelGroup(pkg, channelId, userId);
                    }
                    return returnValue;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getNotificationData(String packageName, String notificationTag, int notificationId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String returnValue;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeString(notificationTag);
                    data.writeInt(notificationId);
                    // Code 16, the highest; the reply carries one string after the marker.
                    if (this.mRemote.transact(TRANSACTION_getNotificationData, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        returnValue = reply.readString();
                    } else {
                        returnValue = Stub.getDefaultImpl().getNotificationData(packageName, notificationTag, notificationId);
                    }
                    return returnValue;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            // attachInterface registers this object under the token. That registration is what
            // lets queryLocalInterface in asInterface find it within the same process.
            attachInterface(this, Stub.DESCRIPTOR);
        }

        /**
         * A null Binder gives null. If the Binder holds a local object of this type under the
         * token, that object is returned and calls skip parceling. Any other Binder is wrapped in
         * a new Proxy on each call.
         */
        public static INotificationManager asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(Stub.DESCRIPTOR);
            // instanceof makes sure a local object registered under this token really implements
            // the interface before the cast.
            if (queryLocalInterface != null && (queryLocalInterface instanceof INotificationManager)) {
                return (INotificationManager) queryLocalInterface;
            }
            return new Stub.Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            // Stub is its own Binder, so no wrapping is needed.
            return this;
        }

        public static INotificationManager getDefaultImpl() {
            // Null until setDefaultImpl stores a non-null value.
            return Stub.Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(INotificationManager impl) {
            // Once a non-null value has been stored, any further call throws
            // IllegalStateException, even with the same object.
            if (Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            // Null stores nothing and returns false, so a later non-null call can still succeed.
            if (impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION, inherited from IBinder, asks for the token. It is
                // answered with the token alone, and no data is read.
                case INTERFACE_TRANSACTION:
                    reply.writeString(Stub.DESCRIPTOR);
                    return true;
                default:
                    // Shared by the four boolean cases, each of which writes it as 1 or 0.
                    boolean result;
                    switch (code) {
                        case TRANSACTION_getNotificationId:
                            // enforceInterface rejects a request with a different token before any
                            // argument is read.
                            data.enforceInterface(Stub.DESCRIPTOR);
                            // Java evaluates arguments left to right, so the reads happen in the
                            // written order: int, string, string, int. If this order and the
                            // Proxy's writes differ, every value read after the mismatch shifts.
                            int id = getNotificationId(data.readInt(), data.readString(), data.readString(), data.readInt());
                            // Marker must come before the result, because the Proxy calls
                            // readException before it reads the value.
                            reply.writeNoException();
                            reply.writeInt(id);
                            return true;
                        case TRANSACTION_getNotificationText:
                            data.enforceInterface(Stub.DESCRIPTOR);
                            String text = getNotificationText(data.readInt(), data.readString(), data.readString(), data.readInt());
                            reply.writeNoException();
                            reply.writeString(text);
                            return true;
                        case TRANSACTION_isNotificationBlocked:
                            data.enforceInterface(Stub.DESCRIPTOR);
                            // Reads a string then an int, the two values isNotificationBlocked's
                            // proxy wrote.
                            result = isNotificationBlocked(data.readString(), data.readInt());
                            reply.writeNoException();
                            reply.writeInt(result ? 1 : 0);
                            return true;
                        case TRANSACTION_setNotificationsEnabled:
                            data.enforceInterface(Stub.DESCRIPTOR);
                            // Middle int is the boolean the Proxy wrote as 1 or 0.
                            setNotificationsEnabled(data.readString(), data.readInt() != 0, data.readInt());
                            reply.writeNoException();
                            return true;
                        case TRANSACTION_updateNotification:
                            data.enforceInterface(Stub.DESCRIPTOR);
                            // No result follows the marker, and the Proxy reads none.
                            updateNotification(data.readInt(), data.readString(), data.readString(), data.readInt());
                            reply.writeNoException();
                            return true;
                        case TRANSACTION_cancelNotification:
                            data.enforceInterface(Stub.DESCRIPTOR);
                            // Same string, int layout as isNotificationBlocked, told apart by the
                            // code only.
                            cancelNotification(data.readString(), data.readInt());
                            reply.writeNoException();
                            return true;
                        case TRANSACTION_postNotification:
                            data.enforceInterface(Stub.DESCRIPTOR);
                            // String, string, int, int matches the postNotification proxy's write
                            // order.
                            postNotification(data.readString(), data.readString(), data.readInt(), data.readInt());
                            reply.writeNoException();
                            return true;
                        case TRANSACTION_registerListener:
                            data.enforceInterface(Stub.DESCRIPTOR);
                            // Turns the received Binder back into a callback interface before it
                            // is handed to registerListener.
                            registerListener(NotificationCallback.Stub.asInterface(data.readStrongBinder()));
                            reply.writeNoException();
                            return true;
                        case TRANSACTION_canShowBadge:
                            data.enforceInterface(Stub.DESCRIPTOR);
                            // Three reads in str, str2, i order; the boolean result goes back as 1
                            // or 0.
                            result = canShowBadge(data.readString(), data.readString(), data.readInt());
                            reply.writeNoException();
                            reply.writeInt(result ? 1 : 0);
                            return true;
                        case TRANSACTION_deleteChannel:
                            data.enforceInterface(Stub.DESCRIPTOR);
                            // Reads pkg, channelId, userId and replies with 1 when the channel
                            // method returns true.
                            result = deleteChannel(data.readString(), data.readString(), data.readInt());
                            reply.writeNoException();
                            reply.writeInt(result ? 1 : 0);
                            return true;
                        case TRANSACTION_hasPermission:
                            data.enforceInterface(Stub.DESCRIPTOR);
                            // Same three-value layout; only the code separates this case from
                            // canShowBadge and deleteChannel.
                            result = hasPermission(data.readString(), data.readString(), data.readInt());
                            reply.writeNoException();
                            reply.writeInt(result ? 1 : 0);
                            return true;
                        case TRANSACTION_getNotificationExtras:
                            data.enforceInterface(Stub.DESCRIPTOR);
                            // The five string getters below each read string, string, int and
                            // write one string, which may be null, after the marker.
                            String extras = getNotificationExtras(data.readString(), data.readString(), data.readInt());
                            reply.writeNoException();
                            reply.writeString(extras);
                            return true;
                        case TRANSACTION_getNotificationKey:
                            data.enforceInterface(Stub.DESCRIPTOR);
                            String key = getNotificationKey(data.readString(), data.readString(), data.readInt());
                            reply.writeNoException();
                            reply.writeString(key);
                            return true;
                        case TRANSACTION_getNotificationTag:
                            data.enforceInterface(Stub.DESCRIPTOR);
                            String tag = getNotificationTag(data.readString(), data.readString(), data.readInt());
                            reply.writeNoException();
                            reply.writeString(tag);
                            return true;
                        case TRANSACTION_getChannelGroup:
                            data.enforceInterface(Stub.DESCRIPTOR);
                            // Layout matches getChannelGroup's proxy: pkg, channelId, userId.
                            String group = getChannelGroup(data.readString(), data.readString(), data.readInt());
                            reply.writeNoException();
                            reply.writeString(group);
                            return true;
                        case TRANSACTION_getNotificationData:
                            data.enforceInterface(Stub.DESCRIPTOR);
                            String notificationData = getNotificationData(data.readString(), data.readString(), data.readInt());
                            reply.writeNoException();
                            reply.writeString(notificationData);
                            return true;
                        default:
                            // Codes outside 1 to 16 go to Binder's own handling, which returns
                            // false for codes it does not know. A Proxy then sees transact return
                            // false.
                            return super.onTransact(code, data, reply, flags);
                    }
            }
        }
    }

    /**
     * Code 9. Over the wire, any non-zero reply int reads as true.
     */
    boolean canShowBadge(String str, String str2, int i) throws RemoteException;

    void cancelNotification(String packageName, int notificationId) throws RemoteException;

    /**
     * Code 10; reply decoded as non-zero means true.
     */
    boolean deleteChannel(String pkg, String channelId, int userId) throws RemoteException;

    String getChannelGroup(String pkg, String channelId, int userId) throws RemoteException;

    String getNotificationData(String packageName, String notificationTag, int notificationId) throws RemoteException;

    String getNotificationExtras(String packageName, String notificationTag, int notificationId) throws RemoteException;

    /**
     * Only method here that returns an int. It travels as one int after the marker.
     */
    int getNotificationId(int userId, String packageName, String notificationTag, int notificationId) throws RemoteException;

    String getNotificationKey(String packageName, String notificationTag, int notificationId) throws RemoteException;

    String getNotificationTag(String packageName, String notificationTag, int notificationId) throws RemoteException;

    String getNotificationText(int userId, String packageName, String notificationTag, int notificationId) throws RemoteException;

    boolean hasPermission(String pkg, String permission, int userId) throws RemoteException;

    boolean isNotificationBlocked(String packageName, int notificationId) throws RemoteException;

    /**
     * Proxy and Stub move the four values in this order: two strings, then two ints.
     */
    void postNotification(String pkg, String channelId, int notificationId, int userId) throws RemoteException;

    /**
     * Only the callback's Binder crosses the process boundary.
     */
    void registerListener(NotificationCallback callback) throws RemoteException;

    /**
     * The boolean is sent as an int, 1 or 0.
     */
    void setNotificationsEnabled(String packageName, boolean enabled, int notificationId) throws RemoteException;

    void updateNotification(int userId, String packageName, String notificationTag, int notificationId) throws RemoteException;

    // No-op implementation returning default values.
    class Default implements INotificationManager {
        /**
         * A non-null instance, so it can be passed to setDefaultImpl. After that, calls the remote
         * leaves unhandled return these values.
         */
        @Override
        public boolean canShowBadge(String str, String str2, int i) throws RemoteException {
            // Every boolean query here answers false.
            return false;
        }

        @Override
        public void cancelNotification(String packageName, int notificationId) throws RemoteException {}

        @Override
        public boolean deleteChannel(String pkg, String channelId, int userId) throws RemoteException {
            return false;
        }

        @Override
        public String getChannelGroup(String pkg, String channelId, int userId) throws RemoteException {
            // String getters all give null.
            return null;
        }

        @Override
        public String getNotificationData(String packageName, String notificationTag, int notificationId) throws RemoteException {
            return null;
        }

        @Override
        public String getNotificationExtras(String packageName, String notificationTag, int notificationId) throws RemoteException {
            return null;
        }

        @Override
        public int getNotificationId(int userId, String packageName, String notificationTag, int notificationId) throws RemoteException {
            // Id query gives 0.
            return 0;
        }

        @Override
        public String getNotificationKey(String packageName, String notificationTag, int notificationId) throws RemoteException {
            return null;
        }

        @Override
        public String getNotificationTag(String packageName, String notificationTag, int notificationId) throws RemoteException {
            return null;
        }

        @Override
        public String getNotificationText(int userId, String packageName, String notificationTag, int notificationId) throws RemoteException {
            return null;
        }

        @Override
        public boolean hasPermission(String pkg, String permission, int userId) throws RemoteException {
            return false;
        }

        @Override
        public boolean isNotificationBlocked(String packageName, int notificationId) throws RemoteException {
            return false;
        }

        @Override
        public void postNotification(String pkg, String channelId, int notificationId, int userId) throws RemoteException {}

        @Override
        public void registerListener(NotificationCallback callback) throws RemoteException {}

        @Override
        public void setNotificationsEnabled(String packageName, boolean enabled, int notificationId) throws RemoteException {}

        @Override
        public void updateNotification(int userId, String packageName, String notificationTag, int notificationId) throws RemoteException {}

        @Override
        public IBinder asBinder() {
            // No Binder backs this object, so it returns null.
            return null;
        }
    }
}
