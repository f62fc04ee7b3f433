package app.kit.ui.window;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

public class ActivityStyler {
    public static void style(Activity activity) {
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
