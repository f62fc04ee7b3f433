package com.zenvotia.photos.CameraX;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.zenvotia.photos.GalleryApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.storage.dao.PhotoDatabase;
import app.storage.model.MediaItem;
import app.task2.ImportFilesTaskTest;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MediaEncryptServiceTest {

    @Test
    public void captureBecomesVaultEntry() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        GalleryApplication.getCrypto().verifyPassword("secret");
        File capture = ImportFilesTaskTest.image(context, "IMG_1.png", 0xff336699);
        byte[] plain = Files.readAllBytes(capture.toPath());

        Intent intent = new Intent(context, MediaEncryptService.class)
                .putStringArrayListExtra(MediaEncryptService.EXTRA_FILES, new ArrayList<>(Collections.singletonList(capture.getPath())));
        Robolectric.buildService(MediaEncryptService.class, intent).create().startCommand(0, 1);
        for (int i = 0; i < 100 && capture.exists(); i++) Thread.sleep(50);

        assertFalse(capture.exists());
        Cursor c = new PhotoDatabase(context, 0).query(3, 0, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertArrayEquals(plain, ImportFilesTaskTest.decrypt(context, new MediaItem(c)));
        c.close();
    }
}
