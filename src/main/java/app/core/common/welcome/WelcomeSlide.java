package app.core.common.welcome;

public class WelcomeSlide {
    public final int image;
    public final int title;
    public final int text;

    public WelcomeSlide(int image, int title, int text) {
        this.image = image;
        this.title = title;
        this.text = text;
    }
}
