package app.core.common.welcome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.core.common.AppResources;

import java.util.ArrayList;

public class WelcomePagerAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<WelcomeSlide> items;

    public WelcomePagerAdapter(Context context, ArrayList<WelcomeSlide> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        WelcomeSlide slide = items.get(position);
        View view = LayoutInflater.from(context).inflate(AppResources.layout.welcome_slide, container, false);
        ((ImageView) view.findViewById(AppResources.id.slide_image)).setImageResource(slide.image);
        ((TextView) view.findViewById(AppResources.id.slide_title)).setText(slide.title);
        ((TextView) view.findViewById(AppResources.id.slide_text)).setText(slide.text);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
