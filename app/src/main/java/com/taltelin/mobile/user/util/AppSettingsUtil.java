/*
 * Reads and writes one boolean app setting, whether to sound and vibrate on a scan. Both methods
 * go through the preferences manager of the TaltelinContext they are given, under one shared key.
 */
package com.taltelin.mobile.user.util;

import com.taltelin.mobile.context.TaltelinContext;

/**
 * Util class to query against app settings store.
 */
public class AppSettingsUtil {
    public static final String PREFERENCE_SOUND_VIBRATE_ON_SCAN = "soundVibrateOnScan";

    public static void setPreferenceSoundVibrateOnScan(TaltelinContext taltelinContext,
                                                       boolean preferenceValue) {
        taltelinContext.getPreferencesManager()
                .setBoolean(PREFERENCE_SOUND_VIBRATE_ON_SCAN, preferenceValue);
    }


    public static boolean getPreferenceSoundVibrateOnScan(TaltelinContext taltelinContext) {
        // Defaults to true when nothing has been stored under the key.
        return taltelinContext.getPreferencesManager()
                .getBoolean(PREFERENCE_SOUND_VIBRATE_ON_SCAN, true);
    }

}
