/*
 * Holds a list of boolean state listeners in one shared instance and calls each one, in order of
 * registration, when notifyListeners runs.
 */
package app.component.state;

import java.util.ArrayList;
import java.util.List;

public class ListenerRegistry {
    private static final ListenerRegistry sInstance = new ListenerRegistry();

    public static ListenerRegistry getInstance() {
        return sInstance;
    }

    private List<StateListener> listeners = new ArrayList<>(2);

    public void notifyListeners(boolean state) {
        for (StateListener listener : listeners) {
            listener.onStateChanged(state);
        }
    }

    /**
     * Duplicates are kept and each entry is notified, and removeListener drops only the first
     * equal entry.
     */
    public void addListener(StateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(StateListener listener) {
        listeners.remove(listener);
    }
}
