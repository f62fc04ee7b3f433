package app.gallery.adapter;

public final class GalleryModes {
    public static final int MODE_ALBUMS = 0;
    public static final int MODE_SHARED = 1;

    // AlbumStore's hidden filter: the albums screen lists the albums that are not hidden
    public static Boolean hiddenFilter(int mode) {
        return mode == MODE_ALBUMS ? Boolean.FALSE : null;
    }

    // AlbumStore's shared filter: the shared screen lists the shared albums
    public static Boolean sharedFilter(int mode) {
        return mode == MODE_SHARED ? Boolean.TRUE : null;
    }
}
