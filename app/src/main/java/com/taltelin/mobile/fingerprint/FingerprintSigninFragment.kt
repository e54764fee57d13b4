/*
 * Shows a fingerprint dialog in enroll or authorize mode and forwards its lifecycle to the
 * presenter. onViewCreated fills the title, message, button and lockout texts from
 * FingerprintDisplay overrides or string resources, then attaches the view. onResume starts the
 * scan with an authorized flag, onStop stops it, and onDestroyView detaches. The presenter drives
 * the show* methods, which recolour the icon and instruction text. On success the dialog waits one
 * second, dismisses itself and reports to the ResultListener according to mode.
 */
package com.taltelin.mobile.fingerprint

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.taltelin.mobile.fingerprint.domain.FingerprintDisplay
import dagger.android.support.DaggerAppCompatDialogFragment
import java.util.Objects
import javax.inject.Inject

public class FingerprintSigninFragment : DaggerAppCompatDialogFragment(), FingerprintSigninContract.View, View.OnClickListener {

    /**
     * The mode picks the default message, the flag passed on resume, which success callback fires
     * and whether a cancel is reported.
     */
    public enum class FingerPrintSignInMode {
        ENROLL, AUTHORIZE
    }

    companion object {
        const val TAG = "FingerprintFragment"

        private const val ARG_MODE = "ARG_MODE"
        private const val ARG_DISPLAY_OVERRIDES = "ARG_DISPLAY_OVERRIDES"

        @JvmStatic
        public fun build(mode: FingerPrintSignInMode, listener: ResultListener, optionalDisplayOverrides: FingerprintDisplay?): FingerprintSigninFragment {
            val overrides = optionalDisplayOverrides ?: FingerprintDisplay()
            return FingerprintSigninFragment().apply {
                setResultsListener(listener)
                arguments = Bundle().apply {
                    putSerializable(ARG_MODE, mode)
                    putSerializable(ARG_DISPLAY_OVERRIDES, overrides)
                }
            }
        }
    }

    /**
     * The Dagger base class injects this in onAttach, so it is ready before any view callback.
     */
    @Inject lateinit var presenter: FingerprintSigninContract.Presenter

    /**
     * Read once from arguments. It is null when arguments are missing or hold another type, and in
     * that case resume passes false and success reports onEnrollDismissed.
     */
    private val mode by lazy {
        arguments?.getSerializable(ARG_MODE) as? FingerPrintSignInMode
    }

    /**
     * Lazy because requireContext only works once attached; the first use comes from a view
     * callback.
     */
    private val successGreen by lazy {
        ContextCompat.getColor(requireContext(), R.color.success_green)
    }

    private val errorRed by lazy {
        ContextCompat.getColor(requireContext(), R.color.fingerprint_icon_error)
    }

    private var listener: ResultListener? = null
    /**
     * Set in onViewCreated and shown later by showLockOutMessage.
     */
    private var lockoutMessage: String? = null

    public fun setResultsListener(listener: ResultListener) {
        // requireNonNull throws at once if a Java caller passes null.
        this.listener = Objects.requireNonNull(listener)
    }

    /**
     * Inflate the fingerprint login layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fingerprint_login, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Expects the arguments written by build; the cast throws if the override entry is absent.
        val overrides: FingerprintDisplay = arguments?.getSerializable(ARG_DISPLAY_OVERRIDES) as FingerprintDisplay
        val optionalTitle = overrides.title
        val optionalMessage = overrides.message
        val optionalButtonText = overrides.buttonText
        val optionalLockoutMessage = overrides.lockoutMessage

        if (mode == FingerPrintSignInMode.ENROLL) {
            setMessage(optionalMessage, R.string.fingerprint_enroll_message)
        } else {
            setMessage(optionalMessage, R.string.fingerprint_auth_message)
        }
        setTitle(optionalTitle)
        setCancelButtonText(optionalButtonText)
        setLockoutMessage(optionalLockoutMessage)

        // Attached only after every text is set, so presenter callbacks land on a filled view.
        presenter.attachView(this)
    }

    private fun setLockoutMessage(optionalLockoutMessage: String?) {
        lockoutMessage = if (optionalLockoutMessage.isNullOrBlank()) {
            getString(R.string.fingerprint_touch_sensor_lockout)
        } else optionalLockoutMessage
    }

    private fun setMessage(optionalMessage: String?, defaultMessage: Int) {
        // A null or blank override falls back to the resource. For example, a message of "  " in
        // ENROLL mode shows R.string.fingerprint_enroll_message.
        if (optionalMessage.isNullOrBlank()) {
            requireView().findViewById<TextView>(R.id.fingerprint_signin_message).setText(defaultMessage)
        } else {
            requireView().findViewById<TextView>(R.id.fingerprint_signin_message).text = optionalMessage
        }
    }

    private fun setTitle(customTitle: String?) {
        if (customTitle.isNullOrBlank()) {
            requireView().findViewById<TextView>(R.id.fingerprint_signin_title).setText(R.string.fingerprint_title)
        } else {
            requireView().findViewById<TextView>(R.id.fingerprint_signin_title).text = customTitle
        }
    }

    /**
     * Set the cancel button text. Clicking this button cancels the dialog.
     */
    private fun setCancelButtonText(optionalButtonText: String?) {
        if (optionalButtonText.isNullOrBlank()) {
            requireView().findViewById<Button>(R.id.fingerprint_signing_btn_cancel).setText(R.string.fingerprint_use_password)
        } else {
            requireView().findViewById<Button>(R.id.fingerprint_signing_btn_cancel).text = optionalButtonText
        }
        // The fragment is the click listener, and onClick cancels the dialog, which then runs
        // onCancel.
        requireView().findViewById<Button>(R.id.fingerprint_signing_btn_cancel).setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()

        // True only in AUTHORIZE mode; ENROLL or a null mode passes false.
        presenter.onResumed(mode == FingerPrintSignInMode.AUTHORIZE)
    }

    override fun onStop() {
        super.onStop()

        // Pairs with the onResumed call in onResume.
        presenter.onStopped()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches attachView in onViewCreated.
        presenter.detachView()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        // Only ENROLL reports a cancel; in AUTHORIZE mode cancelling sends no listener callback.
        if (mode == FingerPrintSignInMode.ENROLL) {
            listener?.onEnrollDismissed()
        }
    }

    override fun onClick(v: View) {
        dialog?.cancel()
    }

    override fun showFingerprintInvalid() {
        setErrorImageView()
        requireView().findViewById<TextView>(R.id.fingerprint_signin_instruction).text = resources.getString(R.string.fingerprint_touch_sensor_error)
        requireView().findViewById<TextView>(R.id.fingerprint_signin_instruction).setTextColor(errorRed)

        // The listener hears each rejected finger while the dialog stays open.
        listener?.onFingerprintInvalid()
    }

    override fun showFingerprintSuccess() {

        requireView().findViewById<ImageView>(R.id.fingerprint_signin_image).setImageResource(R.drawable.ic_fingerprint_success)
        requireView().findViewById<ImageView>(R.id.fingerprint_signin_image).setColorFilter(successGreen)
        requireView().findViewById<TextView>(R.id.fingerprint_signin_instruction).setText(R.string.msg_fingerprint_auth_success)
        requireView().findViewById<TextView>(R.id.fingerprint_signin_instruction).setTextColor(successGreen)

        // Will pause for 1 second
        requireView().findViewById<ImageView>(R.id.fingerprint_signin_image).postDelayed({
            // The block runs on the main thread after 1000 ms. fragmentManager is null if the
            // fragment was detached during the wait, and then nothing is dismissed or reported.
            if (fragmentManager != null) {
                // Allowing state loss lets the dismiss go through even if state was saved during
                // the delay.
                dismissAllowingStateLoss()

                when (mode) {
                    FingerPrintSignInMode.AUTHORIZE -> listener?.onAuthSucceeded()
                    FingerPrintSignInMode.ENROLL -> listener?.onEnrollSucceeded()
                    else -> listener?.onEnrollDismissed()
                }
            }
        }, 1000L)
    }

    private fun setErrorImageView() {
        requireView().findViewById<ImageView>(R.id.fingerprint_signin_image).setImageResource(R.drawable.ic_touch_alert_error)
        requireView().findViewById<ImageView>(R.id.fingerprint_signin_image).setColorFilter(errorRed)
    }

    override fun showErrorMessage(message: CharSequence) {
        setErrorImageView()
        requireView().findViewById<TextView>(R.id.fingerprint_signin_instruction).text = message
        requireView().findViewById<TextView>(R.id.fingerprint_signin_instruction).setTextColor(errorRed)
    }

    override fun showGeneralErrorMessage() {
        setErrorImageView()
        requireView().findViewById<TextView>(R.id.fingerprint_signin_instruction).text = getString(R.string.fingerprint_general_error)
        requireView().findViewById<TextView>(R.id.fingerprint_signin_instruction).setTextColor(errorRed)

    }

    override fun showLockOutMessage() {
        setErrorImageView()
        // Holds the override or the default chosen in setLockoutMessage.
        requireView().findViewById<TextView>(R.id.fingerprint_signin_instruction).text = lockoutMessage
        requireView().findViewById<TextView>(R.id.fingerprint_signin_instruction).setTextColor(errorRed)
    }

    override fun showShowFingerPrintAddedError() {
        setErrorImageView()
        // Unlike the other error states, this leaves the text colour unchanged.
        requireView().findViewById<TextView>(R.id.fingerprint_signin_instruction).text = getString(R.string.new_fingerprint_enrolled_description)
    }

    public interface ResultListener {

        public fun onAuthSucceeded()

        public fun onEnrollSucceeded()

        public fun onEnrollDismissed()

        public fun onFingerprintInvalid()
    }
}
