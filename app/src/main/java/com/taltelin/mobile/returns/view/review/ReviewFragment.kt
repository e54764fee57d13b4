/*
 * Shows the return review screen, with items grouped by seller, the estimated refund and a submit
 * button. On every resume it reads the current data from the activity-scoped ReturnsViewModel and
 * rebuilds the list, the total and the click handlers. The view binding exists only between
 * onCreateView and onDestroyView. Menu taps, submit taps and FAQ taps go to the view model or to
 * an alert dialog.
 */
package com.taltelin.mobile.returns.view.review

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.components.extensions.setPrice
import com.taltelin.mobile.returns.R
import com.taltelin.mobile.returns.ReturnsViewModel
import com.taltelin.mobile.returns.databinding.ReturnsReviewFragmentBinding
import com.taltelin.mobile.returns.model.SellerData
import com.taltelin.mobile.returns.view.common.SellerItemsAdapter
import com.taltelin.mobile.ui.BaseFragment
import com.taltelin.mobile.ui.extensions.openAlertDialog
import javax.inject.Inject

/**
 * The Returns review page displaying the items to return and order total.
 */
@SuppressWarnings("TooManyFunctions")
class ReviewFragment : BaseFragment() {

    companion object {
        fun newInstance() = ReviewFragment()
        const val FRAGMENT_TAG = "RETURNS REVIEW FRAGMENT"
    }

    /**
     * Backing field that is null outside the view lifecycle; reading binding while it is null
     * throws.
     */
    private var _binding: ReturnsReviewFragmentBinding? = null

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to the activity, so this fragment sees the same instance, and the items chosen on
     * earlier screens, as other fragments of that activity. viewModelFactory must be injected
     * before the first access.
     */
    private val viewModel: ReturnsViewModel by activityViewModels { viewModelFactory }

    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = ReturnsReviewFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding here stops the fragment from holding the destroyed view hierarchy.
        _binding = null
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so coming back from another screen shows current data; a new
        // adapter is created each time.
        displayItems(viewModel.getItemsToReturnBySeller(), viewModel.getEstimatedRefund())

        (activity as? AppCompatActivity)?.supportActionBar?.apply {
            setHomeAsUpIndicator(R.drawable.nav_bar_close_icon)
            title = resources.getString(R.string.review_return_request)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without this call onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.returns_menu, menu)
        // If the menu has no such item, nothing is shown or wired; the listener returns true to
        // mark the click as handled.
        menu.findItem(R.id.returns_add_item_image)?.let {
            it.isVisible = true
            it.setOnMenuItemClickListener {
                viewModel.onAddItemsClicked()
                true
            }
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    private fun displayItems(items: List<SellerData>, estimatedRefund: Double) {
        // true is isForResults, so every seller row uses the review header and
        // ReviewReturnableItemsAdapter.
        binding.returnsReviewRecyclerView.adapter = SellerItemsAdapter(items, viewModel, true)

        binding.estimatedTotalPrice.setPrice(estimatedRefund)
        binding.submitReturnRequestButton.setOnClickListener {
            viewModel.onSubmitReturnButtonClicked()
        }
        binding.estimatedTotalFaq.setOnClickListener {
            context?.openAlertDialog(R.string.estimate_alert_title, R.string.estimate_alert_message, R.string.common_ok)
        }
    }
}
