package app.accounts.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface PackageObserver extends IInterface {
    String DESCRIPTOR = "com.garratec.core.mocks.interfaces.PackageObserver";

    abstract class Stub extends Binder implements PackageObserver {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static PackageObserver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof PackageObserver) {
                return (PackageObserver) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements PackageObserver {
            private final IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }
        }
    }
}
