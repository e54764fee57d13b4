package com.taltelin.mobile.fingerprint

import com.taltelin.mobile.fingerprint.domain.BiometricErrorState

interface FingerprintSigninContract {

    /**
     * The public api to manage the lifecycle of the fingerprint scanning process. Attaching and
     * detaching the view, starting and stopping the scan.
     */
    interface Presenter {

        fun attachView(view: View)

        fun detachView()

        // Perform scanning of fingerprint
        fun onResumed(authorized: Boolean)

        // Stop an active scanner
        fun onStopped()
    }

    /**
     * Defines how users of the scanner display state to the user based on model callbacks
     */
    interface View {

        fun showFingerprintInvalid()

        fun showFingerprintSuccess()

        fun showErrorMessage(message: CharSequence)

        fun showGeneralErrorMessage()

        fun showLockOutMessage()

        /**
         * The fragment shows the new-fingerprint-enrolled description here.
         */
        fun showShowFingerPrintAddedError()
    }

    /**
     * The model agnostic interface to interface with the local biometric framework.
     */
    interface Model {

        /**
         * Makes callbacks when scanning is in progress
         */
        interface FingerprintAuthResult {

            fun onFailure()

            /**
             * The message is text meant for display; the fragment shows it unchanged through
             * showErrorMessage.
             */
            fun onError(errorMessage: CharSequence)

            fun onSuccess()

            fun onLockOut()
        }

        // Check for new fingerprints performed anywhere in the OS
        fun checkForNewFingerprintAdded()

        // Get the current biometric error state.
        fun getBiometricErrorState(): BiometricErrorState

        // Start scanning local Android Biometric hardware
        fun beginScanning(resultCallback: FingerprintAuthResult)

        // Stop scanning the biometric hardware
        fun stopScanning()
    }
}
