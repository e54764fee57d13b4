/*
 * Shows a dialog whose body text is read from a PaymentsViewModel shared at activity scope, so it
 * displays whatever voiceDialogText holds when the view is created. onCreateView inflates the
 * layout, onViewCreated wires the text and the dismiss handlers, and onResume sizes the window to
 * ninety percent of the screen width and gives it a rounded background. A tap on the root view or
 * on the confirm button closes the dialog. No analytics page or feature name is reported.
 */
package com.taltelin.mobile.krogerpay.ui.payment

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractDialogFragment
import com.taltelin.mobile.krogerpay.viewmodel.PaymentsViewModel
import com.taltelin.mobile.ui.util.AccessibilityUtil
import javax.inject.Inject

class GoogleVoiceDialogFragment : AbstractDialogFragment() {

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Because it is scoped to the activity, this dialog gets the same PaymentsViewModel instance
     * as the activity's other fragments. viewModelFactory must be injected before the first
     * access.
     */
    private val paymentsViewModel: PaymentsViewModel by activityViewModels(
        factoryProducer = { viewModelFactory }
    )

    companion object {
        const val TAG = "GoogleVoiceDialogFragment"
        private const val NINETY_PCT = .9

        fun build(): GoogleVoiceDialogFragment {
            return GoogleVoiceDialogFragment()
        }
    }

    override fun getAnalyticsPageName(): String? {
        return null
    }

    override fun getAnalyticsFeatureName(): String? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On API 21 and below, the no-title style with DialogTheme is set. Newer versions keep the
        // base dialog style.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            setStyle(STYLE_NO_TITLE, R.style.DialogTheme)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_google_voice, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setOnClickListener {
            dismiss()
        }

        // set the ok button listener
        requireView().findViewById<Button>(R.id.voice_confirm_button).setOnClickListener {
            dismiss()
        }

        val voiceBodyText: TextView = requireView().findViewById(R.id.voice_body)

        voiceBodyText.text = paymentsViewModel.voiceDialogText

        AccessibilityUtil.setAdaFocus(context, view)
    }

    override fun onResume() {
        super.onResume()
        // The layout and background are applied here on every resume, after the dialog window
        // exists.
        setDialogWindowWidthAndBackground()
    }

    private fun setDialogWindowWidthAndBackground() {
        val displayMetrics = DisplayMetrics()
        val wm = context?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        wm?.defaultDisplay?.getMetrics(displayMetrics)
        // For example, a display 1080 pixels wide gives a width of 972. If the window manager is
        // unavailable, the metrics stay zero and the width becomes 0.
        val width = (displayMetrics.widthPixels * NINETY_PCT).toInt()
        dialog?.window?.let { window ->
            window.setLayout(
                width,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            window.setBackgroundDrawable(
                ContextCompat.getDrawable(window.context, R.drawable.rounded_corner_dialog)
            )
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
