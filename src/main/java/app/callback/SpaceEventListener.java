/*
 * Listener base whose single onEvent hook ignores every event id and extras string it receives.
 */
package app.callback;

public class SpaceEventListener {
    public void onEvent(int eventId, String extras) {
    }
}
