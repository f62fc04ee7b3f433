package app.accounts.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.ResultReceiver;

import com.garratec.core.parcels.InstallOptions;
import com.garratec.core.parcels.InstalledAppInfo;

import com.garratec.core.parcels.MockUserInfo;
import com.garratec.core.parcels.location.MockCell;
import com.garratec.core.parcels.location.MockLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.assist.ipc.NotificationCallback;

@RunWith(RobolectricTestRunner.class)
public class IpcMarshallingTest {
    // Detaches the local interface so asInterface hands out a Proxy, as for a binder from another process.
    static IBinder remote(Binder stub) {
        stub.attachInterface(null, null);
        return stub;
    }

    @Test
    public void appManagerReturnsInstalledAppInfoParcel() throws Exception {
        IAppManager am = IAppManager.Stub.asInterface(remote(new IAppManager.Stub() {
            @Override public InstalledAppInfo getInstalledAppInfo(String p, int u) {
                ApplicationInfo ai = new ApplicationInfo();
                ai.packageName = p;
                InstalledAppInfo info = new InstalledAppInfo(p, ai);
                info.installedUsers = new int[]{u};
                return info;
            }
            @Override public boolean isInstalledForUser(String p, int u) { return false; }
            @Override public boolean isAppSuspended(String p) { return false; }
            @Override public boolean isInitialized() { return false; }
            @Override public void forceStopApp(String p) {}
            @Override public boolean isAppRunning(int u, String p) { return false; }
            @Override public int[] getAppUids(String p) { return null; }
            @Override public boolean isAppLocked(int u, String p) { return false; }
            @Override public int getAppVersion(String p) { return 0; }
            @Override public List<InstalledAppInfo> getInstalledApps(int u) { return null; }
            @Override public boolean isAppRegistered(String p) { return false; }
            @Override public boolean removeAppForUser(int u, String p) { return false; }
            @Override public boolean isAppDisabled(String p) { return false; }
            @Override public void killApp(String p) {}
            @Override public int getAppCount() { return 0; }
            @Override public void installApp(String p, InstallOptions o, ResultReceiver r) {}
            @Override public boolean isAppAllowed(String p, int u) { return false; }
            @Override public void registerCallback(PackageObserver o) {}
            @Override public void clearAppData(String p) {}
            @Override public void resetAppState() {}
            @Override public void unregisterCallback(PackageObserver o) {}
            @Override public List<InstalledAppInfo> getAppsByFlags(int u, int f) { return null; }
            @Override public void setAppEnabled(int u, String p, boolean e) {}
            @Override public boolean isAppFrozen(String p) { return false; }
        }));
        InstalledAppInfo info = am.getInstalledAppInfo("com.guest", 2);
        assertEquals("com.guest", info.packageName);
        assertEquals("com.guest", info.applicationInfo.packageName);
        assertTrue(info.isInstalled(2));
    }

    @Test
    public void notificationManagerPassesArgumentsInOrder() throws Exception {
        INotificationManager nm = INotificationManager.Stub.asInterface(remote(new INotificationManager.Stub() {
            @Override public String getNotificationText(int u, String p, String t, int id) { return u + "|" + p + "|" + t + "|" + id; }
            @Override public boolean canShowBadge(String a, String b, int i) { return false; }
            @Override public void cancelNotification(String a, int i) {}
            @Override public boolean deleteChannel(String a, String b, int i) { return false; }
            @Override public String getChannelGroup(String a, String b, int i) { return null; }
            @Override public String getNotificationData(String a, String b, int i) { return null; }
            @Override public String getNotificationExtras(String a, String b, int i) { return null; }
            @Override public int getNotificationId(int i, String a, String b, int j) { return 0; }
            @Override public String getNotificationKey(String a, String b, int i) { return null; }
            @Override public String getNotificationTag(String a, String b, int i) { return null; }
            @Override public boolean hasPermission(String a, String b, int i) { return false; }
            @Override public boolean isNotificationBlocked(String a, int i) { return false; }
            @Override public void postNotification(String a, String b, int i, int j) {}
            @Override public void registerListener(NotificationCallback c) {}
            @Override public void setNotificationsEnabled(String a, boolean z, int i) {}
            @Override public void updateNotification(int i, String a, String b, int j) {}
        }));
        assertFalse(nm instanceof INotificationManager.Stub);
        assertEquals("3|com.a|tag|42", nm.getNotificationText(3, "com.a", "tag", 42));
    }

    @Test
    public void userManagerReturnsUserInfoParcel() throws Exception {
        IUserManager um = IUserManager.Stub.asInterface(remote(new IUserManager.Stub() {
            @Override public MockUserInfo findUser(String name, int flags) { return new MockUserInfo(7, name, flags); }
            @Override public boolean isAvailable() { return false; }
            @Override public MockUserInfo getUserInfo(int i) { return null; }
            @Override public Bitmap getUserAvatar(int i) { return null; }
            @Override public List<MockUserInfo> getUsers(boolean b) { return null; }
            @Override public boolean isUserEnabled(int i) { return false; }
            @Override public void setUserAvatar(int i, Bitmap b) {}
            @Override public int getUserFlags(int i) { return 0; }
            @Override public void setGuestEnabled(boolean b) {}
            @Override public int getUserState(int i) { return 0; }
            @Override public void removeUser(int i) {}
            @Override public void setUserName(int i, String s) {}
        }));
        MockUserInfo info = um.findUser("bob", 5);
        assertEquals(7, info.id);
        assertEquals("bob", info.name);
        assertEquals(5, info.flags);
    }

    @Test
    public void locationManagerCarriesCellAndLocationBothWays() throws Exception {
        IVirtualLocationManager lm = IVirtualLocationManager.Stub.asInterface(remote(new IVirtualLocationManager.Stub() {
            MockCell cell;
            MockLocation location;
            @Override public void setCellAt(int u, String p, MockCell c) { cell = c; }
            @Override public MockCell getCellAt(int u, String p) { return cell; }
            @Override public void setLocation(MockLocation l) { location = l; }
            @Override public MockLocation getLocation() { return location; }
            @Override public List<MockCell> getCellList(int u, String p) { return null; }
            @Override public void updateCells(List<MockCell> l) {}
            @Override public void addCells(int u, String p, List<MockCell> c) {}
            @Override public void resetCells(List<MockCell> c) {}
            @Override public void setCells(int u, String p, List<MockCell> c) {}
            @Override public void addCell(MockCell c) {}
            @Override public void setLocationAt(int u, String p, MockLocation l) {}
            @Override public void setMockMode(int u, String p, int m) {}
            @Override public List<MockCell> getCellsFor(int u, String p) { return null; }
            @Override public int getMockStatus(int u, String p) { return 0; }
            @Override public MockLocation getLocationAt(int u, String p) { return null; }
        }));
        lm.setCellAt(0, "com.a", new MockCell(460, 1, 4321, 98765));
        MockCell cell = lm.getCellAt(0, "com.a");
        assertEquals(460, cell.mcc);
        assertEquals(1, cell.mnc);
        assertEquals(4321, cell.lac);
        assertEquals(98765, cell.cid);

        lm.setLocation(new MockLocation(39.9, 116.4));
        MockLocation location = lm.getLocation();
        assertEquals(39.9, location.latitude, 0);
        assertEquals(116.4, location.longitude, 0);
    }
}
