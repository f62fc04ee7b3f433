package app.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.text.TextUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void pinyinGivesSectionLettersAndInitials() {
        assertEquals("W", PinyinUtils.getSectionLetter("微信"));
        assertEquals("C", PinyinUtils.getSectionLetter("chrome"));
        assertEquals("#", PinyinUtils.getSectionLetter("9Gag"));
        assertEquals("weixin", PinyinUtils.getFullPinyin("微信"));
        assertEquals("wx", PinyinUtils.getCompactInitials("微信"));
        // 长 reads chang or zhang: both initials combinations are offered
        String initials = PinyinUtils.getInitials("长安");
        assertTrue(initials, initials.contains("ca") && initials.contains("za"));
    }

    @Test
    public void emptyOrBlankLabelGoesUnderHash() {
        assertEquals("#", PinyinUtils.getSectionLetter(""));
        assertEquals("#", PinyinUtils.getSectionLetter("  "));
    }

    @Test
    public void textBuildersJoinTheirParts() {
        assertEquals("a1b2c", TextUtil.newBuilder("a", 1, "b", 2, "c").toString());
        assertEquals("id:7;", TextUtil.buildStringWithLong(8, "id:", 7L, ";"));
        RecyclerView recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        String label = TextUtil.appendExceptionLabel(recyclerView, new StringBuilder("error"));
        assertTrue(label, label.startsWith("error ") && label.contains(", adapter:null, layout:null, context:"));
    }

    @Test
    public void shapeDrawablesHaveTheirShapeAndRadius() {
        GradientDrawable oval = ShapeDrawables.createOval(0xFF00FF00);
        assertEquals(GradientDrawable.OVAL, oval.getShape());
        assertEquals(0xFF00FF00, oval.getColor().getDefaultColor());
        GradientDrawable rect = ShapeDrawables.createRoundRectGradient(new int[]{1, 2}, 8f);
        assertEquals(GradientDrawable.RECTANGLE, rect.getShape());
        assertEquals(8f, rect.getCornerRadius(), 0f);
    }

    @Test
    public void secondaryProgressRunsAheadOfPrimary() {
        Context context = RuntimeEnvironment.getApplication();
        ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(200);
        ValueAnimator animator = ProgressAnimations.createSecondaryAnimator(new ProgressBar[]{bar});
        animator.setCurrentPlayTime(3200);
        assertEquals(80, bar.getProgress());
        assertEquals(100, bar.getSecondaryProgress());
    }
}
