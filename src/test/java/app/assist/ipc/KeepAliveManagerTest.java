package app.assist.ipc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveManagerTest {
    @Test
    public void keepAliveGoesToEngineServiceAndDeadBinderIsReplaced() {
        KeepAliveManager manager = KeepAliveManager.getInstance();
        IKeepAliveService dead = new IKeepAliveService.Stub.Proxy(new Binder() {
            @Override
            public boolean isBinderAlive() {
                return false;
            }
        });
        manager.remoteService = dead;

        manager.keepAlive("com.a", KeepAliveManager.STATE_ONE);
        assertNotSame(dead, manager.remoteService);
        assertTrue(manager.isAlive("com.a"));
        manager.releaseKeepAlive("com.a", KeepAliveManager.STATE_ONE);
        assertFalse(manager.isAlive("com.a"));
    }
}
