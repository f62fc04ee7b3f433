package app.badger.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.badger.manager.BadgerManager;

@RunWith(RobolectricTestRunner.class)
public class BadgerDispatcherTest {
    @Test
    public void extraAndComponentIntentsUpdateCounts() {
        Intent adw = new Intent("org.adw.launcher.counter.SEND")
                .putExtra("PNAME", "com.adw.app").putExtra("CNAME", "com.adw.app.Main").putExtra("COUNT", 5);
        assertTrue(BadgerDispatcher.dispatch(adw));
        assertEquals(5, BadgerManager.getInstance().getBadgerCount("com.adw.app"));

        Intent htc = new Intent("com.htc.launcher.action.SET_NOTIFICATION")
                .putExtra("com.htc.launcher.extra.COMPONENT", "com.htc.app/.Main")
                .putExtra("com.htc.launcher.extra.COUNT", 3);
        assertTrue(BadgerDispatcher.dispatch(htc));
        assertEquals(3, BadgerManager.getInstance().getBadgerCount("com.htc.app"));
    }

    @Test
    public void unknownActionAndMalformedComponentAreIgnored() {
        assertFalse(BadgerDispatcher.dispatch(new Intent("some.other.ACTION")));

        Intent bad = new Intent("com.htc.launcher.action.SET_NOTIFICATION")
                .putExtra("com.htc.launcher.extra.COMPONENT", "not a component")
                .putExtra("com.htc.launcher.extra.COUNT", 9);
        assertTrue(BadgerDispatcher.dispatch(bad));
        assertEquals(0, BadgerManager.getInstance().getBadgerCount("not a component"));
    }

    @Test
    public void componentIntentWithoutComponentIsIgnored() {
        Intent noComponent = new Intent("com.htc.launcher.action.SET_NOTIFICATION")
                .putExtra("com.htc.launcher.extra.COUNT", 4);
        assertTrue(BadgerDispatcher.dispatch(noComponent));
    }
}
