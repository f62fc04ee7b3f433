/*
 * Empty callback base whose enter, exit, result, cancel and reset hooks all do nothing.
 */
package app.callback;

public class SpaceCallbacks {

    public void onEnter() {
    }

    public void onExit() {
    }

    public void onResult(int errorCode, String message) {
    }

    public void onCancel() {
    }

    public void onReset() {
    }
}
