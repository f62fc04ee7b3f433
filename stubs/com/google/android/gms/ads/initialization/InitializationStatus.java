// Stand-in for Google Mobile Ads (not rebuilt): the status handed to the initialization listener.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
    @Override
    public String toString() {
        return "InitializationStatus{ready}";
    }
}
