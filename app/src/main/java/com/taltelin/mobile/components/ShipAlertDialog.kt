/*
 * Shows a fixed-width alert whose text is a template filled in with a string resource chosen by
 * the caller. build stores that resource id in the fragment arguments, and contentResourceId reads
 * it back lazily the first time onCreateDialog runs. onCreateDialog inflates dialog_alert_ship,
 * fills the text and wires the button to dismiss, then hands the view to an AlertDialog. onResume
 * then resizes the window.
 */
package com.taltelin.mobile.components

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.taltelin.mobile.R

/**
 * Alert dialog telling the user that a ship offer is unavailable; the offer text comes from
 * the string resource passed to [build].
 */
class ShipAlertDialog : DialogFragment() {

    /**
     * Lazy, so arguments must already be set by build before onCreateDialog first reads this; a
     * fragment created without arguments throws here.
     */
    private val contentResourceId: Int by lazy {
        arguments!!.getInt(EXTRA_SHIP_CONTENT_RES_ID)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_alert_ship, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A transparent window background means only the inflated layout's own background is
        // drawn, not the window's default one.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(context!!, theme)
        val dialogView =
            activity?.layoutInflater?.inflate(R.layout.dialog_alert_ship, null)
        // The resource string becomes the template's format argument; if the layout lacks this
        // view, the safe calls skip it silently.
        dialogView?.findViewById<AppCompatTextView>(R.id.ship_alert_text)?.text =
            getString(R.string.ship_offer_unavailable_template, getString(contentResourceId))

        dialogView?.findViewById<AppCompatButton>(R.id.ship_alert_button)?.setOnClickListener {
            dismiss()
        }

        builder.setView(dialogView)

        return builder.create()
    }

    override fun onResume() {
        super.onResume()

        // Converts 256 dp to pixels for the current density, e.g. 512 px at density 2.0; the
        // height still wraps the content.
        val width = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            STORE_ALERT_DIALOG_WIDTH,
            resources.displayMetrics
        ).toInt()
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object {
        const val TAG = "SHIP_ALERT_DIALOG"
        private const val STORE_ALERT_DIALOG_WIDTH = 256f
        private const val EXTRA_SHIP_CONTENT_RES_ID = "EXTRA_SHIP_CONTENT_RES_ID"

        @JvmStatic
        fun build(@StringRes contentId: Int): ShipAlertDialog {
            val fragment = ShipAlertDialog()
            // The id goes in the arguments bundle rather than a field, because arguments survive
            // the fragment being recreated.
            with(Bundle()) {
                putInt(EXTRA_SHIP_CONTENT_RES_ID, contentId)
                fragment.arguments = this
            }
            return fragment
        }
    }
}
