package app.task2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundTasksTest {
    private final List<Object> results = new ArrayList<>();
    private int failures;

    private final TaskCallback callback = new TaskCallback() {
        @Override
        public void onResult(Object result) {
            results.add(result);
        }

        @Override
        public void onFailure() {
            failures++;
        }
    };

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thumbnailIsScaledFromTheFileAndAMissingFileGivesNone() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap source = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        File file = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        new ThumbnailTask(activity, file).setSize(100).setListener(callback).executeOnExecutor(Runnable::run);
        new ThumbnailTask(activity, new File(activity.getCacheDir(), "gone.png")).setListener(callback).executeOnExecutor(Runnable::run);
        idle();

        assertEquals(1, results.size());
        Bitmap thumb = (Bitmap) results.get(0);
        assertEquals(100, thumb.getWidth());
        assertEquals(50, thumb.getHeight());
        assertEquals(Color.BLUE, thumb.getPixel(50, 25));
    }

    @Test
    public void workerObjectReachesTheListenerNullFailsAndTheProgressCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new ObjectTask(activity).setProgressMessage("Working").setListener(callback).setWorker(new ObjectTask.Worker() {
            @Override
            public Object create(Context context) {
                return context.getCacheDir();
            }
        }).executeOnExecutor(Runnable::run);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        idle();
        assertEquals(activity.getCacheDir(), results.get(0));
        assertFalse(progress.isShowing());

        new ObjectTask(activity).setListener(callback).setWorker(new ObjectTask.Worker() {
            @Override
            public Object create(Context context) {
                return null;
            }
        }).executeOnExecutor(Runnable::run);
        idle();
        assertEquals(1, results.size());
        assertEquals(1, failures);
        assertTrue(ShadowDialog.getLatestDialog() == progress);
    }
}
