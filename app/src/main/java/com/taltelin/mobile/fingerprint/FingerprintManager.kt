/*
 * Reports whether the device can use fingerprint sign-in by asking FingerprintManagerCompat about
 * sensor hardware and enrolled fingerprints. Both must hold for canAuthenticateWithFingerprint.
 */
package com.taltelin.mobile.fingerprint

import android.content.Context
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import javax.inject.Inject

class FingerprintManager @Inject constructor() {

    fun hasFingerprintScanner(context: Context): Boolean {
        val fpManager = FingerprintManagerCompat.from(context)
        return fpManager.isHardwareDetected
    }

    private fun hasEnrolledFingerprints(context: Context): Boolean {
        val fpManager = FingerprintManagerCompat.from(context)
        return fpManager.hasEnrolledFingerprints()
    }

    fun canAuthenticateWithFingerprint(context: Context): Boolean {
        // The && short-circuits, so enrolment is queried only when hardware is detected.
        return hasFingerprintScanner(context) && hasEnrolledFingerprints(context)
    }
}
