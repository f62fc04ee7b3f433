package com.zenvotia.photos;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garratec.multispace.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.launcher.LauncherAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private static int dotWidth(LinearLayout dots, int i) {
        return ((ImageView) dots.getChildAt(i)).getDrawable().getIntrinsicWidth();
    }

    @Test
    public void slidesMoveTheActiveDotAndStartOpensTheGallery() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        LinearLayout dots = activity.findViewById(R.id.dots_layout);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertTrue(dotWidth(dots, 0) > dotWidth(dots, 2));

        pager.setCurrentItem(2);
        assertTrue(dotWidth(dots, 2) > dotWidth(dots, 0));

        activity.findViewById(R.id.start_button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launcherGalleryTileOpensTheVault() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView tiles = launcher.findViewById(com.garratec.multispace.R.id.launcher_list);
        assertEquals("Gallery", ((LauncherAdapter) tiles.getAdapter()).getItem(1).getLabel());
        tiles.getChildAt(1).performClick();
        assertEquals(WelcomeActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
