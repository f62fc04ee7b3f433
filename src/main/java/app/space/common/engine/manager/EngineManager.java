package app.space.common.engine.manager;

import app.space.common.log.util.Logger;

public class EngineManager {
    private static final String TAG = Logger.makeTag(EngineManager.class);
    private static final EngineManager INSTANCE = new EngineManager();

    public static EngineManager getInstance() {
        return INSTANCE;
    }

    public void onHomeShown() {
        Logger.log(TAG, "onHomeShown");
    }
}
