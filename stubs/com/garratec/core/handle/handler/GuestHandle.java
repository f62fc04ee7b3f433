// Stand-in for the virtualization engine's host handle: guests installed per user in memory, launched by their host launch intent.
package com.garratec.core.handle.handler;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.garratec.core.parcels.InstalledAppInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GuestHandle {
    public interface AppOpenListener {
        void onAppOpened(String packageName, int userId) throws RemoteException;

        boolean shouldInterceptOpen(String packageName, int userId) throws RemoteException;
    }

    private static final GuestHandle INSTANCE = new GuestHandle();
    private final Map<String, InstalledAppInfo> installed = new LinkedHashMap<>();

    public static GuestHandle get() {
        return INSTANCE;
    }

    public static GuestHandle getInstance() {
        return INSTANCE;
    }

    public Context getHostContext() {
        return ActivityThread.currentApplication();
    }

    public synchronized InstalledAppInfo installPackage(String packageName, int userId) throws PackageManager.NameNotFoundException {
        InstalledAppInfo info = installed.get(packageName);
        if (info == null) {
            info = new InstalledAppInfo(packageName, getHostContext().getPackageManager().getApplicationInfo(packageName, 0));
            installed.put(packageName, info);
        }
        if (!info.isInstalled(userId)) {
            info.installedUsers = append(info.installedUsers, userId);
        }
        return info;
    }

    public synchronized InstalledAppInfo getInstalledAppInfo(String packageName, int userId) {
        InstalledAppInfo info = installed.get(packageName);
        return info != null && info.isInstalled(userId) ? info : null;
    }

    public synchronized List<InstalledAppInfo> getInstalledApps(int userId) {
        List<InstalledAppInfo> apps = new ArrayList<>();
        for (InstalledAppInfo info : installed.values()) {
            if (info.isInstalled(userId)) {
                apps.add(info);
            }
        }
        return apps;
    }

    public boolean launchApp(int userId, String packageName, AppOpenListener listener) throws RemoteException {
        InstalledAppInfo info = getInstalledAppInfo(packageName, userId);
        Context host = getHostContext();
        Intent intent = info == null ? null : host.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null || (listener != null && listener.shouldInterceptOpen(packageName, userId))) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        host.startActivity(intent);
        synchronized (this) {
            if (!info.isLaunched(userId)) {
                info.launchedUsers = append(info.launchedUsers, userId);
            }
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    listener.onAppOpened(packageName, userId);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            });
        }
        return true;
    }

    private static int[] append(int[] users, int userId) {
        int[] result = Arrays.copyOf(users, users.length + 1);
        result[users.length] = userId;
        return result;
    }
}
