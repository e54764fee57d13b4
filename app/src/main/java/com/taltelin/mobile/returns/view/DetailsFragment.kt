/*
 * Shows one returnable item and collects a refund quantity, a reason and, for marketplace items
 * only, a comment. It writes these back onto the item and passes it to the activity-scoped view
 * model. The fragment watches the shared state and redraws only for Details states. The binding
 * exists only between onCreateView and onDestroyView, and the review button checks the chosen
 * reason before changing the item.
 */
package com.taltelin.mobile.returns.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.components.extensions.setText
import com.taltelin.mobile.returns.R
import com.taltelin.mobile.returns.ReturnsViewModel
import com.taltelin.mobile.returns.databinding.ReturnsDetailsFragmentBinding
import com.taltelin.mobile.returns.model.ReturnReason
import com.taltelin.mobile.returns.model.ReturnableItem
import com.taltelin.mobile.ui.BaseFragment
import com.taltelin.mobile.ui.extensions.loadImage
import com.taltelin.mobile.ui.util.SimpleOnItemSelectedListener
import javax.inject.Inject

/**
 * A fragment for choosing a quantity, reason and possible comment for a returnable item.
 */
class DetailsFragment : BaseFragment(R.layout.returns_details_fragment) {
    /**
     * Non-null only while the view exists; it is cleared in onDestroyView so the fragment does not
     * keep the destroyed view hierarchy.
     */
    private var _binding: ReturnsDetailsFragmentBinding? = null

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Scoped to the activity, so other fragments of the same activity share this instance;
     * viewModelFactory must be injected before the first access.
     */
    internal val viewModel: ReturnsViewModel by activityViewModels {
        viewModelFactory
    }

    /**
     * Throws if used before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = ReturnsDetailsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner so updates stop with the view; every state other than Details
        // is ignored.
        viewModel.state.observe(viewLifecycleOwner, Observer { state ->
            if (state is ReturnsState.Details) {
                displayItem(state.item)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        (activity as? AppCompatActivity)?.supportActionBar?.apply {
            setHomeAsUpIndicator(R.drawable.nav_bar_back_icon)
            title = resources.getString(R.string.details_page_title)
        }
    }

    private fun displayItem(item: ReturnableItem) {
        binding.apply {
            productImage.loadImage(item.imageURL)
            productPrice.setText(R.string.common_price_display_format, item.unitPrice)
            productDescription.text = item.description
            orderedQuantity.text = resources
                .getString(R.string.ordered_quantity, item.refundableQuantity)

            selectReasonError.isVisible = false

            // The tag is shown and labelled only when some units were already refunded.
            refundedTag.isVisible = item.refundedQuantity != 0

            if (item.refundedQuantity != 0) {
                refundedTag.messageLabel = resources.getString(
                    R.string.previously_refunded_items,
                    item.refundedQuantity
                )
            }

            quantityStepper.maxQuantity = item.refundableQuantity
            quantityStepper.setQuantity(item.quantityToRefund)

            setUpSpinner(item.returnReason)

            commentsSeparator.isVisible = item.isMarketplaceItem
            commentsLabel.isVisible = item.isMarketplaceItem
            commentsInput.isVisible = item.isMarketplaceItem

            // The listener is replaced on each redraw so it captures the current item. The spinner
            // position indexes ReturnReason.values(), so spinner entries must follow enum order. A
            // position outside the enum, or NO_REASON, gives null and shows the error. When the
            // reason is valid, the item is changed in place before it is handed to the view model.
            returnsReviewButton.setOnClickListener {
                val reason = ReturnReason.values()
                    .getOrNull(spinner.getSelectedItemPosition())?.takeIf {
                        it != ReturnReason.NO_REASON
                    }
                if (reason != null) {
                    item.quantityToRefund = quantityStepper.getQuantity()
                    item.returnReason = reason
                    if (item.isMarketplaceItem) {
                        // Non-marketplace items keep their existing note.
                        item.note = commentsInput.getText()
                    }
                    viewModel.onReviewButtonClicked(item)
                } else {
                    selectReasonError.isVisible = true
                }
            }
        }
    }

    private fun setUpSpinner(reason: ReturnReason) {
        binding.apply {
            spinner.setOnItemSelectedListener(object : SimpleOnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Any choice other than position 0 hides the reason error; choosing position 0
                    // leaves the error as it is.
                    if (position != 0) {
                        binding.selectReasonError.isVisible = false
                    }
                }
            })
            // Restores the saved reason by ordinal, using the same enum-order mapping the review
            // button relies on.
            spinner.setSelection(reason.ordinal)
        }
    }

    companion object {
        const val FRAGMENT_TAG = "RETURNS DETAILS FRAGMENT"

        /**
         * Universal way of creating a returns details fragment.
         */
        fun newInstance(): DetailsFragment {
            return DetailsFragment()
        }
    }
}
