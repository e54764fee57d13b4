package com.taltelin.mobile.returns.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.returns.R
import com.taltelin.mobile.returns.ReturnsViewModel
import com.taltelin.mobile.returns.databinding.ReturnsResultFragmentBinding
import com.taltelin.mobile.ui.BaseFragment
import com.taltelin.mobile.ui.extensions.hasTelephony
import com.taltelin.mobile.util.IntentUtil
import javax.inject.Inject

class ResultFragment : BaseFragment(R.layout.returns_result_fragment) {

    /**
     * Factory used to create the view model of this fragment
     */
    @Inject internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The binding for the layout of this fragment
     */
    private var _binding: ReturnsResultFragmentBinding? = null
    /**
     * Throws outside the span from onCreateView to onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Activity scoped view model that holds the returns state.
     */
    private val viewModel by activityViewModels<ReturnsViewModel> {
        // The factory is read on first use of viewModel, so injection must be done before that.
        // The model is scoped to the activity and shared with its other fragments.
        viewModelFactory
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        _binding = ReturnsResultFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here; any access through
        // binding after this point throws.
        _binding = null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Indicate we want to use an options menu
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /**
         * Subscribe to the view model's returns state to update the UI
         * to the returns result screen if necessary
         */
        viewModel.state.observe(
            viewLifecycleOwner,
            Observer { returnsState ->
                if (returnsState is ReturnsState.Result) {
                    // Only Result states change this screen; other states leave the current views
                    // as they are. Each emission replaces the click listeners.
                    displayReturnsResponse(
                        returnsState.isSuccessful,
                        returnsState.orderID
                    )
                }
            }
        )
    }

    override fun onResume() {
        super.onResume()

        // Set the back button icon and the title
        with((activity as? AppCompatActivity)?.supportActionBar) {
            // Nothing is set if the host is not an AppCompatActivity or has no action bar. This
            // runs in onResume so it is applied again on return to this screen.
            this?.setHomeAsUpIndicator(R.drawable.nav_bar_back_icon)
            this?.title = resources.getString(R.string.return_result_header_title)
        }
    }

    private fun displayReturnsResponse(isSuccessful: Boolean, orderID: String) {
        with(binding) {
            // Set the refund order # section
            refundSummaryOrderNumber.text = getString(R.string.order_number_template, orderID)

            // Set the back button
            backToPurchaseDetailsButton.setOnClickListener {
                viewModel.onBackToPurchaseDetailsClicked()
            }

            refundCallCustomerServiceButton.setOnClickListener {
                // before starting the call intent, check if the device supports telephony
                val phone = IntentUtil.buildIntentForDialingPhoneNumber(
                        context?.hasTelephony() ?: false,
                        getString(R.string.refund_help_number)
                )
                // If the context is gone, telephony is treated as unsupported when the intent is
                // built.
                startActivity(phone)
            }

            /**
             * If the refund was successful, then show the success text.
             * If not, then show the failure image.
             */
            if (isSuccessful) {
                // Both branches set the message and toggle both views, so a later result with the
                // other outcome leaves nothing stale.
                showRefundSuccess()
            } else {
                showRefundFailure()
            }
        }
    }

    private fun showRefundSuccess() {
        with(binding) {
            refundSummaryMessage.text = getText(R.string.refund_succeeded_message)
            refundSuccessMessageContainer.visible()
            refundFailedImage.gone()
        }
    }

    private fun showRefundFailure() {
        with(binding) {
            refundSummaryMessage.text = getText(R.string.refund_failed_message)
            refundSuccessMessageContainer.gone()
            refundFailedImage.visible()
        }
    }

    companion object {

        /**
         * Tag used to identify instances of this fragment
         */
        const val FRAGMENT_TAG = "RETURNS RESULT FRAGMENT"

        /**
         * Create a new instance of [ResultFragment]
         * @return Returns a new instance of [ResultFragment]
         */
        fun newInstance() = ResultFragment()
    }
}
