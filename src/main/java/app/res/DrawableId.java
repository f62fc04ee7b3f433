package app.res;

public class DrawableId {
}
