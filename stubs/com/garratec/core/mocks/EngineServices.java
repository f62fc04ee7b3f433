// Stand-in for the virtualization engine's service registry: serves an in-memory keep-alive service by name.
package com.garratec.core.mocks;

import android.os.IBinder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.assist.ipc.IKeepAliveService;

public class EngineServices {
    private static final Map<String, IBinder> services = new HashMap<>();

    static {
        services.put("keepalive", new KeepAliveService());
    }

    public static synchronized IBinder getService(String name) {
        return services.get(name);
    }

    static class KeepAliveService extends IKeepAliveService.Stub {
        private final Map<String, Set<Integer>> states = new HashMap<>();

        @Override
        public synchronized boolean isKeepAlive(String packageName) {
            Set<Integer> set = states.get(packageName);
            return set != null && !set.isEmpty();
        }

        @Override
        public synchronized void addKeepAlive(String packageName, int state) {
            states.computeIfAbsent(packageName, k -> new HashSet<>()).add(state);
        }

        @Override
        public synchronized void removeKeepAlive(String packageName, int state) {
            Set<Integer> set = states.get(packageName);
            if (set != null) {
                set.remove(state);
            }
        }
    }
}
