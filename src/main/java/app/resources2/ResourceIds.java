package app.resources2;

import app.R;

public final class ResourceIds {
    private ResourceIds() {}

    public static final class DimenIds {
        private DimenIds() {}

        public static final int keyboardDelete = R.drawable.keyboard_delete;
    }
}
