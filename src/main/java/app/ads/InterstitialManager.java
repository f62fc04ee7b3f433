/*
 * Caches interstitial ads by ad unit id in a single shared manager, so an ad can be requested
 * ahead of time and shown later. loadAd stores a loading placeholder and starts the SDK request.
 * The load callback then either swaps in the loaded ad or drops the entry if the load failed.
 * showAd shows only an entry that is loaded and less than two hours old. It first routes the ad's
 * events to the caller's SpaceCallbacks, then removes the entry so the next loadAd fetches a fresh
 * ad. Both public methods synchronize on the manager instance.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.callback.SpaceCallbacks;
import app.callback.SpaceEventListener;
import app.space.common.log.util.Logger;
import app.util.text.TextUtil;

import java.util.HashMap;

/**
 * 全屏广告缓存管理器
 */
public class InterstitialManager {
    /**
     * Entry states are kept as plain int constants, and the private constructor stops this holder
     * class from being instantiated.
     */
    public static class LoadState {
        /**
         * 载入中
         */
        public static final int STATE_LOADING = 0;
        /**
         * 已载入
         */
        public static final int STATE_LOADED  = 1;
        /**
         * 已展示
         */
        public static final int STATE_SHOWN   = 2;

        private LoadState() {}
    }

    public static String getTag() {
        return TAG;
    }
    private static final String TAG = Logger.makeTag(InterstitialManager.class);
    private static InterstitialManager instance;
    /**
     * Two hours in milliseconds: 2 * 3600 * 1000 = 7,200,000, and the L suffix makes the final
     * product a long. A loaded ad older than this counts as not loaded.
     */
    private static final long EXPIRY_MS = 2 * 3600 * 1000L;

    /**
     * One cache slot per ad unit id. It is stamped with its creation time, which isLoaded compares
     * against EXPIRY_MS.
     */
    public static class Entry {
        public Entry(Object ad, int state) {
            // Only a LOADED entry keeps the ad object; for any other state, ad is forced to null.
            this.ad = state == LoadState.STATE_LOADED ? ad : null;
            this.state = state;
            this.loadedAt = System.currentTimeMillis();
        }

        public Object ad;
        public int state;
        public long loadedAt;
    }
    /**
     * Keyed by ad unit id, and each put replaces the previous entry for that id.
     */
    private HashMap<String, Entry> cache;
    private InterstitialManager() {
        cache = new HashMap<>();
    }

    public static HashMap getCache(InterstitialManager manager) {
        return manager.cache;
    }
    private boolean isLoading(String adUnitId) {
        return cache.containsKey(adUnitId) && cache.get(adUnitId).state == LoadState.STATE_LOADING;
    }
    private boolean isLoaded(String adUnitId) {
        // Example: an entry loaded at 1,000,000 ms stays valid while the current time is below
        // 8,200,000 ms. After that, loadAd may request a new ad and showAd reports the ad as not
        // ready.
        return cache.containsKey(adUnitId) && cache.get(adUnitId).state == LoadState.STATE_LOADED
                && cache.get(adUnitId).loadedAt + EXPIRY_MS > System.currentTimeMillis();
    }

    public static InterstitialManager getInstance() {
        if (instance == null) {
            synchronized (InterstitialManager.class) {
                if (instance == null) {
                    instance = new InterstitialManager();
                }
            }
        }
        return instance;
    }

    /**
     * Routes SDK full-screen events to the caller's callbacks: a click goes to onEnter, a dismiss
     * to onExit, and a show failure to onResult with the SDK code and message. An impression goes
     * to onCancel and a shown event to onReset. Each handler also logs the event.
     */
    private void attachFullScreenCallback(InterstitialAd interstitialAd, SpaceCallbacks callbacks) {
        interstitialAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        callbacks.onEnter();
                        Logger.log(getTag(), "onAdClicked");
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        callbacks.onExit();
                        Logger.log(getTag(), "onAdDismissedFullScreenContent");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(
                            @NonNull AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        callbacks.onResult(adError.getCode(),
                                String.valueOf(adError.getMessage()));
                        Logger.log(getTag(), TextUtil.newBuilder("onAdFailedToShowFullScreenContent, errCode:")
                                .append(adError.getCode())
                                .append("; message:")
                                .append(adError.getMessage())
                                .toString());
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        callbacks.onCancel();
                        Logger.log(getTag(), "onAdImpression");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        callbacks.onReset();
                        Logger.log(getTag(), "onAdShowedFullScreenContent");
                    }
                });
    }

    /**
     * 载入广告
     *
     * @param context 上下文
     * @param adUnitId 广告单元广告id
     * @param listener 事件回调
     */
    public synchronized void loadAd(final Context context, final String adUnitId, SpaceEventListener listener) {
        // Skips the request when a fresh ad is cached or a request is already in flight. An
        // expired LOADED entry passes this check and gets replaced.
        if (!isLoaded(adUnitId) && !isLoading(adUnitId)) {
            // The placeholder is stored before the request starts, so a second loadAd for the same
            // id during the request is ignored.
            cache.put(adUnitId, new Entry(null, LoadState.STATE_LOADING));
            InterstitialAd.load(
                    context,
                    adUnitId,
                    new AdRequest.Builder().build(),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            // Creating a new Entry resets loadedAt to the load time, which starts
                            // the two-hour validity window.
                            Entry entry = new Entry(interstitialAd, LoadState.STATE_LOADED);
                            Logger.log(getTag(), TextUtil.appendStringsToString(new StringBuilder(), adUnitId, " is loaded!"));
                            // Overwrites the LOADING placeholder, after which isLoaded returns
                            // true for this id.
                            getCache(InterstitialManager.this).put(adUnitId, entry);
                            if (listener != null) {
                                listener.onEvent(0, "Success");
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // Removing the placeholder, instead of leaving it LOADING, lets the
                            // next loadAd retry this id.
                            getCache(InterstitialManager.this).remove(adUnitId);
                            if (listener != null) {
                                listener.onEvent(loadAdError.getCode(),
                                        String.valueOf(loadAdError.getMessage()));
                            }
                            Logger.log(getTag(), adUnitId + " load failed. errCode:" + loadAdError.getCode()
                                    + ", message:" + loadAdError.getMessage());
                        }
                    }
            );
        } else {
            Logger.log(TAG, adUnitId + " is loaded or loading.");
        }
    }

    /**
     * 展示广告
     *
     * @param activity 页面上下文
     * @param adUnitId 广告单元id
     * @param callbacks 回调事件
     */
    public synchronized void showAd(Activity activity, String adUnitId, SpaceCallbacks callbacks) {
        // Missing, still-loading and expired entries all end up in the -1 "ad not ready" branch.
        if (isLoaded(adUnitId)) {
            Object ad = cache.get(adUnitId).ad;
            if (ad != null) {
                InterstitialAd interstitialAd = (InterstitialAd) ad;
                // Callbacks are set before show so that the events of this showing reach the
                // caller.
                attachFullScreenCallback(interstitialAd, callbacks);
                interstitialAd.show(activity);
                // The entry is dropped once shown, so this manager shows each cached ad at most
                // once and the next loadAd fetches a new one.
                cache.remove(adUnitId);
                Logger.log(TAG, adUnitId + " is Showed");
            } else {
                // Covers a LOADED entry that holds no ad object; the caller still gets code -1.
                callbacks.onResult(-1, "ad is null");
                Logger.log(TAG, adUnitId + " showFailed, ad is null");
            }
        } else {
            callbacks.onResult(-1, "ad not ready");
            Logger.log(TAG, adUnitId + " showFailed, ad is not ready");
        }
    }
}
