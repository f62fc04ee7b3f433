package app.ads;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.callback.SpaceCallbacks;
import app.callback.SpaceEventListener;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InterstitialManagerTest {
    private final List<String> events = new ArrayList<>();

    private final SpaceCallbacks callbacks = new SpaceCallbacks() {
        @Override
        public void onExit() {
            events.add("exit");
        }

        @Override
        public void onResult(int errorCode, String message) {
            events.add(errorCode + " " + message);
        }

        @Override
        public void onReset() {
            events.add("shown");
        }
    };

    private void load(InterstitialManager manager, Activity activity, String unit) {
        manager.loadAd(activity, unit, new SpaceEventListener() {
            @Override
            public void onEvent(int eventId, String extras) {
                events.add("loaded " + eventId);
            }
        });
    }

    @Test
    public void loadsOnceShowsOnceThenNotReady() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialManager manager = InterstitialManager.getInstance();
        load(manager, activity, "unit-a");
        load(manager, activity, "unit-a");
        assertEquals(InterstitialManager.LoadState.STATE_LOADING, ((InterstitialManager.Entry) InterstitialManager.getCache(manager).get("unit-a")).state);
        manager.showAd(activity, "unit-a", callbacks);
        shadowOf(Looper.getMainLooper()).idle();
        manager.showAd(activity, "unit-a", callbacks);
        shadowOf(Looper.getMainLooper()).idle();
        manager.showAd(activity, "unit-a", callbacks);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("-1 ad not ready", "loaded 0", "shown", "exit", "-1 ad not ready"), events);
    }

    @Test
    public void adOlderThanTwoHoursIsNotShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialManager manager = InterstitialManager.getInstance();
        load(manager, activity, "unit-b");
        shadowOf(Looper.getMainLooper()).idle();
        ((InterstitialManager.Entry) InterstitialManager.getCache(manager).get("unit-b")).loadedAt -= 2 * 3600 * 1000L + 1;
        manager.showAd(activity, "unit-b", callbacks);
        assertEquals(List.of("loaded 0", "-1 ad not ready"), events);
    }
}
