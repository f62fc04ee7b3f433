package app.core.common;

import com.zenvotia.photos.R;

public final class AppResources {
    public static final class drawable {
        public static final int dot_active = R.drawable.dot_active;
        public static final int dot_inactive = R.drawable.dot_inactive;
        public static final int welcome_slide_art = R.drawable.welcome_slide_art;
    }

    public static final class layout {
        public static final int activity_welcome = R.layout.activity_welcome;
        public static final int welcome_slide = R.layout.welcome_slide;
    }

    public static final class id {
        public static final int view_pager = R.id.view_pager;
        public static final int dots_layout = R.id.dots_layout;
        public static final int skip_button = R.id.skip_button;
        public static final int start_button = R.id.start_button;
        public static final int slide_image = R.id.slide_image;
        public static final int slide_title = R.id.slide_title;
        public static final int slide_text = R.id.slide_text;
    }

    public static final class string {
        public static final int welcome_title_private = R.string.welcome_title_private;
        public static final int welcome_text_private = R.string.welcome_text_private;
        public static final int welcome_title_albums = R.string.welcome_title_albums;
        public static final int welcome_text_albums = R.string.welcome_text_albums;
        public static final int welcome_title_share = R.string.welcome_title_share;
        public static final int welcome_text_share = R.string.welcome_text_share;
    }
}
