package app.core.base.env.service;

import android.os.IBinder;

import com.garratec.core.mocks.EngineServices;

public class ServiceLocator {
    public static IBinder getService(String name) {
        return EngineServices.getService(name);
    }
}
