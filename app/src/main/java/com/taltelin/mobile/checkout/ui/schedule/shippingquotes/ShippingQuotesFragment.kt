/*
 * Shows shipping quotes through four view model states: loading, quotes, error and zero. Each
 * state switches a fixed set of six views between visible and gone. The observer is registered
 * before initViewModel is called, and it is tied to the view lifecycle. The fragment acts as the
 * adapter's host. An option choice, which the adapter has already applied to its own list, goes to
 * viewModel.updateVendorOption. A "view items" click fires an analytic and opens a bottom sheet
 * with the items' UPCs. Tapping the error view calls retry.
 */
package com.taltelin.mobile.checkout.ui.schedule.shippingquotes

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.domain.QuoteItem
import com.taltelin.mobile.checkout.domain.QuoteOption
import com.taltelin.mobile.checkout.ui.schedule.shippingquotes.ShippingQuotesViewModel.ShippingQuotesData
import com.taltelin.mobile.fragments.common.AbstractFragment

import javax.inject.Inject

/**
 * Fragment that shows shipping quotes.
 * Displays a loading state, an error state with retry, a zero state when there are no quotes,
 * or the list of quotes.
 */
class ShippingQuotesFragment : AbstractFragment(), ShippingQuotesAdapter.ShippingQuotesAdapterHost {

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The factory is injected into a lateinit field, so injection must finish before the view
     * model is first read in onViewCreated.
     */
    private val viewModel: ShippingQuotesViewModel by viewModels { viewModelFactory }

    /**
     * Held by the fragment rather than the view, so the same adapter and its quotes survive view
     * recreation; onDestroyView detaches it from the old RecyclerView.
     */
    private val adapter by lazy { ShippingQuotesAdapter(this) }

    companion object {
        const val TAG = "ShippingQuotesFragment"
        fun build(): ShippingQuotesFragment {
            return ShippingQuotesFragment().apply {
                // An empty arguments bundle; nothing is read from it in this class.
                arguments = Bundle()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObservers()
        viewModel.initViewModel()
        // The adapter is attached after observation starts; a quotes state delivered earlier still
        // reaches it, because setQuotes works on the adapter instance directly.
        requireView().findViewById<RecyclerView>(R.id.shipping_quotes_recycler_view).adapter = adapter

        requireView().findViewById<FrameLayout>(R.id.shipping_quotes_error_view).setOnClickListener {
            viewModel.retry()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_scheduling_shipping_quotes
    }

    override fun onDestroyView() {
        // The safe call tolerates a view that is already null, and detaching drops the destroyed
        // RecyclerView's hold on the longer-lived adapter.
        view?.findViewById<RecyclerView>(R.id.shipping_quotes_recycler_view)?.adapter = null
        super.onDestroyView()
    }

    private fun handleShippingQuotes(shippingQuoteData: ShippingQuotesViewModel.ShippingQuotesData) {
        // Every branch sets all six views, so the screen never depends on the previous state. The
        // card stays visible for loading, error and zero, and hides only when the list shows. Any
        // other subtype leaves the views unchanged.
        when (shippingQuoteData) {
            is ShippingQuotesData.Loading -> {
                (requireView().findViewById<View>(R.id.shipping_quote_loading_and_error_card) as CardView).visible()
                (requireView().findViewById<View>(R.id.shipping_quotes_progress_bar) as ProgressBar).visible()
                (requireView().findViewById<View>(R.id.shipping_quotes_recycler_view) as RecyclerView).gone()
                (requireView().findViewById<View>(R.id.shipping_quotes_error_view) as FrameLayout).gone()
                (requireView().findViewById<View>(R.id.shipping_quotes_no_options_image) as ImageView).gone()
                (requireView().findViewById<View>(R.id.shipping_quotes_no_options_text) as TextView).gone()
            }
            is ShippingQuotesData.ShippingQuotes -> {
                // The data is pushed to the adapter before the list becomes visible, so it never
                // shows stale rows.
                adapter.setQuotes(shippingQuoteData.quotes)
                (requireView().findViewById<View>(R.id.shipping_quotes_recycler_view) as RecyclerView).visible()
                (requireView().findViewById<View>(R.id.shipping_quotes_progress_bar) as ProgressBar).gone()
                (requireView().findViewById<View>(R.id.shipping_quote_loading_and_error_card) as CardView).gone()
                (requireView().findViewById<View>(R.id.shipping_quotes_error_view) as FrameLayout).gone()
                (requireView().findViewById<View>(R.id.shipping_quotes_no_options_image) as ImageView).gone()
                (requireView().findViewById<View>(R.id.shipping_quotes_no_options_text) as TextView).gone()
            }
            is ShippingQuotesData.Error -> {
                (requireView().findViewById<View>(R.id.shipping_quote_loading_and_error_card) as CardView).visible()
                (requireView().findViewById<View>(R.id.shipping_quotes_error_view) as FrameLayout).visible()
                (requireView().findViewById<View>(R.id.shipping_quotes_progress_bar) as ProgressBar).gone()
                (requireView().findViewById<View>(R.id.shipping_quotes_recycler_view) as RecyclerView).gone()
                (requireView().findViewById<View>(R.id.shipping_quotes_no_options_image) as ImageView).gone()
                (requireView().findViewById<View>(R.id.shipping_quotes_no_options_text) as TextView).gone()
            }
            is ShippingQuotesData.ZeroState -> {
                (requireView().findViewById<View>(R.id.shipping_quote_loading_and_error_card) as CardView).visible()
                (requireView().findViewById<View>(R.id.shipping_quotes_no_options_image) as ImageView).visible()
                (requireView().findViewById<View>(R.id.shipping_quotes_no_options_text) as TextView).visible()
                (requireView().findViewById<View>(R.id.shipping_quotes_error_view) as FrameLayout).gone()
                (requireView().findViewById<View>(R.id.shipping_quotes_progress_bar) as ProgressBar).gone()
                (requireView().findViewById<View>(R.id.shipping_quotes_recycler_view) as RecyclerView).gone()
            }
            else -> Unit
        }
    }

    private fun setupObservers() {
        // The observer uses viewLifecycleOwner, so it stops before the view is destroyed and the
        // requireView calls in handleShippingQuotes do not throw.
        viewModel.shippingQuotesDataLD.observe(viewLifecycleOwner, Observer(::handleShippingQuotes))
    }

    override fun onViewItemsClicked(quoteItems: List<QuoteItem>, vendorName: String, position: Int) {
        // The analytic receives the localized label and the row position, and it fires before the
        // sheet opens.
        viewModel.fireViewItemsAnalytic(getString(R.string.common_view_caps), position)

        // Only each item's UPC and the vendor name are passed; the sheet is shown on the parent
        // fragment manager under a fixed tag.
        ShippingQuoteItemsBottomSheetFragment.newInstance(
            quoteItems.map { it.upc },
            vendorName
        ).show(parentFragmentManager, "ShippingQuoteItemsBottomSheetFragment")
    }
    override fun onOptionSelected(vendorId: String, option: QuoteOption) {
        viewModel.updateVendorOption(
            vendorId,
            option
        )
    }
}
