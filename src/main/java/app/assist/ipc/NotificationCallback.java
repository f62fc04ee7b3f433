package app.assist.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface NotificationCallback extends IInterface {
    String DESCRIPTOR = "com.garratec.core.mocks.interfaces.NotificationCallback";

    abstract class Stub extends Binder implements NotificationCallback {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static NotificationCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof NotificationCallback) {
                return (NotificationCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements NotificationCallback {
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
