/*
 * Shows the checkout items whose prices changed and lets the user remove them before continuing.
 * The view model's LiveData emits Lce states: Loading shows the progress bar, Content fills the
 * adapter and shows the list, and Error skips the screen by calling onProceed. The adapter reports
 * back through PriceChangeInterface: a remove click goes to the view model and shows a toast, and
 * an emptied list also proceeds. The observer is registered in onViewCreated before initViewModel
 * is called.
 */
package com.taltelin.mobile.checkout.ui.pricechange

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.Content
import com.taltelin.mobile.Error
import com.taltelin.mobile.Lce
import com.taltelin.mobile.Loading
import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.ui.TaltelinToast
import com.taltelin.mobile.checkout.ui.pricechange.adapter.CheckoutPriceChangeAdapter
import com.taltelin.mobile.fragments.common.AbstractFragment
import javax.inject.Inject
import androidx.lifecycle.ViewModelProvider

class CheckoutPriceChangeFragment : AbstractFragment(), CheckoutPriceChangeAdapter.PriceChangeInterface {
    /**
     * [ViewModelProvider.Factory] used to create [CheckoutPriceChangeViewModel].
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The delegate builds the view model lazily with the injected factory, so injection must
     * finish before the first access, which happens in onViewCreated.
     */
    private val viewModel: CheckoutPriceChangeViewModel by viewModels { viewModelFactory }

    private lateinit var adapter: CheckoutPriceChangeAdapter

    companion object {
        const val NEW_PRICE_CHANGE_FRAGMENT = "CheckoutPriceChangeFragment"

        fun build(): CheckoutPriceChangeFragment {
            return CheckoutPriceChangeFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_new_price_change
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The adapter is created once per fragment instance rather than per view, and gets this
        // fragment as its callback for removals and an emptied list.
        adapter = CheckoutPriceChangeAdapter(this, taltelinContext)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        setupObserver()

        requireView().findViewById<RecyclerView>(R.id.price_change_recycler).apply {
            layoutManager = LinearLayoutManager(this@CheckoutPriceChangeFragment.context)
            // Inside apply, an unqualified adapter would mean the RecyclerView's own property, so
            // the qualified this is needed to reach the fragment's field.
            adapter = this@CheckoutPriceChangeFragment.adapter
        }

        viewModel.initViewModel()
    }

    private fun setupObserver() {
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so the
        // requireView calls in the handler are not reached after the view is gone.
        viewModel.priceChangeItemListLD.observe(viewLifecycleOwner) { lce ->
            handlePriceChangeList(lce)
        }
    }

    override fun onRemoveClicked(
        checkoutPriceChangeItem: CheckoutPriceChangeViewModel.CheckoutPriceChangeItem,
        adapterPos: Int
    ) {
        // The toast is shown straight after the removal request, without waiting for its result,
        // and is skipped if the fragment is no longer attached to an activity.
        viewModel.removeCartItem(checkoutPriceChangeItem, adapterPos)
        activity?.let {
            TaltelinToast(it).showWithCustomIcon(
                getString(R.string.price_change_item_removed),
                com.taltelin.mobile.checkout.R.drawable.kds_icons_trash
            )
        }
    }

    /**
     * Called by the adapter when no items are left, so checkout continues as it would after an
     * error.
     */
    override fun emptyList() {
        viewModel.onProceed()
    }

    /**
     * Lce subtypes other than the three checked are ignored, leaving the current visibility
     * unchanged.
     */
    private fun handlePriceChangeList(lce: Lce<ArrayList<CheckoutPriceChangeViewModel.CheckoutPriceChangeItem>>) {
        if (lce is Loading) {
            requireView().findViewById<RecyclerView>(R.id.price_change_recycler).visibility =
                View.GONE
            requireView().findViewById<ProgressBar>(R.id.price_change_progress_bar).visibility =
                View.VISIBLE
        } else if (lce is Content) {
            adapter.setPriceChangedList(lce.data)
            requireView().findViewById<ProgressBar>(R.id.price_change_progress_bar).visibility =
                View.GONE
            requireView().findViewById<RecyclerView>(R.id.price_change_recycler).visibility =
                View.VISIBLE
        } else if (lce is Error) {
            viewModel.onProceed()
        }
    }
}
