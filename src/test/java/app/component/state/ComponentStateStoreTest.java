package app.component.state;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComponentStateStoreTest {
    private static final ComponentName MAIN = new ComponentName("com.guest", "com.guest.Main");

    private static ComponentStateStore reopen() {
        ComponentStateStore store = new ComponentStateStore();
        store.read();
        return store;
    }

    @Test
    public void statesPersistPerUserAndRemovedUserIsDropped() {
        ComponentStateStore store = ComponentStateStore.getInstance();
        store.setComponentState(MAIN, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        store.setComponentState(MAIN, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 10);

        ComponentStateStore reopened = reopen();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, reopened.getComponentState(MAIN, 0));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, reopened.getComponentState(MAIN, 10));

        reopened.removeUserState(10);
        reopened = reopen();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, reopened.getComponentState(MAIN, 0));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, reopened.getComponentState(MAIN, 10));
    }
}
