package app.task;

import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.res.ResourceIds;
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

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
    }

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

    @Test
    public void wipeSetsItsDialogOnTheMainThreadOnly() throws Exception {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        File a = new File(activity.getCacheDir(), "a.jpg");
        try (FileOutputStream out = new FileOutputStream(a)) {
            out.write(new byte[300]);
        }
        ArrayList<Runnable> started = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(started::add);
        new FileTasks.WipeTask(activity).execute(new ArrayList<>(Arrays.asList(a)));
        TextView count = ShadowDialog.getLatestDialog().findViewById(ResourceIds.id.file_count);
        final ArrayList<Thread> writers = new ArrayList<>();
        count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int after) {
                writers.add(Thread.currentThread());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        Thread worker = new Thread(started.get(0));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/1", count.getText().toString());
        for (Thread writer : writers) assertEquals(Looper.getMainLooper().getThread(), writer);
    }
}
