package app.ui.screens;

public enum Screens {
    DEFAULT
}
