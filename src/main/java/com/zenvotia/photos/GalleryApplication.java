package com.zenvotia.photos;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;

import app.ads.AdsInitializer;
import app.ads.AppLauncher;
import app.crypto.CryptoUtils;
import app.task.AppSettings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class GalleryApplication extends Application {
    private static final char[] RANDOM_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".toCharArray();
    private static GalleryApplication instance;
    private static CryptoUtils crypto;
    private static AppSettings settings;

    public static boolean refreshPending = false;
    public static int pendingRefreshMode = 0;
    public AsyncTask refreshTask;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        crypto = new CryptoUtils(this);
        settings = new AppSettings();
        AdsInitializer.initialize(this);
        AppLauncher.init(this);
    }

    public static GalleryApplication getInstance() {
        return instance;
    }

    public static CryptoUtils getCrypto() {
        return crypto;
    }

    public static AppSettings getSettings() {
        return settings;
    }

    public static byte[] getAuthKey() {
        return crypto == null ? null : crypto.getAuthKey();
    }

    // the server address: string resource server_url, overridden by the "server_url" preference
    public static String getServerUrl() {
        String url = instance.getString(R.string.server_url);
        return instance.getSharedPreferences("default_prefs", Context.MODE_PRIVATE).getString("server_url", url);
    }

    public static String getApiUrl() {
        return getServerUrl();
    }

    public static String getBaseUrl() {
        return getServerUrl();
    }

    public String hashPassword(String password, String salt) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public String randomString(int length) {
        SecureRandom random = new SecureRandom();
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = RANDOM_CHARS[random.nextInt(RANDOM_CHARS.length)];
        }
        return new String(chars);
    }
}
