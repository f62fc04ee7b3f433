package com.zenvotia.photos;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.core.common.AppResources;
import app.task.Dialogs;
import app.core.common.welcome.WelcomePagerAdapter;
import app.core.common.welcome.WelcomeSlide;

import app.res.ImageSettings;

import java.util.ArrayList;

public class WelcomeActivity extends AppCompatActivity {
    private int dotCount;

    private ImageView[] dots;
    private ViewPager viewPager;
    private LinearLayout dotsContainer;

    private WelcomePagerAdapter pagerAdapter;

    public ArrayList<WelcomeSlide> items = new ArrayList<>();

    // Called before the adapter is created; subclasses may fill items here.
    public void onSetupHook() {
        items.add(new WelcomeSlide(AppResources.drawable.welcome_slide_art, AppResources.string.welcome_title_private, AppResources.string.welcome_text_private));
        items.add(new WelcomeSlide(AppResources.drawable.welcome_slide_art, AppResources.string.welcome_title_albums, AppResources.string.welcome_text_albums));
        items.add(new WelcomeSlide(AppResources.drawable.welcome_slide_art, AppResources.string.welcome_title_share, AppResources.string.welcome_text_share));
    }

    private View.OnClickListener getSkipListener() {
        return (View v) -> {
            WelcomeActivity.this.onSkipClick(v);
        };
    }

    private View.OnClickListener getStartListener() {
        return (View v) -> {
            WelcomeActivity.this.onStartClick(v);
        };
    }

    private void openGallery() {
        Intent intent = new Intent();
        intent.setClass(this, GalleryActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(intent);
        finish();
    }

    private void onSkipClick(View view) {
        openGallery();
    }

    private void onStartClick(View view) {
        openGallery();
    }

    private void initDots() {
        dotCount = pagerAdapter.getCount();
        dots = new ImageView[dotCount];

        for (int i = 0; i < dotCount; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(ImageSettings.getDrawable(this, AppResources.drawable.dot_inactive));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(6, 0, 6, 0);
            dotsContainer.addView(dots[i], params);
        }

        dots[0].setImageDrawable(ImageSettings.getDrawable(this, AppResources.drawable.dot_active));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Dialogs.prepare(this);

        setContentView(AppResources.layout.activity_welcome);

        viewPager = findViewById(AppResources.id.view_pager);
        dotsContainer = findViewById(AppResources.id.dots_layout);

        findViewById(AppResources.id.skip_button).setOnClickListener(getSkipListener());
        findViewById(AppResources.id.start_button).setOnClickListener(getStartListener());

        onSetupHook();

        pagerAdapter = new WelcomePagerAdapter(this, items);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < dotCount; i++) {
                    dots[i].setImageDrawable(ImageSettings.getDrawable(WelcomeActivity.this, AppResources.drawable.dot_inactive)); // setting non selected dots image
                }
                dots[position].setImageDrawable(ImageSettings.getDrawable(WelcomeActivity.this, AppResources.drawable.dot_active)); // setting selected dot image
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        initDots();
    }
}
