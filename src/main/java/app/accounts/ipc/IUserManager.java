/*
 * Defines a cross-process user-management contract over Android Binder and both ends of its wire
 * protocol. A client obtains an IUserManager from an IBinder through Stub.asInterface, which
 * returns the local object in the same process and otherwise wraps the binder in a Proxy. Each
 * Proxy method writes the interface token and its arguments into a Parcel and sends them under a
 * fixed transaction code. The service's Stub.onTransact reads them back in the same order, calls
 * the real implementation, and writes an exception header followed by the result. If a transaction
 * is not handled, the Proxy falls back to a process-wide default implementation when one has been
 * registered, and DefaultImpl supplies no-op answers for that role.
 */
package app.accounts.ipc;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.garratec.core.parcels.MockUserInfo;

import java.util.List;

/**
 * Implementations run on the service side by extending Stub; callers see the same methods through
 * Proxy, where every call can throw RemoteException if the remote process dies or the transaction
 * fails.
 */
public interface IUserManager extends IInterface {
    /**
     * Written as the interface token before every Proxy request and checked by the Stub with
     * enforceInterface; it is also the key under which the Stub registers itself for
     * queryLocalInterface, so both sides must use the identical string.
     */
    String DESCRIPTOR = "com.garratec.core.mocks.interfaces.IUserManager";

    boolean isAvailable() throws RemoteException;

    MockUserInfo getUserInfo(int userId) throws RemoteException;

    /**
     * The bitmap travels after a presence int (1 or 0), so a null avatar reaches the caller as
     * null rather than failing to unmarshal.
     */
    Bitmap getUserAvatar(int userId) throws RemoteException;

    MockUserInfo findUser(String username, int flags) throws RemoteException;

    /**
     * The boolean crosses the wire as an int, 1 for true and 0 for false, and the list is written
     * as a typed list whose length prefix also encodes a null list.
     */
    List<MockUserInfo> getUsers(boolean active) throws RemoteException;

    boolean isUserEnabled(int userId) throws RemoteException;

    void setUserAvatar(int userId, Bitmap avatar) throws RemoteException;

    int getUserFlags(int userId) throws RemoteException;

    void setGuestEnabled(boolean enabled) throws RemoteException;

    int getUserState(int userId) throws RemoteException;

    void removeUser(int userId) throws RemoteException;

    void setUserName(int userId, String username) throws RemoteException;

    abstract class Stub extends Binder implements IUserManager {
        /**
         * Transaction codes pair each Proxy method with its case in onTransact; the numbers do not
         * follow declaration order, and caller and service must agree on every value or requests
         * reach the wrong method.
         */
        public static final int TRANSACTION_getUserState = 11;
        public static final int TRANSACTION_getUserFlags = 12;
        public static final int TRANSACTION_findUser = 1;
        public static final int TRANSACTION_isUserEnabled = 2;
        public static final int TRANSACTION_setUserName = 3;
        public static final int TRANSACTION_setUserAvatar = 4;
        public static final int TRANSACTION_getUserAvatar = 5;
        public static final int TRANSACTION_getUsers = 6;
        public static final int TRANSACTION_getUserInfo = 7;
        public static final int TRANSACTION_setGuestEnabled = 8;
        public static final int TRANSACTION_isAvailable = 9;
        public static final int TRANSACTION_removeUser = 10;

        public Stub() {
            // Registering this object under DESCRIPTOR is what lets asInterface in the same
            // process find it through queryLocalInterface and skip marshalling altogether.
            this.attachInterface(this, IUserManager.DESCRIPTOR);
        }

        /**
         * A null binder yields null instead of a proxy; callers must check the result before use.
         */
        public static IUserManager asInterface(IBinder obj) {
            if(obj == null) {
                return null;
            }

            IInterface iInterface = obj.queryLocalInterface(IUserManager.DESCRIPTOR);
            // A local hit means the service lives in this process and calls go straight to it;
            // otherwise, for example with a binder received from another process,
            // queryLocalInterface returns null and every call is marshalled through a new Proxy.
            return iInterface != null && iInterface instanceof IUserManager ? (IUserManager)iInterface : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * The default implementation is held in a single static on Proxy, so one registration
         * applies to every proxy in the process.
         */
        public static IUserManager getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        /**
         * Registration is one-shot: a second call throws IllegalStateException even with a null
         * argument, while a first call with null leaves nothing set and returns false.
         */
        public static boolean setDefaultImpl(IUserManager impl) {
            if(Proxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if(impl != null) {
                Proxy.defaultImpl = impl;
                return true;
            }
            return false;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean _result;
            switch(code) {
                // Answers the standard interface query with the descriptor, without a token check,
                // so any client can learn which interface this binder serves.
                case INTERFACE_TRANSACTION:
                    reply.writeString(IUserManager.DESCRIPTOR);
                    return true;
                case TRANSACTION_findUser: {
                    // Rejects a request whose leading token is not DESCRIPTOR by throwing, before
                    // any argument is read.
                    data.enforceInterface(IUserManager.DESCRIPTOR);
                    String username = data.readString();
                    int queryFlags = data.readInt();
                    MockUserInfo mockUserInfo = findUser(username, queryFlags);
                    // The no-exception header must precede the result because the Proxy calls
                    // readException before reading any value.
                    reply.writeNoException();
                    if(mockUserInfo != null) {
                        // Presence marker: the Proxy reads this int first and builds a
                        // MockUserInfo only when it is nonzero, so the two sides must keep this
                        // 1/0 convention in step.
                        reply.writeInt(1);
                        // The return-value flag tells the parcelable it is being written as a
                        // result, which lets it release resources it no longer needs after the
                        // write.
                        mockUserInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_isUserEnabled: {
                    data.enforceInterface(IUserManager.DESCRIPTOR);
                    int userId = data.readInt();
                    boolean enabled = this.isUserEnabled(userId);
                    reply.writeNoException();
                    // Booleans go out as 1 or 0; the Proxy treats any nonzero int as true.
                    reply.writeInt(enabled ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setUserName: {
                    data.enforceInterface(IUserManager.DESCRIPTOR);
                    int userId = data.readInt();
                    String name = data.readString();
                    this.setUserName(userId, name);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setUserAvatar: {
                    data.enforceInterface(IUserManager.DESCRIPTOR);
                    int userId = data.readInt();
                    Bitmap avatar;
                    // Mirrors the Proxy's encoding: a nonzero marker means a full bitmap follows,
                    // and zero means the caller passed null.
                    if(0 != data.readInt()) {
                        avatar = Bitmap.CREATOR.createFromParcel(data);
                    } else {
                        avatar = null;
                    }

                    this.setUserAvatar(userId, avatar);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getUserAvatar: {
                    data.enforceInterface(IUserManager.DESCRIPTOR);
                    int userId = data.readInt();
                    Bitmap bitmap = getUserAvatar(userId);
                    reply.writeNoException();
                    if(bitmap != null) {
                        reply.writeInt(1);
                        bitmap.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getUsers: {
                    data.enforceInterface(IUserManager.DESCRIPTOR);
                    // The shared _result local is reused here to hold the decoded argument; any
                    // nonzero int counts as true, so 1 yields getUsers(true) and 0 yields
                    // getUsers(false).
                    _result = 0 != data.readInt();
                    List<MockUserInfo> result = this.getUsers(_result);
                    reply.writeNoException();
                    // Writes the element count followed by each element with its own presence
                    // marker; a null list is written as count -1, which the Proxy's
                    // createTypedArrayList turns back into null.
                    reply.writeTypedList(result);
                    return true;
                }
                case TRANSACTION_getUserInfo: {
                    data.enforceInterface(IUserManager.DESCRIPTOR);
                    int userId = data.readInt();
                    MockUserInfo mockUserInfo = this.getUserInfo(userId);
                    reply.writeNoException();
                    if(mockUserInfo != null) {
                        reply.writeInt(1);
                        mockUserInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                }
                case TRANSACTION_setGuestEnabled: {
                    data.enforceInterface(IUserManager.DESCRIPTOR);
                    _result = 0 != data.readInt();
                    this.setGuestEnabled(_result);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isAvailable: {
                    data.enforceInterface(IUserManager.DESCRIPTOR);
                    // The result is written before any exception header can be added, so a throw
                    // from isAvailable propagates out of onTransact rather than reaching the
                    // reply.
                    _result = this.isAvailable();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_removeUser: {
                    data.enforceInterface(IUserManager.DESCRIPTOR);
                    int userId = data.readInt();
                    this.removeUser(userId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getUserState: {
                    data.enforceInterface(IUserManager.DESCRIPTOR);
                    int userId = data.readInt();
                    int state = this.getUserState(userId);
                    reply.writeNoException();
                    // State and flag values are passed through unchanged as raw ints; this code
                    // gives them no meaning.
                    reply.writeInt(state);
                    return true;
                }
                case TRANSACTION_getUserFlags: {
                    data.enforceInterface(IUserManager.DESCRIPTOR);
                    int userId = data.readInt();
                    int userFlags = this.getUserFlags(userId);
                    reply.writeNoException();
                    reply.writeInt(userFlags);
                    return true;
                }
                default:
                    // Codes not listed above go to Binder's own handling, which returns false for
                    // codes it does not know; the Proxy sees that false as its cue to try the
                    // default implementation.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IUserManager {
            /**
             * Remote end of every transaction; it is also what asBinder hands back, so the proxy
             * can be passed on as a binder.
             */
            private IBinder mRemote;
            /**
             * Shared by every Proxy and set only through Stub.setDefaultImpl. Until it is set, an
             * unhandled transaction falls through to readException on an empty reply.
             */
            public static IUserManager defaultImpl;

            public Proxy(IBinder mRemote) {
                this.mRemote = mRemote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IUserManager.DESCRIPTOR;
            }

            @Override
            public boolean isAvailable() throws RemoteException {
                // Parcels come from a pool via obtain and must be recycled exactly once, which the
                // finally block does on every exit path, including the early fallback return.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;

                try {
                    _data.writeInterfaceToken(IUserManager.DESCRIPTOR);
                    // Flags 0 makes the call synchronous: the thread blocks until the service has
                    // written the reply.
                    boolean _status = this.mRemote.transact(TRANSACTION_isAvailable, _data, _reply, 0);
                    // A false status means the remote did not handle the code; only then, and only
                    // with a registered default, is the call answered locally.
                    if(!_status && IUserManager.Stub.getDefaultImpl() != null) {
                        return IUserManager.Stub.getDefaultImpl().isAvailable();
                    }

                    // Reads the exception header written by the Stub and rethrows a remote failure
                    // here, before any result bytes are read.
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();

                }

                return _result;
            }

            @Override
            public MockUserInfo getUserInfo(int userId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IUserManager.DESCRIPTOR);
                    _data.writeInt(userId);
                    boolean _status = this.mRemote.transact(TRANSACTION_getUserInfo, _data, _reply, 0);
                    if(!_status && IUserManager.Stub.getDefaultImpl() != null) {
                        return IUserManager.Stub.getDefaultImpl().getUserInfo(userId);
                    }

                    _reply.readException();
                    // Reverses the Stub's presence marker: for example, a reply of 0 returns null
                    // without touching MockUserInfo.CREATOR.
                    return 0 != _reply.readInt() ? MockUserInfo.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();

                }
            }

            @Override
            public Bitmap getUserAvatar(int userId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IUserManager.DESCRIPTOR);
                    _data.writeInt(userId);
                    boolean _status = this.mRemote.transact(TRANSACTION_getUserAvatar, _data, _reply, 0);
                    if(!_status && IUserManager.Stub.getDefaultImpl() != null) {
                        return IUserManager.Stub.getDefaultImpl().getUserAvatar(userId);
                    }

                    _reply.readException();
                    if(0 != _reply.readInt()) {
                        // Reads a bitmap only when the service wrote one, matching the Stub's 1/0
                        // marker.
                        return Bitmap.CREATOR.createFromParcel(_reply);
                    } else {
                        return null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();

                }
            }

            @Override
            public MockUserInfo findUser(String username, int flags) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IUserManager.DESCRIPTOR);
                    // The username precedes the flags because the Stub reads a string and then an
                    // int; swapping these writes would misread both.
                    _data.writeString(username);
                    _data.writeInt(flags);
                    boolean _status = this.mRemote.transact(TRANSACTION_findUser, _data, _reply, 0);
                    if(!_status && IUserManager.Stub.getDefaultImpl() != null) {
                        return IUserManager.Stub.getDefaultImpl().findUser(username, flags);
                    }

                    _reply.readException();
                    return 0 != _reply.readInt() ? MockUserInfo.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();

                }
            }

            @Override
            public List<MockUserInfo> getUsers(boolean active) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IUserManager.DESCRIPTOR);
                    _data.writeInt(active ? 1 : 0);
                    boolean _status = this.mRemote.transact(TRANSACTION_getUsers, _data, _reply, 0);
                    if(!_status && IUserManager.Stub.getDefaultImpl() != null) {
                        return IUserManager.Stub.getDefaultImpl().getUsers(active);
                    }

                    _reply.readException();
                    // Returns a new ArrayList built from the reply's typed list, or null when the
                    // service sent a null list.
                    return _reply.createTypedArrayList(MockUserInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();

                }

            }

            @Override
            public boolean isUserEnabled(int userId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(IUserManager.DESCRIPTOR);
                    _data.writeInt(userId);
                    boolean _status = this.mRemote.transact(TRANSACTION_isUserEnabled, _data, _reply, 0);
                    if(!_status && IUserManager.Stub.getDefaultImpl() != null) {
                        return IUserManager.Stub.getDefaultImpl().isUserEnabled(userId);
                    }

                    _reply.readException();
                    // Any nonzero reply int maps to true, matching the 1/0 the Stub writes.
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();

                }

                return _result;
            }

            @Override
            public void setUserAvatar(int userId, Bitmap avatar) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IUserManager.DESCRIPTOR);
                    _data.writeInt(userId);
                    if(avatar != null) {
                        _data.writeInt(1);
                        // Written with flags 0, unlike the Stub's replies, because the bitmap is
                        // an argument here and not a return value.
                        avatar.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    boolean _status = this.mRemote.transact(TRANSACTION_setUserAvatar, _data, _reply, 0);
                    if(!_status && IUserManager.Stub.getDefaultImpl() != null) {
                        // The fallback receives the original arguments, not the marshalled copy,
                        // and the method returns without reading any reply.
                        IUserManager.Stub.getDefaultImpl().setUserAvatar(userId, avatar);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();

                }
            }

            @Override
            public int getUserFlags(int userId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(IUserManager.DESCRIPTOR);
                    _data.writeInt(userId);
                    boolean _status = this.mRemote.transact(TRANSACTION_getUserFlags, _data, _reply, 0);
                    if(!_status && IUserManager.Stub.getDefaultImpl() != null) {
                        return IUserManager.Stub.getDefaultImpl().getUserFlags(userId);
                    }

                    _reply.readException();
                    // The flags arrive as a plain int; DefaultImpl answers 0 when the fallback
                    // path is taken.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();

                }

                return _result;
            }

            @Override
            public void setGuestEnabled(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IUserManager.DESCRIPTOR);
                    // Encoded as 1 or 0 so the Stub's nonzero check decodes it back to the same
                    // boolean.
                    _data.writeInt(enabled ? 1 : 0);
                    boolean _status = this.mRemote.transact(TRANSACTION_setGuestEnabled, _data, _reply, 0);
                    if(!_status && IUserManager.Stub.getDefaultImpl() != null) {
                        IUserManager.Stub.getDefaultImpl().setGuestEnabled(enabled);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();

                }
            }

            @Override
            public int getUserState(int userId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(IUserManager.DESCRIPTOR);
                    _data.writeInt(userId);
                    boolean _status = this.mRemote.transact(TRANSACTION_getUserState, _data, _reply, 0);
                    if(!_status && IUserManager.Stub.getDefaultImpl() != null) {
                        return IUserManager.Stub.getDefaultImpl().getUserState(userId);
                    }

                    _reply.readException();
                    // No marker precedes the state int, so this value cannot represent "absent";
                    // the service must always write one.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();

                }

                return _result;
            }

            @Override
            public void removeUser(int userId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IUserManager.DESCRIPTOR);
                    _data.writeInt(userId);
                    // The reply carries nothing but the exception header, yet the call still
                    // blocks so that a failure on the service side surfaces here.
                    boolean _status = this.mRemote.transact(TRANSACTION_removeUser, _data, _reply, 0);
                    if(!_status && IUserManager.Stub.getDefaultImpl() != null) {
                        IUserManager.Stub.getDefaultImpl().removeUser(userId);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setUserName(int userId, String username) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IUserManager.DESCRIPTOR);
                    _data.writeInt(userId);
                    // Written after the id to match the Stub's read order of int then string; a
                    // null name is carried as a null string.
                    _data.writeString(username);
                    boolean _status = this.mRemote.transact(TRANSACTION_setUserName, _data, _reply, 0);
                    if(!_status && IUserManager.Stub.getDefaultImpl() != null) {
                        IUserManager.Stub.getDefaultImpl().setUserName(userId, username);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
    }

    /**
     * Fallback answering every call without IPC: queries return false, 0 or null and setters do
     * nothing. It can be registered through Stub.setDefaultImpl.
     */
    class DefaultImpl implements IUserManager {
        @Override
        public IBinder asBinder() {
            // With no binder behind it, asBinder gives null, so this object cannot be sent to
            // another process.
            return null;
        }

        @Override
        public boolean isAvailable() throws RemoteException {
            return false;
        }

        @Override
        public MockUserInfo getUserInfo(int userId) throws RemoteException {
            return null;
        }

        @Override
        public Bitmap getUserAvatar(int userId) throws RemoteException {
            return null;
        }

        @Override
        public MockUserInfo findUser(String username, int flags) throws RemoteException {
            return null;
        }

        @Override
        public List<MockUserInfo> getUsers(boolean active) throws RemoteException {
            // Returns null rather than an empty list, so callers reached through the fallback path
            // must handle a null list.
            return null;
        }

        @Override
        public boolean isUserEnabled(int userId) throws RemoteException {
            return false;
        }

        @Override
        public void setUserAvatar(int userId, Bitmap avatar) throws RemoteException {
        }

        @Override
        public int getUserFlags(int userId) throws RemoteException {
            // Zero here matches the int a caller would see for a user with no flags set, so the
            // fallback cannot be told apart from that case.
            return 0;
        }

        @Override
        public void setGuestEnabled(boolean enabled) throws RemoteException {
        }

        @Override
        public int getUserState(int userId) throws RemoteException {
            // Zero is returned for every id; callers cannot tell this from a real state of 0.
            return 0;
        }

        @Override
        public void removeUser(int userId) throws RemoteException {
        }

        /**
         * Does nothing and throws nothing, so a rename routed to this fallback succeeds silently
         * without any effect.
         */
        @Override
        public void setUserName(int userId, String username) throws RemoteException {
        }
    }
}
