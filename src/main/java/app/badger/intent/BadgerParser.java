/*
 * Defines a parser that reads one intent action's extras into a BadgerInfo.
 */
package app.badger.intent;

import android.content.Intent;

import com.garratec.core.parcels.BadgerInfo;

public interface BadgerParser {
    BadgerInfo parse(Intent intent);

    String getAction();
}
