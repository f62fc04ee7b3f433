// Stand-in for the bundled calculator app's entry object: init keeps the application context.
package com.garratec.calculator;

import android.content.Context;

public class App {
    public static final Companion companion = new Companion();

    public static class Companion {
        private Context context;

        public void init(Context context) {
            this.context = context.getApplicationContext();
        }
    }
}
