package app.space.ui.model;

import app.launcher.model.LauncherItem;

public class TitleItem extends LauncherItem {
    private final String label;

    public TitleItem(String label) {
        this.label = label;
        pinned = true;
    }

    @Override
    public String getLabel() {
        return label;
    }
}
