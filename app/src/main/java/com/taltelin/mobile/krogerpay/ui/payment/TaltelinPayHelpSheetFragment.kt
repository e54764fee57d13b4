/*
 * Shows a help bottom sheet that opens fully expanded and uses a TaltelinPayHelpSheetViewModel
 * shared at activity scope. When its view is created, the sheet sends an analytic through that
 * view model. It offers a dismiss button and a details text; a tap on the text reports the click
 * and opens the FAQ activity for the pay topic. The sheet dismisses itself whenever it pauses, and
 * its theme comes from getTheme.
 */
package com.taltelin.mobile.krogerpay.ui.payment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractBottomSheetDialogFragment
import com.taltelin.mobile.krogerpay.viewmodel.TaltelinPayHelpSheetViewModel
import com.taltelin.mobile.moreinfo.FaqDetailFragmentActivity
import com.taltelin.mobile.util.app.TextViewHelper
import javax.inject.Inject

class TaltelinPayHelpSheetFragment : AbstractBottomSheetDialogFragment() {

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The view model is resolved lazily on first use in onViewCreated, after viewModelFactory has
     * been injected. Activity scope shares the instance with the activity's other fragments.
     */
    private val viewModel: TaltelinPayHelpSheetViewModel by lazy {
        ViewModelProviders.of(requireActivity(), viewModelFactory)[TaltelinPayHelpSheetViewModel::class.java]
    }

    companion object {
        const val TAG = "taltelin_pay_help_sheet_fragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.taltelin_pay_help_sheet, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Setting the state in the show listener, once the design_bottom_sheet container exists in
        // the dialog, makes the sheet appear at full height.
        dialog.setOnShowListener {
            BottomSheetBehavior.from(dialog.findViewById<View>(R.id.design_bottom_sheet))
                .state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.sendInitAppAnalytic()

        requireView().findViewById<Button>(R.id.kp_help_btn).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.kp_help_details).text = TextViewHelper.appendTextWithColorizedText(
            getString(R.string.kp_help_details1),
            getString(R.string.kp_help_details2),
            ContextCompat.getColor(requireContext(), R.color.kds_ink_color_action_800)
        )
        // The whole details text view is the tap target. The click is reported to the view model
        // before the FAQ activity starts.
        requireView().findViewById<TextView>(R.id.kp_help_details).setOnClickListener {
            viewModel.onFAQsClicked()
            navigateToTaltelinPayFAQs()
        }
    }

    override fun onPause() {
        super.onPause()
        // Starting the FAQ activity pauses this fragment, so opening the FAQs also closes the
        // sheet.
        dismiss()
    }

    private fun navigateToTaltelinPayFAQs() {
        val intent = FaqDetailFragmentActivity.buildFaqDetailIntent(requireActivity(), getString(R.string.faq_topic_krogerpay), null, true, null)
        startActivity(intent)
    }

    override fun getAnalyticsFeatureName(): String? = null
    override fun getAnalyticsPageName(): String? = null

    override fun getTheme(): Int {
        return R.style.TaltelinPayHelpBottomSheetDialogTheme
    }
}
