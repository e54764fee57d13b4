/*
 * Runs the fingerprint sign-in screen. On resume it either starts scanning at once or, when
 * already authorized, first asks the model to check for newly added fingerprints and then shows an
 * error or starts scanning based on the error state. It passes itself to the model as the result
 * callback and forwards each result to the attached view, if there is one.
 */
package com.taltelin.mobile.fingerprint

import com.taltelin.mobile.fingerprint.domain.BiometricErrorState
import javax.inject.Inject

class FingerprintSigninPresenter @Inject constructor(
    private val model: FingerprintSigninContract.Model
) : FingerprintSigninContract.Presenter, FingerprintSigninContract.Model.FingerprintAuthResult {

    /**
     * Null while detached; every view call uses ?. so results that arrive after detachView are
     * dropped.
     */
    private var view: FingerprintSigninContract.View? = null

    override fun attachView(view: FingerprintSigninContract.View) {
        this.view = view
    }

    override fun detachView() {
        this.view = null
    }

    /**
     * When authorized, the new-fingerprint check runs before the error state is read; otherwise
     * scanning starts with no check.
     */
    override fun onResumed(authorized: Boolean) {
        if (authorized) {
            model.checkForNewFingerprintAdded()
            checkFingerprintState()
        } else {
            model.beginScanning(this)
        }
    }

    /**
     * Only the two error states stop here without scanning; NO_ERROR falls to the else branch and
     * starts scanning.
     */
    private fun checkFingerprintState() = when (model.getBiometricErrorState()) {
        BiometricErrorState.NEW_FINGERPRINT -> view?.showShowFingerPrintAddedError()
        BiometricErrorState.GENERAL_ERROR -> view?.showGeneralErrorMessage()
        else -> model.beginScanning(this)
    }

    override fun onStopped() {
        model.stopScanning()
    }

    override fun onSuccess() {
        view?.showFingerprintSuccess()
    }

    override fun onFailure() {
        view?.showFingerprintInvalid()
    }

    override fun onError(errorMessage: CharSequence) {
        view?.showErrorMessage(errorMessage)
    }

    override fun onLockOut() {
        view?.showLockOutMessage()
    }
}
