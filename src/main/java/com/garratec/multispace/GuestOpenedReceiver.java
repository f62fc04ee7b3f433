/*
 * Signals per guest, one time, that the guest has opened, and frees the SpaceManager when that
 * signal arrives. register listens for the action ACTION_PREFIX + guest, and sendOpenedBroadcast
 * sends that same action. When the action is received, onReceive releases SpaceManager and then
 * unregisters its own receiver.
 */
package com.garratec.multispace;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.garratec.core.handle.handler.GuestHandle;

import app.space.common.log.util.Logger;
import app.space.SpaceManager;

public class GuestOpenedReceiver extends BroadcastReceiver {
    private static final String TAG = GuestOpenedReceiver.class.getSimpleName();

    public static final String ACTION_PREFIX = "guest.opened.action.";
    public static final String EXTRA_GUEST_PROCESS_NAME = ".extra.guest.process.name";
    public static final String EXTRA_GUEST_APP_NAME = ".extra.guest.app.name";

    /**
     * Each call registers a new receiver instance, so calling it twice for one guest gives two
     * receivers and two release calls.
     */
    public static void register(Context context, String guest) {
        Logger.log(TAG, "register guest opened receiver: (context==null)?" + (context == null) + " guest:" + guest);
        if (context == null) return;
        IntentFilter intentFilter = new IntentFilter(ACTION_PREFIX + guest);
        context.registerReceiver(new GuestOpenedReceiver(), intentFilter);
    }

    public static void sendOpenedBroadcast(Context context, String guest) {
        Logger.log(TAG, "send guest opened broadcast: (context==null)?" + (context == null) + " guest:" + guest);
        if (context == null) return;
        Intent i = new Intent(ACTION_PREFIX + guest);
        // The broadcast goes through the host context from GuestHandle; the passed context is used
        // only for the null check.
        GuestHandle.getInstance().getHostContext().sendBroadcast(i);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Logger.log(TAG, "onReceive");
            // Release runs before unregistering, and any Throwable is swallowed, so if release
            // throws, the receiver stays registered.
            SpaceManager.getInstance().release();
            context.unregisterReceiver(this);
        } catch (Throwable t) {
            //do nothing
        }
    }
}
