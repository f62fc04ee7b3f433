package com.zenvotia.photos;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.ContentLoadingProgressBar;

import com.zenvotia.photos.Crypto.CryptoException;
import com.zenvotia.photos.Widget.AnimatedGifImageView;

import app.crypto.CryptoHelper;
import app.image.task.OriginalImageTask;
import app.res.FinishClickListener;
import app.res.ImageSettings;
import app.res.ViewItemTouchListener;

import java.io.IOException;
import java.util.Locale;

public class ViewItemActivity extends AppCompatActivity {
    private static final String TAG = "ViewItemActivity";
    public static final String EXTRA_ALBUM_ID = "album_id";
    public static final String EXTRA_PATH = "path";
    public static final String EXTRA_KEY = "file_key";

    public GestureDetector gestureDetector;
    private View closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_item);

        ImageView image = findViewById(R.id.view_item_image);
        AnimatedGifImageView gif = findViewById(R.id.view_item_gif);
        ContentLoadingProgressBar progress = findViewById(R.id.view_item_progress);
        closeButton = findViewById(R.id.view_item_close);
        closeButton.setOnClickListener(new FinishClickListener(this));

        // a tap shows or hides the close button
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                closeButton.setVisibility(closeButton.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                return true;
            }
        });
        image.setOnTouchListener(new ViewItemTouchListener(this));
        gif.setOnTouchListener(new ViewItemTouchListener(this));

        String albumId = getIntent().getStringExtra(EXTRA_ALBUM_ID);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        String key = getIntent().getStringExtra(EXTRA_KEY);
        boolean gifMode = false;
        try {
            String name = CryptoHelper.resolveCipher(this, 2, albumId, key, false).name;
            gifMode = name != null && name.toLowerCase(Locale.ROOT).endsWith(".gif");
        } catch (IOException | CryptoException e) {
            Log.w(TAG, "no file details", e);
        }
        image.setVisibility(gifMode ? View.GONE : View.VISIBLE);
        gif.setVisibility(gifMode ? View.VISIBLE : View.GONE);

        OriginalImageTask task = new OriginalImageTask(this, new ImageSettings.ImageRequest(path, 2, albumId, key));
        task.setImageView(image);
        task.setGifView(gif);
        task.setGifMode(gifMode);
        task.setProgressBar(progress);
        task.setListener(() -> progress.setVisibility(View.INVISIBLE));
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
