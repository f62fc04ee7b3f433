package app.image.load;

public interface ImageLoadCallback {
    void onImageLoaded();
}
