/*
 * Keeps an integer state per component for each user id, held as a SparseArray of
 * UserComponentState and persisted through PersistenceLayer to the component state file from
 * ImageSettings. The single shared instance loads its data in a static initializer. Lookups create
 * missing entries, and setComponentState and removeUserState save after changing the map. The
 * public accessors lock on the instance.
 */
package app.component.state;

import android.content.ComponentName;
import android.os.Parcel;
import android.util.SparseArray;

import com.garratec.core.mocks.androidstub.pkg.UserComponentState;

import app.core.data.PersistenceLayer;
import app.core.data.log.Logger;
import app.core.env.ImageSettings;

public class ComponentStateStore extends PersistenceLayer {
    private static final String TAG = Logger.getTag(ComponentStateStore.class);

    private static final ComponentStateStore sInstance = new ComponentStateStore();

    static {
        // Runs once at class load, so the data is read before any other class can get the instance
        // through getInstance.
        sInstance.read();
    }

    public static ComponentStateStore getInstance() {
        return sInstance;
    }

    private SparseArray<UserComponentState> states = new SparseArray<>();

    public ComponentStateStore() {
        super(ImageSettings.getComponentStateFile());
    }

    /**
     * Not locked itself; callers run it inside synchronized (this), so finding and inserting an
     * entry happens as one step.
     */
    private UserComponentState getOrCreateUserState(int userId) {
        UserComponentState userState = states.get(userId);
        if (userState == null) {
            userState = new UserComponentState();
            states.put(userId, userState);
        }
        return userState;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public void readPersistenceData(Parcel parcel, int fromVersion) {
        // Replaces the whole map with what the parcel holds; the log line below allows for a null
        // result.
        states = parcel.readSparseArray(UserComponentState.class.getClassLoader());

        Logger.d(TAG, "readPersistenceData, p version:" + fromVersion
                , ";states.len:" + (states == null ? "null" : states.size()));
    }

    @Override
    public void writePersistenceData(Parcel parcel) {
        Logger.d(TAG, "writePersistenceData, state.len:" + states.size());
        parcel.writeSparseArray(states);
    }

    public void removeUserState(int userId) {
        synchronized (this) {
            if (states.indexOfKey(userId) >= 0) {
                states.remove(userId);
                save();
            }
        }
    }

    /**
     * Asking for an unknown component or user adds a default entry in memory without saving it.
     */
    public int getComponentState(ComponentName component, int userId) {
        synchronized (this) {
            UserComponentState userState = getOrCreateUserState(userId);
            UserComponentState.InnerState innerState = userState.getOrCreate(component);
            return innerState.state;
        }
    }

    public void setComponentState(ComponentName component, int newState, int userId) {
        synchronized (this) {
            UserComponentState userState = getOrCreateUserState(userId);
            UserComponentState.InnerState state = userState.getOrCreate(component);
            state.state = newState;
            Logger.d(TAG, "setComponentState, component:", component, "; state:", newState, "call save");
            save();
        }
    }
}
