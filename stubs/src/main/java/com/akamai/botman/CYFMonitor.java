/*
 * Stand-in for Akamai Bot Manager's mobile SDK (com.akamai.botman), which no registry serves.
 * It does no bot detection and collects nothing: initialize() is the only call and does nothing.
 */
package com.akamai.botman;

import android.app.Application;

public final class CYFMonitor {
    private CYFMonitor() {
    }

    public static void initialize(Application application) {
    }
}
