package com.taltelin.mobile.components

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import com.taltelin.mobile.R
import com.taltelin.mobile.common.util.alert.AlertModal

/**
 * Dialog fragment that can be reused for showing the standard price disclaimer dialog throughout the app.
 *
 */
class PriceDisclaimerDialog : DialogFragment() {

    companion object {
        /**
         * Tag used when showing this dialog, so it can be found again through the fragment
         * manager.
         */
        const val TAG = "PriceDisclaimerTagID"
    }

    // Listener specific for the price disclaimer dlg
    interface PriceDisclaimerDialogListener {
        fun onOkGotItClick(dialog: DialogFragment)
        fun onViewFaqsClick(dialog: DialogFragment)
    }

    /**
     * This stays null when the attaching context does not implement the listener interface.
     */
    var mListener: PriceDisclaimerDialogListener? = null

    /**
     * Only a context that implements PriceDisclaimerDialogListener gets callbacks. For any other,
     * the failed cast is caught and the OK button just dismisses the dialog.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Check whether the host implements the callback interface
        try {
            // Keep the PriceDisclaimerDialogListener so we can send events to the host
            mListener = context as PriceDisclaimerDialogListener
        } catch (e: ClassCastException) {
            // The context doesn't implement the interface; the dialog dismisses itself instead
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertModal.buildAlertDialogWithPositiveCallback(
            context,
            R.string.common_estimated_price_disclaimer_title,
            R.string.common_estimated_price_disclaimer_text,
            R.string.common_ok_got_it,
            DialogInterface.OnClickListener { _, _ -> onOkClicked() }
        ).create()
    }

    private fun onOkClicked() {
        // apply returns the non-null listener, so dismiss runs only when there is no listener.
        // With a listener, the host must dismiss the dialog itself.
        mListener?.apply {
            onOkGotItClick(this@PriceDisclaimerDialog)
        } ?: dismiss()
    }
}
