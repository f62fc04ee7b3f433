/*
 * Starts the Google Mobile Ads SDK and, once the SDK reports that startup has finished, logs the
 * initialization status it returns. The log tag is built from this class with Logger.makeTag and
 * is also available through getTag.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.space.common.log.util.Logger;
import app.util.text.TextUtil;

/**
 * 初始化管理器
 */
public class AdsInitializer {
    private static String tag = Logger.makeTag(AdsInitializer.class);
    public static String getTag() {
        return tag;
    }
    public static void initialize(Context context) {
        // The SDK calls the listener asynchronously after it finishes, so initialize returns
        // without waiting for it.
        MobileAds.initialize(
                context,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        Logger.log(getTag(),
                                TextUtil.newBuilder("onInitializationComplete:").append(
                                        initializationStatus.toString()).toString()
                        );
                    }
                });
    }
}
