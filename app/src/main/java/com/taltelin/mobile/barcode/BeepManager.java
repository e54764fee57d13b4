package com.taltelin.mobile.barcode;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.user.util.AppSettingsUtil;

/**
 * Beeps and vibrates on a scan when the user's "sound and vibrate on scan" setting is on. The beep
 * is left out while the phone is silenced or on vibrate.
 */
public final class BeepManager {

    private static final long VIBRATE_DURATION_MS = 200L;
    private static final int BEEP_DURATION_MS = 150;

    private final Activity activity;
    private final TaltelinContext taltelinContext;
    private boolean playBeep;
    private boolean vibrate;

    public BeepManager(Activity activity, TaltelinContext taltelinContext) {
        this.activity = activity;
        this.taltelinContext = taltelinContext;
    }

    /** Reads the scan setting and the ringer mode; called on each resume. */
    public void updatePrefs() {
        vibrate = AppSettingsUtil.getPreferenceSoundVibrateOnScan(taltelinContext);
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        playBeep = vibrate && audioManager != null
                && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    public void playBeepSoundAndVibrate() {
        if (playBeep) {
            final ToneGenerator toneGenerator =
                    new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_DURATION_MS);
            activity.getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    toneGenerator.release();
                }
            }, BEEP_DURATION_MS * 2L);
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(VIBRATE_DURATION_MS);
            }
        }
    }
}
