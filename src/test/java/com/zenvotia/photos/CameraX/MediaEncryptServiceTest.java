package com.zenvotia.photos.CameraX;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.garratec.multispace.MainActivity;
import com.garratec.multispace.R;
import com.zenvotia.photos.GalleryApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.storage.dao.PhotoDatabase;
import app.storage.model.MediaItem;
import app.task2.ImportFilesTaskTest;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaEncryptServiceTest {

    @Test
    public void cameraTileCaptureBecomesVaultEntry() throws Exception {
        GalleryApplication.getCrypto().verifyPassword("secret");
        ImportFilesTaskTest.clearFileProviderRoots();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((RecyclerView) main.findViewById(R.id.launcher_list)).getChildAt(2).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());

        // the camera writes its picture to the file behind EXTRA_OUTPUT
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File capture = new File(main.getCacheDir(), "capture/" + output.getLastPathSegment());
        File picture = ImportFilesTaskTest.image(main, "picture.png", 0xff336699);
        Files.copy(picture.toPath(), capture.toPath());
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);

        Intent start = shadowOf(main.getApplication()).getNextStartedService();
        Robolectric.buildService(MediaEncryptService.class, start).create().startCommand(0, 1);
        for (int i = 0; i < 100 && capture.exists(); i++) Thread.sleep(50);

        assertFalse(capture.exists());
        Cursor c = new PhotoDatabase(main, 0).query(3, 0, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertArrayEquals(Files.readAllBytes(picture.toPath()), ImportFilesTaskTest.decrypt(main, new MediaItem(c)));
        c.close();
    }
}
