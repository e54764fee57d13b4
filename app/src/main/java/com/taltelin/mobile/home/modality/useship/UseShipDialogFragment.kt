package com.taltelin.mobile.home.modality.useship

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractDialogFragment

/**
 * Offers to switch the way of shopping to ship when a ship-to-home search is opened in another
 * modality. Switching is left to the [DialogHost].
 */
class UseShipDialogFragment : AbstractDialogFragment() {

    /**
     * The screen that shows the dialog.
     */
    interface DialogHost {
        fun onSwitchToShipSelected()
    }

    private var dialogHost: DialogHost? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_use_ship, container)
    }

    override fun getAnalyticsPageName(): String? = null

    override fun getAnalyticsFeatureName(): String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.use_ship_switch_button).setOnClickListener {
            // A dialog restored after recreation has no host set, so the activity is asked.
            (dialogHost ?: activity as? DialogHost)?.onSwitchToShipSelected()
            dismiss()
        }
        view.findViewById<Button>(R.id.use_ship_not_now_button).setOnClickListener { dismiss() }
    }

    companion object {
        @JvmStatic
        fun build(dialogHost: DialogHost): UseShipDialogFragment {
            return UseShipDialogFragment().apply { this.dialogHost = dialogHost }
        }
    }
}
