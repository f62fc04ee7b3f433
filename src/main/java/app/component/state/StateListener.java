/*
 * Callback that receives a new enabled flag from ListenerRegistry.notifyListeners.
 */
package app.component.state;

public interface  StateListener  {
    void onStateChanged(boolean enabled);
}
