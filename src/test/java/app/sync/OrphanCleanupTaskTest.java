package app.sync;

import android.os.Looper;

import com.zenvotia.photos.GalleryApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.media.importer.FileUtils;
import app.storage.dao.PhotoDatabase;
import gallery.task.ClearTaskCallback;
import gallery.task.MediaRefreshTask;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrphanCleanupTaskTest {

    private static File[] files(String name) throws Exception {
        File[] files = {new File(FileUtils.getLocalPath(name)), new File(FileUtils.getPreviewPath(name))};
        for (File f : files) {
            f.getParentFile().mkdirs();
            f.createNewFile();
        }
        return files;
    }

    @Test
    public void deletesFilesOfUnreferencedBacklogEntries() throws Exception {
        GalleryApplication app = (GalleryApplication) RuntimeEnvironment.getApplication();
        File[] orphan = files("orphan.sp");
        File[] kept = files("kept.sp");
        PhotoDatabase backlog = new PhotoDatabase(app, 1);
        backlog.insert("orphan.sp", true, false, 1, 1, 1, null);
        backlog.insert("kept.sp", true, false, 1, 1, 1, null);
        new PhotoDatabase(app, 0).insert("kept.sp", true, false, 1, 1, 1, null);
        MediaRefreshTask refresh = new MediaRefreshTask(app);
        app.refreshTask = refresh;

        new OrphanCleanupTask(app, new ClearTaskCallback(refresh, app)).execute().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(orphan[0].exists() || orphan[1].exists());
        assertTrue(kept[0].exists() && kept[1].exists());
        assertEquals(0, backlog.query(3, 0, null, null).getCount());
        assertNull(app.refreshTask);
    }
}
