package app.space;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.garratec.multispace.GuestOpenedReceiver;
import com.garratec.multispace.HomeBridgeActivity;
import com.garratec.multispace.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.resources2.EntryPasswordManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpaceTest {

    @Test
    public void homeBridgeStartsTheLauncherWhenNoneRuns() {
        HomeBridgeActivity bridge = Robolectric.buildActivity(HomeBridgeActivity.class).setup().get();
        Intent started = shadowOf(bridge).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(bridge.isFinishing());
    }

    @Test
    public void guestOpenedBroadcastReleasesTheTempUnlockOnce() {
        Context context = RuntimeEnvironment.getApplication();
        EntryPasswordManager.getInstance().tempUnlock();
        assertTrue(SpaceManager.getInstance().enterSpace(context));

        GuestOpenedReceiver.register(context, "com.example.guest");
        GuestOpenedReceiver.sendOpenedBroadcast(context, "com.example.other");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SpaceManager.getInstance().enterSpace(context));

        GuestOpenedReceiver.sendOpenedBroadcast(context, "com.example.guest");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SpaceManager.getInstance().enterSpace(context));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void taskLabelGetsTheSuffixOnce() {
        TaskDescriptionLabeler labeler = new TaskDescriptionLabeler();
        ActivityManager.TaskDescription labeled = labeler.process(new ActivityManager.TaskDescription("Chat"));
        assertEquals("Chat (1)", labeled.getLabel());
        assertSame(labeled, labeler.process(labeled));
    }
}
