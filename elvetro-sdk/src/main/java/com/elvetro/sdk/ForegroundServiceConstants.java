/*
 * Intent action strings for starting and stopping the foreground service; each is built from two
 * concatenated literals.
 */
package com.elvetro.sdk;

public class ForegroundServiceConstants {

    public interface ACTION {
        public static final String START_FOREGROUND_ACTION = "com.elvetro.ForegroundService.action" +
                ".startForeground";
        public static final String STOP_FOREGROUND_ACTION = "com.elvetro.ForegroundService.action" +
                ".stopForeground";
    }
}
