/*
 * Shows a full-width dialog with the active fulfillment mode's icon, header, fulfillment label,
 * address and the other enabled modes, all read from the view model when the view is created. Once
 * the buttons are wired, it sends a display analytic. The change button sends its analytic, asks
 * the listener given to build to expand the modality drawer, then dismisses. The confirm button
 * sends its analytic and only dismisses.
 */
package com.taltelin.mobile.home.modality.modalityawareness

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractDialogFragment
import com.taltelin.mobile.home.modality.ExpandModalityDrawerListener

import javax.inject.Inject

import kotlin.jvm.JvmStatic

class ModalityAwarenessDialogFragment : AbstractDialogFragment() {

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Lazy so the factory, injected after construction, is set before first use; the first read
     * happens in onViewCreated.
     */
    private val viewModel: ModalityAwarenessDialogViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[ModalityAwarenessDialogViewModel::class.java]
    }

    /**
     * Set only through build; nullable, so the change button still dismisses when no listener is
     * present.
     */
    private var expandModalityDrawerListener: ExpandModalityDrawerListener? = null

    override fun onStart() {
        super.onStart()
        // Runs in onStart because the dialog window exists by then; the width fills the screen and
        // the height follows the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_modality_awareness, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        // Makes the window background transparent, so only the inflated layout's own drawing shows
        // behind its content.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Each view model property is a getter that reads current state, so the values shown are
        // those at view creation.
        requireView().findViewById<ImageView>(R.id.modality_icon).setImageResource(viewModel.modalityIcon)
        requireView().findViewById<TextView>(R.id.header).text = viewModel.headerText
        requireView().findViewById<TextView>(R.id.fulfillment_header).text = viewModel.fulfillmentHeader
        requireView().findViewById<TextView>(R.id.fulfillment_address).text = viewModel.fulfillmentAddress
        requireView().findViewById<TextView>(R.id.available_modalities_text).text = viewModel.availableModalityText

        // Order is analytic, then drawer expansion, then dismiss.
        requireView().findViewById<Button>(R.id.change_modality_button).setOnClickListener {
            viewModel.sendChangeButtonAnalytic()
            expandModalityDrawerListener?.onExpandModalityDrawer()
            dismiss()
        }
        requireView().findViewById<Button>(R.id.confirm_modality_button).setOnClickListener {
            viewModel.sendConfirmButtonAnalytic()
            dismiss()
        }

        // Sent after both listeners are attached, once per view creation.
        viewModel.sendDisplayAlertAnalytic()
    }

    override fun getAnalyticsFeatureName(): String? = null

    override fun getAnalyticsPageName(): String? = null

    companion object {
        const val MODALITY_AWARENESS_DIALOG_FRAGMENT =
            "MODALITY_AWARENESS_DIALOG_FRAGMENT"

        /**
         * The way to supply the drawer listener; JvmStatic lets Java call it as a static method.
         */
        @JvmStatic
        fun build(
            expandModalityDrawerListener: ExpandModalityDrawerListener
        ): ModalityAwarenessDialogFragment {
            return ModalityAwarenessDialogFragment().apply {
                this.expandModalityDrawerListener = expandModalityDrawerListener
            }
        }
    }
}
