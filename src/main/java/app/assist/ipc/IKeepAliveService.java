package app.assist.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IKeepAliveService extends IInterface {
    String DESCRIPTOR = "com.garratec.core.mocks.interfaces.IKeepAliveService";

    boolean isKeepAlive(String packageName) throws RemoteException;

    void addKeepAlive(String packageName, int state) throws RemoteException;

    void removeKeepAlive(String packageName, int state) throws RemoteException;

    abstract class Stub extends Binder implements IKeepAliveService {
        public static final int TRANSACTION_isKeepAlive = FIRST_CALL_TRANSACTION;
        public static final int TRANSACTION_addKeepAlive = FIRST_CALL_TRANSACTION + 1;
        public static final int TRANSACTION_removeKeepAlive = FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IKeepAliveService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IKeepAliveService) {
                return (IKeepAliveService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_isKeepAlive: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isKeepAlive(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_addKeepAlive:
                    data.enforceInterface(DESCRIPTOR);
                    addKeepAlive(data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_removeKeepAlive:
                    data.enforceInterface(DESCRIPTOR);
                    removeKeepAlive(data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IKeepAliveService {
            private final IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean isKeepAlive(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    mRemote.transact(TRANSACTION_isKeepAlive, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addKeepAlive(String packageName, int state) throws RemoteException {
                call(TRANSACTION_addKeepAlive, packageName, state);
            }

            @Override
            public void removeKeepAlive(String packageName, int state) throws RemoteException {
                call(TRANSACTION_removeKeepAlive, packageName, state);
            }

            private void call(int code, String packageName, int state) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeInt(state);
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
