package app.res;

public class DrawableId {
    public static final int deleteIcon = R.drawable.ic_delete;
    public static final int videoPlaceholder = R.drawable.video_placeholder;
}
