/*
 * Defines a Binder IPC contract for reading and setting mock cell lists and mock locations, mostly
 * keyed by a user id and package name, plus several unkeyed calls. Callers obtain an instance
 * through Stub.asInterface: inside the same process they get the local Stub subclass directly, and
 * across processes they get a Proxy that writes arguments into a Parcel, sends them with transact
 * under a fixed code, and reads the reply. On the receiving side Stub.onTransact reads the same
 * fields in the same order and calls the concrete implementation, then writes the result back.
 * Proxy and Stub must agree on the descriptor, every transaction code and the field order of each
 * call, or data is read misaligned. Default is an implementation that does nothing, which can be
 * registered with setDefaultImpl as the fallback used when a transact call reports the code as
 * unhandled.
 */
package app.accounts.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.garratec.core.parcels.location.MockCell;
import com.garratec.core.parcels.location.MockLocation;

import java.util.List;

public interface IVirtualLocationManager extends IInterface {
    /**
     * Interface token written first into every request and checked by enforceInterface on the
     * receiving side; it is also the key under which Stub registers itself and the string returned
     * for INTERFACE_TRANSACTION, so both processes must use the same value.
     */
    String DESCRIPTOR = "com.garratec.core.mocks.interfaces.IVirtualLocationManager";

    /**
     * Cross-process result is rebuilt with createTypedArrayList, so a list the implementation
     * returns as null arrives at the caller as null rather than as an empty list.
     */
    List<MockCell> getCellList(int userId, String packageName) throws RemoteException;

    /**
     * Unkeyed list call; it carries only the list, so whatever scoping the implementation applies
     * cannot come from a user id or package name.
     */
    void updateCells(List<MockCell> list) throws RemoteException;

    void addCells(int userId, String packageName, List<MockCell> cells) throws RemoteException;

    void resetCells(List<MockCell> cells) throws RemoteException;

    void setCellAt(int userId, String packageName, MockCell cell) throws RemoteException;

    /**
     * Unkeyed counterpart of setLocationAt; a null location is carried across the call as a 0 flag
     * and arrives as null.
     */
    void setLocation(MockLocation location) throws RemoteException;

    void setCells(int userId, String packageName, List<MockCell> cells) throws RemoteException;

    MockCell getCellAt(int userId, String packageName) throws RemoteException;

    void addCell(MockCell cell) throws RemoteException;

    void setLocationAt(int userId, String packageName, MockLocation location) throws RemoteException;

    /**
     * The mode value is passed through as a plain int with no range check on either side of the
     * call.
     */
    void setMockMode(int userId, String packageName, int mode) throws RemoteException;

    List<MockCell> getCellsFor(int userId, String packageName) throws RemoteException;

    /**
     * Returns a plain int; the proxy has no absent marker here, so 0 is indistinguishable from the
     * Default implementation's result.
     */
    int getMockStatus(int userId, String packageName) throws RemoteException;

    MockLocation getLocationAt(int userId, String packageName) throws RemoteException;

    MockLocation getLocation() throws RemoteException;

    /**
     * Server-side base class: a concrete service extends it, implements the interface methods, and
     * hands the resulting Binder to clients.
     */
    public abstract static class Stub extends Binder implements IVirtualLocationManager {
        /**
         * Each constant is the code passed to transact and matched by a case in onTransact; the
         * values 1 to 15 are all distinct, and renumbering one breaks any peer built with the old
         * table because dispatch is by number alone.
         */
        public static final int TRANSACTION_addCell = 6;
        public static final int TRANSACTION_addCells = 5;
        public static final int TRANSACTION_getCellAt = 9;
        public static final int TRANSACTION_getCellList = 11;
        public static final int TRANSACTION_getCellsFor = 10;
        public static final int TRANSACTION_getLocation = 15;
        public static final int TRANSACTION_getLocationAt = 13;
        public static final int TRANSACTION_getMockStatus = 1;
        public static final int TRANSACTION_resetCells = 7;
        public static final int TRANSACTION_setCellAt = 3;
        public static final int TRANSACTION_setCells = 4;
        public static final int TRANSACTION_setLocation = 14;
        public static final int TRANSACTION_setLocationAt = 12;
        public static final int TRANSACTION_setMockMode = 2;
        public static final int TRANSACTION_updateCells = 8;

        public static class Proxy implements IVirtualLocationManager {
            /**
             * Static and shared by every Proxy instance of this interface; set at most once
             * through Stub.setDefaultImpl and consulted only when transact returns false.
             */
            public static IVirtualLocationManager sDefaultImpl;
            /**
             * The remote Binder that all calls are sent through; asBinder returns it so callers
             * can compare or link to death on the real object.
             */
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IVirtualLocationManager.Stub.DESCRIPTOR;
            }

            /**
             * Writes the token, userId and packageName in that order, then reads one int back; the
             * reply order must mirror the writes in the getMockStatus case of onTransact.
             */
            public int getMockStatus(int userId, String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IVirtualLocationManager.Stub.DESCRIPTOR);
                    _data.writeInt(userId);
                    _data.writeString(packageName);
                    // Flags 0 makes this a blocking two-way call. transact returns false when the
                    // receiving Binder did not handle the code; only then, and only if a default
                    // implementation is registered, the call is answered locally instead of
                    // reading the reply.
                    if (!this.mRemote.transact(TRANSACTION_getMockStatus, _data, _reply, 0) && IVirtualLocationManager.Stub.getDefaultImpl() != null) {
                        return IVirtualLocationManager.Stub.getDefaultImpl().getMockStatus(userId, packageName);
                    }
                    // Consumes the status header written by writeNoException on the other side, or
                    // rethrows the exception the remote recorded there; it must run before reading
                    // the result or the int would be read from the wrong position.
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    // Both parcels go back to the pool in finally, including on the fallback
                    // return and on exceptions, so neither may be kept or used after the method
                    // returns.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setMockMode(int userId, String packageName, int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IVirtualLocationManager.Stub.DESCRIPTOR);
                    _data.writeInt(userId);
                    _data.writeString(packageName);
                    _data.writeInt(mode);
                    // Same decision as the getters, written the other way round: the reply is
                    // checked when the remote handled the call or when no fallback exists,
                    // otherwise the registered default implementation is called with the original
                    // arguments.
                    if (this.mRemote.transact(TRANSACTION_setMockMode, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().setMockMode(userId, packageName, mode);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setCellAt(int userId, String packageName, MockCell cell) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IVirtualLocationManager.Stub.DESCRIPTOR);
                    _data.writeInt(userId);
                    _data.writeString(packageName);
                    // A 1 or 0 presence flag precedes the parcelable so the stub can tell null
                    // from a value; the setCellAt case in onTransact reads this flag before
                    // deciding whether to call MockCell.CREATOR.
                    if (cell != null) {
                        _data.writeInt(1);
                        cell.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (this.mRemote.transact(TRANSACTION_setCellAt, _data, _reply, 0) || IVirtualLocationManager.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        IVirtualLocationManager.Stub.getDefaultImpl().setCellAt(userId, packageName, cell);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setCells(int userId, String packageName, List<MockCell> cells) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IVirtualLocationManager.Stub.DESCRIPTOR);
                    _data.writeInt(userId);
                    _data.writeString(packageName);
                    // writeTypedList writes the element count and then each element with its own
                    // presence flag; a null list is written as count -1, which
                    // createTypedArrayList on the stub side turns back into null.
                    _data.writeTypedList(cells);
                    if (this.mRemote.transact(TRANSACTION_setCells, _data, _reply, 0) || IVirtualLocationManager.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        IVirtualLocationManager.Stub.getDefaultImpl().setCells(userId, packageName, cells);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void addCells(int userId, String packageName, List<MockCell> cells) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IVirtualLocationManager.Stub.DESCRIPTOR);
                    _data.writeInt(userId);
                    _data.writeString(packageName);
                    _data.writeTypedList(cells);
                    if (this.mRemote.transact(TRANSACTION_addCells, _data, _reply, 0) || IVirtualLocationManager.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        IVirtualLocationManager.Stub.getDefaultImpl().addCells(userId, packageName, cells);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Carries only the presence flag and the cell, with no user id or package name, so the
             * receiving case reads the flag immediately after the token.
             */
            public void addCell(MockCell cell) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IVirtualLocationManager.Stub.DESCRIPTOR);
                    if (cell != null) {
                        _data.writeInt(1);
                        cell.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (this.mRemote.transact(TRANSACTION_addCell, _data, _reply, 0) || IVirtualLocationManager.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        IVirtualLocationManager.Stub.getDefaultImpl().addCell(cell);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * resetCells and updateCells share the same wire layout, just the token and a typed
             * list, and differ only in transaction code, so swapping their codes would silently
             * call the other method.
             */
            public void resetCells(List<MockCell> cells) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IVirtualLocationManager.Stub.DESCRIPTOR);
                    _data.writeTypedList(cells);
                    if (this.mRemote.transact(TRANSACTION_resetCells, _data, _reply, 0) || IVirtualLocationManager.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        IVirtualLocationManager.Stub.getDefaultImpl().resetCells(cells);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void updateCells(List<MockCell> cells) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IVirtualLocationManager.Stub.DESCRIPTOR);
                    _data.writeTypedList(cells);
                    if (this.mRemote.transact(TRANSACTION_updateCells, _data, _reply, 0) || IVirtualLocationManager.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        IVirtualLocationManager.Stub.getDefaultImpl().updateCells(cells);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public MockCell getCellAt(int userId, String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IVirtualLocationManager.Stub.DESCRIPTOR);
                    _data.writeInt(userId);
                    _data.writeString(packageName);
                    // Fallback check mirrors getMockStatus; when it is taken the reply parcel is
                    // never read.
                    if (!this.mRemote.transact(TRANSACTION_getCellAt, _data, _reply, 0) && IVirtualLocationManager.Stub.getDefaultImpl() != null) {
                        return IVirtualLocationManager.Stub.getDefaultImpl().getCellAt(userId, packageName);
                    }
                    _reply.readException();
                    // Reads the presence flag written by the getCellAt case in onTransact: 0
                    // yields null, anything else means a MockCell follows and is built from the
                    // reply.
                    return _reply.readInt() != 0 ? MockCell.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public List<MockCell> getCellsFor(int userId, String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IVirtualLocationManager.Stub.DESCRIPTOR);
                    _data.writeInt(userId);
                    _data.writeString(packageName);
                    if (!this.mRemote.transact(TRANSACTION_getCellsFor, _data, _reply, 0) && IVirtualLocationManager.Stub.getDefaultImpl() != null) {
                        return IVirtualLocationManager.Stub.getDefaultImpl().getCellsFor(userId, packageName);
                    }
                    _reply.readException();
                    // Returns null when the stub wrote a null list (count -1), otherwise a new
                    // ArrayList holding each decoded cell.
                    return _reply.createTypedArrayList(MockCell.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public List<MockCell> getCellList(int userId, String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IVirtualLocationManager.Stub.DESCRIPTOR);
                    _data.writeInt(userId);
                    _data.writeString(packageName);
                    // Same wire format as getCellsFor under a different code; the two are separate
                    // methods on the receiving implementation.
                    if (!this.mRemote.transact(TRANSACTION_getCellList, _data, _reply, 0) && IVirtualLocationManager.Stub.getDefaultImpl() != null) {
                        return IVirtualLocationManager.Stub.getDefaultImpl().getCellList(userId, packageName);
                    }
                    _reply.readException();
                    return _reply.createTypedArrayList(MockCell.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setLocationAt(int userId, String packageName, MockLocation location) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IVirtualLocationManager.Stub.DESCRIPTOR);
                    _data.writeInt(userId);
                    _data.writeString(packageName);
                    // Null location is sent as a single 0 flag, which the setLocationAt case turns
                    // back into null before calling the implementation.
                    if (location != null) {
                        _data.writeInt(1);
                        location.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (this.mRemote.transact(TRANSACTION_setLocationAt, _data, _reply, 0) || IVirtualLocationManager.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        IVirtualLocationManager.Stub.getDefaultImpl().setLocationAt(userId, packageName, location);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public MockLocation getLocationAt(int userId, String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IVirtualLocationManager.Stub.DESCRIPTOR);
                    _data.writeInt(userId);
                    _data.writeString(packageName);
                    if (!this.mRemote.transact(TRANSACTION_getLocationAt, _data, _reply, 0) && IVirtualLocationManager.Stub.getDefaultImpl() != null) {
                        return IVirtualLocationManager.Stub.getDefaultImpl().getLocationAt(userId, packageName);
                    }
                    _reply.readException();
                    // Presence flag then optional MockLocation, matching the getLocationAt case
                    // which writes 1 plus the object or just 0.
                    return _reply.readInt() != 0 ? MockLocation.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setLocation(MockLocation location) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IVirtualLocationManager.Stub.DESCRIPTOR);
                    if (location != null) {
                        _data.writeInt(1);
                        location.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (this.mRemote.transact(TRANSACTION_setLocation, _data, _reply, 0) || IVirtualLocationManager.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        IVirtualLocationManager.Stub.getDefaultImpl().setLocation(location);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public MockLocation getLocation() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IVirtualLocationManager.Stub.DESCRIPTOR);
                    // No arguments follow the token, so the request is only the descriptor; the
                    // reply uses the same flag-then-object layout as getLocationAt.
                    if (!this.mRemote.transact(TRANSACTION_getLocation, _data, _reply, 0) && IVirtualLocationManager.Stub.getDefaultImpl() != null) {
                        return IVirtualLocationManager.Stub.getDefaultImpl().getLocation();
                    }
                    _reply.readException();
                    return _reply.readInt() != 0 ? MockLocation.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Registers this object as the local interface under DESCRIPTOR, which is what lets
         * queryLocalInterface in asInterface return it directly within the same process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Converts a raw Binder into the interface: null stays null, a local Stub is returned as
         * itself so calls skip parceling, and any other Binder is wrapped in a new Proxy.
         */
        public static IVirtualLocationManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Falls back to a Proxy both when no local interface is registered and when the one
            // found is of another type.
            if (iin == null || !(iin instanceof IVirtualLocationManager)) {
                return new Proxy(obj);
            }
            return (IVirtualLocationManager) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches incoming calls by code; every case checks the token, reads arguments in the
         * order the Proxy wrote them, calls the implementation, then writes the no-exception
         * header before any result.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            MockCell cell;
            // INTERFACE_TRANSACTION is the system query for the descriptor and is answered in the
            // else branch by writing DESCRIPTOR with no header.
            if (code != INTERFACE_TRANSACTION) {
                switch (code) {
                    case TRANSACTION_getMockStatus:
                        // Rejects the transaction if the caller's token differs from DESCRIPTOR,
                        // before any argument is read.
                        data.enforceInterface(DESCRIPTOR);
                        // Java evaluates arguments left to right, so readInt runs before
                        // readString, matching the order the Proxy wrote userId and packageName.
                        int status = getMockStatus(data.readInt(), data.readString());
                        // Header must precede the result because the Proxy calls readException
                        // before reading the int; if the implementation throws, this line is not
                        // reached.
                        reply.writeNoException();
                        reply.writeInt(status);
                        return true;
                    case TRANSACTION_setMockMode:
                        data.enforceInterface(DESCRIPTOR);
                        setMockMode(data.readInt(), data.readString(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_setCellAt:
                        data.enforceInterface(DESCRIPTOR);
                        int userId = data.readInt();
                        String packageName = data.readString();
                        // Reads the presence flag the Proxy wrote; the shared local cell variable
                        // is reused by the addCell case.
                        if (data.readInt() != 0) {
                            cell = MockCell.CREATOR.createFromParcel(data);
                        } else {
                            cell = null;
                        }
                        setCellAt(userId, packageName, cell);
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_setCells:
                        data.enforceInterface(DESCRIPTOR);
                        // Reads userId, packageName, then the typed list, in that order by
                        // left-to-right evaluation; a list sent as null arrives as null.
                        setCells(data.readInt(), data.readString(), data.createTypedArrayList(MockCell.CREATOR));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_addCells:
                        data.enforceInterface(DESCRIPTOR);
                        addCells(data.readInt(), data.readString(), data.createTypedArrayList(MockCell.CREATOR));
                        reply.writeNoException();
                        return true;
                    // No user id or package name precedes the flag here, matching Proxy.addCell.
                    case TRANSACTION_addCell:
                        data.enforceInterface(DESCRIPTOR);
                        if (data.readInt() != 0) {
                            cell = MockCell.CREATOR.createFromParcel(data);
                        } else {
                            cell = null;
                        }
                        addCell(cell);
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_resetCells:
                        data.enforceInterface(DESCRIPTOR);
                        // Both list-only cases decode the same layout; which implementation method
                        // runs depends solely on the code.
                        resetCells(data.createTypedArrayList(MockCell.CREATOR));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_updateCells:
                        data.enforceInterface(DESCRIPTOR);
                        updateCells(data.createTypedArrayList(MockCell.CREATOR));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_getCellAt:
                        data.enforceInterface(DESCRIPTOR);
                        MockCell cellAt = getCellAt(data.readInt(), data.readString());
                        reply.writeNoException();
                        if (cellAt != null) {
                            reply.writeInt(1);
                            // PARCELABLE_WRITE_RETURN_VALUE tells the parcelable it is being
                            // written as a return value; the 1 written just before lets the Proxy
                            // tell the result from null.
                            cellAt.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case TRANSACTION_getCellsFor:
                        data.enforceInterface(DESCRIPTOR);
                        List<MockCell> cellsFor = getCellsFor(data.readInt(), data.readString());
                        reply.writeNoException();
                        // Writes count -1 when the implementation returned null, which the Proxy's
                        // createTypedArrayList turns back into null.
                        reply.writeTypedList(cellsFor);
                        return true;
                    case TRANSACTION_getCellList:
                        data.enforceInterface(DESCRIPTOR);
                        List<MockCell> cellList = getCellList(data.readInt(), data.readString());
                        reply.writeNoException();
                        reply.writeTypedList(cellList);
                        return true;
                    case TRANSACTION_setLocationAt:
                        data.enforceInterface(DESCRIPTOR);
                        // The location flag and object are read after userId and packageName
                        // because the argument expressions are evaluated left to right.
                        setLocationAt(data.readInt(), data.readString(), data.readInt() != 0 ? MockLocation.CREATOR.createFromParcel(data) : null);
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_getLocationAt:
                        data.enforceInterface(DESCRIPTOR);
                        MockLocation locationAt = getLocationAt(data.readInt(), data.readString());
                        reply.writeNoException();
                        if (locationAt != null) {
                            reply.writeInt(1);
                            // Same flag-then-object layout as getCellAt, read back by
                            // Proxy.getLocationAt.
                            locationAt.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case TRANSACTION_setLocation:
                        data.enforceInterface(DESCRIPTOR);
                        // Only argument is the optional location; the flag is read directly after
                        // the token.
                        setLocation(data.readInt() != 0 ? MockLocation.CREATOR.createFromParcel(data) : null);
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_getLocation:
                        data.enforceInterface(DESCRIPTOR);
                        MockLocation location = getLocation();
                        reply.writeNoException();
                        if (location != null) {
                            reply.writeInt(1);
                            // Written with the return-value flag; a null result is sent as a lone
                            // 0.
                            location.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    default:
                        // Unknown codes go to Binder.onTransact, which handles the system codes
                        // and returns false for others, the signal that makes a Proxy fall back to
                        // the default implementation.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        /**
         * Registers the process-wide fallback once. Example: with none set, passing null returns
         * false and leaves it unset; passing an instance returns true; any later call, even with
         * null, throws IllegalStateException because the field is already set.
         */
        public static boolean setDefaultImpl(IVirtualLocationManager impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        /**
         * Returns the registered fallback, or null if setDefaultImpl has not succeeded; each Proxy
         * method reads it on every call.
         */
        public static IVirtualLocationManager getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * Implementation that does nothing: every setter returns immediately, every object getter
     * returns null and getMockStatus returns 0, so registered as the fallback it makes unhandled
     * calls quietly yield those values.
     */
    class Default implements IVirtualLocationManager {
        @Override
        public List<MockCell> getCellList(int userId, String packageName) throws RemoteException {
            return null;
        }

        @Override
        public void updateCells(List<MockCell> list) throws RemoteException {}

        @Override
        public void addCells(int userId, String packageName, List<MockCell> cells) throws RemoteException {}

        @Override
        public void resetCells(List<MockCell> cells) throws RemoteException {}

        @Override
        public void setCellAt(int userId, String packageName, MockCell cell) throws RemoteException {}

        @Override
        public void setLocation(MockLocation location) throws RemoteException {}

        @Override
        public void setCells(int userId, String packageName, List<MockCell> cells) throws RemoteException {}

        @Override
        public MockCell getCellAt(int userId, String packageName) throws RemoteException {
            return null;
        }

        @Override
        public IBinder asBinder() {
            // Returns null, so this object has no Binder and cannot be passed across processes or
            // given to asInterface.
            return null;
        }

        @Override
        public void addCell(MockCell cell) throws RemoteException {}

        @Override
        public void setLocationAt(int userId, String packageName, MockLocation location) throws RemoteException {}

        @Override
        public void setMockMode(int userId, String packageName, int mode) throws RemoteException {}

        @Override
        public List<MockCell> getCellsFor(int userId, String packageName) throws RemoteException {
            return null;
        }

        @Override
        public int getMockStatus(int userId, String packageName) throws RemoteException {
            // Fixed status of 0, the same value an int reply can carry, so callers cannot tell
            // this fallback from a real status of 0.
            return 0;
        }

        @Override
        public MockLocation getLocationAt(int userId, String packageName) throws RemoteException {
            return null;
        }

        @Override
        public MockLocation getLocation() throws RemoteException {
            return null;
        }
    }
}
