/*
 * Bottom sheet that offers every ReturnReason except NO_REASON as a radio button and, on Next,
 * stores the checked reason for one item in the activity-scoped RefundViewModel. The item index
 * travels in the arguments Bundle set by newInstance. onViewCreated wires the Next button, builds
 * the buttons at runtime and adds a layout listener that opens the sheet fully. The RadioGroup
 * extension at the bottom finds the checked button by its id.
 */
package com.taltelin.mobile.refund.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.taltelin.design.extensions.enable
import com.taltelin.mobile.R
import com.taltelin.mobile.refund.RefundViewModel
import com.taltelin.mobile.returns.model.ReturnReason

/**
 *
 * Bottom Sheet Dialog for choosing a reason item a refund is being claimed
 */
class RefundReasonDialogFragment : BottomSheetDialogFragment() {

    companion object {
        private const val ITEM_INDEX = "item_index"

        const val TAG = "reason-dialog-fragment"
        /**
         * The index goes in the arguments Bundle because the framework recreates fragments with
         * the no-argument constructor and restores only their arguments.
         */
        fun newInstance(itemIndex: Int): RefundReasonDialogFragment {
            val fragment = RefundReasonDialogFragment()
            val args = Bundle()
            args.putInt(ITEM_INDEX, itemIndex)
            fragment.arguments = args
            return fragment
        }
    }

    private val viewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(RefundViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.refund_reason_list_dialog_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<Button>(R.id.refund_reason_sheet_next).setOnClickListener {
            val args = arguments
            if (args != null) {
                // getInt returns 0 if the key is missing.
                val itemIndex = args.getInt(ITEM_INDEX)
                // The tag holds the ReturnReason object stored in setupRadioButtons, so the cast
                // gets the enum back without matching on display text.
                val reason =
                    requireView().findViewById<RadioGroup>(R.id.refund_reason_radio_group)
                        .getSelectedRadioButton().tag as ReturnReason
                viewModel.setReasonForItem(itemIndex, reason)
            }

            // Dismisses even when arguments are null, in which case no reason is stored.
            dismiss()
        }

        // Buttons are added here because they need the inflated RadioGroup from this view.
        setupRadioButtons()
        setExpandedInLandscape()
    }

    /**
     * Create radio buttons for each item in the enum.
     * The ReturnReason.NO_REASON item is excluded.
     */
    private fun setupRadioButtons() {
        // Buttons appear in the enum's declaration order.
        for (reason in ReturnReason.values()) {
            if (reason != ReturnReason.NO_REASON) {
                // Passing the group as parent with attachToRoot false gives the button the group's
                // layout params; it is added explicitly below.
                val btn = LayoutInflater.from(context).inflate(
                    R.layout.refund_reason_list_dialog_item,
                    requireView().findViewById<RadioGroup>(R.id.refund_reason_radio_group),
                    false
                ) as RadioButton

                // RadioGroup tracks the checked button by view id, so each button needs its own
                // id; getSelectedRadioButton finds the button again through this id.
                btn.id = reason.hashCode()
                btn.text = reason.displayString
                btn.tag = reason
                requireView().findViewById<RadioGroup>(R.id.refund_reason_radio_group).addView(btn)
            }
        }
        // Enables Next once a button is checked; nothing here disables it again.
        requireView().findViewById<RadioGroup>(R.id.refund_reason_radio_group).setOnCheckedChangeListener { _, _ ->
            if (requireView().findViewById<RadioGroup>(R.id.refund_reason_radio_group).getSelectedRadioButton().isChecked) {
                requireView().findViewById<Button>(R.id.refund_reason_sheet_next).enable()
            }
        }
    }

    private fun setExpandedInLandscape() {
        // The listener is never removed and checks no orientation, so it runs on every global
        // layout pass and re-expands the sheet each time.
        view?.viewTreeObserver?.addOnGlobalLayoutListener {
            val dialog = dialog
            (dialog?.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout)?.let { sheet ->
                val bottomSheet = BottomSheetBehavior.from(sheet)
                bottomSheet.state = BottomSheetBehavior.STATE_EXPANDED
                // Keeps the collapsed state, so dragging down from expanded stops at collapsed
                // before the sheet hides.
                bottomSheet.skipCollapsed = false
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/**
 * Looks up the child whose id equals checkedRadioButtonId, which is -1 while no button is checked.
 */
fun RadioGroup.getSelectedRadioButton(): RadioButton {
    return findViewById<RadioButton>(checkedRadioButtonId)
}
