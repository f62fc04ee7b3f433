/*
 * Passes the given context straight on to App.companion.init and does nothing else.
 */
package app.ads;

import android.content.Context;

import com.garratec.calculator.App;

public class AppLauncher {
    /**
     * 初始化
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        App.companion.init(context);
    }
}
