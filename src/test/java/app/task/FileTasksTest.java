package app.task;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.task2.TaskCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileTasksTest {

    @Test
    public void secureWipeRemovesFilesAndReportsThem() throws Exception {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        File a = new File(activity.getCacheDir(), "a.jpg");
        File b = new File(activity.getCacheDir(), "b.jpg");
        for (File f : Arrays.asList(a, b)) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[300]);
            }
        }
        File gone = new File(activity.getCacheDir(), "gone.jpg");
        final ArrayList<File> removed = new ArrayList<>();
        FileTasks.WipeTask task = new FileTasks.WipeTask(activity, new TaskCallback() {
            @Override
            public void onFilesRemoved(ArrayList<File> files) {
                removed.addAll(files);
            }
        }, true);
        task.execute(new ArrayList<>(Arrays.asList(a, gone, b)));
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.exists() || b.exists());
        assertEquals(Arrays.asList(a, b), removed);
    }
}
