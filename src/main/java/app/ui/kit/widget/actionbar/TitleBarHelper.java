package app.ui.kit.widget.actionbar;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.garratec.multispace.R;

public class TitleBarHelper {
    public static Toolbar addTitleBar(ViewGroup parent, String title, View.OnClickListener onBack) {
        Toolbar toolbar = new Toolbar(parent.getContext());
        toolbar.setBackgroundColor(parent.getResources().getColor(R.color.colorPrimary));
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle(title);
        toolbar.setNavigationOnClickListener(onBack);
        toolbar.setNavigationContentDescription(R.string.abc_action_bar_up_description);
        parent.addView(toolbar, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return toolbar;
    }
}
