package com.garratec.guard.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NumberKeyboardViewTest {

    @Test
    public void keysReportDigitsAndDelete() {
        NumberKeyboardView view = new NumberKeyboardView(RuntimeEnvironment.getApplication());
        List<String> keys = new ArrayList<>();
        view.setOnNumberClickListener(new NumberKeyboardView.OnNumberClickListener() {
            @Override
            public void onNumberClick(String number) {
                keys.add(number);
            }

            @Override
            public void onDeleteClick() {
                keys.add("delete");
            }
        });
        view.layout(0, 0, 340, 450);
        view.draw(new Canvas(Bitmap.createBitmap(340, 450, Bitmap.Config.ARGB_8888)));
        // keys are 100 x 100 with 10 px gaps: "5" is the middle of row 2, delete the right of row 4
        tap(view, 170, 170);
        tap(view, 280, 390);
        tap(view, 170, 390);
        assertEquals(List.of("5", "delete", "0"), keys);
    }

    private static void tap(NumberKeyboardView view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
