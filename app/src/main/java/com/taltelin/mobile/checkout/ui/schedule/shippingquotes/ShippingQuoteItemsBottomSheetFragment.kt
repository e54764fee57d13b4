/*
 * Shows the items of one shipping quote in a bottom sheet dialog, with a toolbar title that counts
 * the units in the quote. `newInstance` packs the quote UPCs and the vendor name into the fragment
 * arguments, and `onCreate` reads them back, throwing if either is missing. `onStart` hands the
 * UPCs to the view model, and the observer registered in `onViewCreated` sends each state to
 * `handleState`. `handleState` switches between a progress container and the item list. A bottom
 * sheet callback set in `onCreateDialog` shows a close icon while the sheet is expanded, removes
 * it when collapsed, and dismisses the fragment when hidden.
 */
package com.taltelin.mobile.checkout.ui.schedule.shippingquotes

import android.app.Dialog
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.taltelin.design.extensions.getColorCompat
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.design.extensions.visible
import com.taltelin.design.util.isNightMode
import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.ui.schedule.shippingquotes.ShippingQuoteItemsViewModel.ShippingQuoteItemState
import com.taltelin.mobile.fragments.common.AbstractBottomSheetDialogFragment

import java.util.ArrayList

import javax.inject.Inject

/**
 *  Fragment for displaying the items in a shipping quote
 */
class ShippingQuoteItemsBottomSheetFragment : AbstractBottomSheetDialogFragment() {

    /**
     * Set from the arguments in `onCreate` and read in `onStart`, so it is always initialised
     * before the view model is started.
     */
    private lateinit var quoteUpcs: List<String>
    private lateinit var vendorName: String

    /**
     * Created in `onCreate` and attached to the recycler view in `onViewCreated`, so it exists
     * before any state reaches `handleState`.
     */
    private var adapter: ShippingQuoteItemsAdapter? = null

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The `viewModels` delegate is lazy, so `viewModelFactory` must already be injected when
     * `onViewCreated` or `onStart` first touches `viewModel`.
     */
    private val viewModel: ShippingQuoteItemsViewModel by viewModels { viewModelFactory }

    /**
     * Tied to `viewLifecycleOwner` rather than the fragment, so the observer goes away with the
     * view, and each new view registers exactly one observer.
     */
    private fun setupObservers() {
        viewModel.stateLiveData.observe(
            viewLifecycleOwner
        ) { handleState(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // First get the quote UPC list
        val fulfillmentUpcs = arguments?.getStringArrayList(QUOTE_UPCS)
            ?: throw IllegalStateException("No quote UPCs passed")
        quoteUpcs = fulfillmentUpcs

        vendorName = arguments?.getString(QUOTE_VENDOR_NAME) ?: throw IllegalStateException("No vendor name passed")

        adapter = ShippingQuoteItemsAdapter(taltelinContext)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Wrapping the activity in the bottom dialog theme makes every view inflated below resolve
        // its attributes from that theme, not the activity's.
        val contextThemeWrapper =
            ContextThemeWrapper(activity, R.style.Theme_Buckyball_BottomDialogTheme)

        return inflater.cloneInContext(contextThemeWrapper)
            .inflate(R.layout.shipping_quote_item_fragment, container, false)
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, so the view model is started again with the same UPCs each time the
        // fragment returns to the foreground.
        viewModel.start(quoteUpcs)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupObservers()

        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            dismiss()
        }
        // In night mode the toolbar takes the theme's app bar background attribute, otherwise the
        // fixed primary color.
        requireView().findViewById<Toolbar>(R.id.toolbar)
            .setBackgroundColor(
                if (requireView().findViewById<Toolbar>(R.id.toolbar).context.isNightMode()) {
                    requireView()
                        .findViewById<Toolbar>(R.id.toolbar)
                        .context
                        .resolveColorAttribute(com.taltelin.mobile.checkout.R.attr.appBarBackground)
                } else {
                    requireView()
                        .findViewById<Toolbar>(R.id.toolbar)
                        .context
                        .getColorCompat(R.color.colorPrimary)
                }
            )

        // Placeholder title shown while loading, replaced by the counted title once items arrive
        // in `handleState`.
        requireView().findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.checkout_item_review_title)
        requireView().findViewById<Toolbar>(R.id.toolbar).contentDescription =
            getString(R.string.checkout_item_review_dynamic_title_accessibility)

        requireView().findViewById<RecyclerView>(R.id.shipping_quote_item_recycler_view).adapter = adapter
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The bottom sheet container is looked up only when the dialog is shown, and the `!!`
        // throws if the dialog has no view with that id.
        dialog.setOnShowListener { d ->
            val bottomSheetDialog = d as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(com.taltelin.mobile.checkout.R.id.design_bottom_sheet)!!
            val behavior = BottomSheetBehavior.from(bottomSheet)

            behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // no-op
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // The navigation icon appears only once the sheet is fully expanded. `mutate`
                    // gives this drawable its own state, so the tint does not change other users
                    // of the same drawable resource.
                    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        requireView().findViewById<Toolbar>(R.id.toolbar).navigationIcon =
                            AppCompatResources.getDrawable(requireContext(), R.drawable.ic_baseline_close_24px)
                        // Dynamic tint the navigation icon
                        requireView().findViewById<Toolbar>(R.id.toolbar).navigationIcon?.let { navigationIcon ->
                            navigationIcon.mutate()
                            navigationIcon.setColorFilter(
                                requireView()
                                    .findViewById<Toolbar>(R.id.toolbar)
                                    .context
                                    .getColorCompat(com.taltelin.mobile.checkout.R.color.kds_ink_color_default_50),
                                PorterDuff.Mode.SRC_IN
                            )
                        }
                    }

                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        // The click listener set in `onViewCreated` stays, but with no icon there
                        // is nothing to tap while collapsed.
                        requireView().findViewById<Toolbar>(R.id.toolbar).navigationIcon = null
                    }

                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        // Swiping the sheet away dismisses the fragment instead of leaving a
                        // hidden dialog behind.
                        dismiss()
                    }
                }
            })
        }

        return dialog
    }

    private fun handleState(state: ShippingQuoteItemState) {
        when (state) {
            is ShippingQuoteItemState.Loading -> {
                requireView().findViewById<LinearLayout>(R.id.progress_bar_container).visible()
                requireView().findViewById<RecyclerView>(R.id.shipping_quote_item_recycler_view).gone()
            }
            is ShippingQuoteItemState.Items -> {
                // The title counts units, not rows: two items with cart quantities 2 and 3 give a
                // total of 5.
                val totalItemCount = state.items.sumBy { it.cartQuantity }
                requireView().findViewById<Toolbar>(R.id.toolbar).title =
                    String.format(getString(R.string.checkout_item_review_dynamic_title), totalItemCount)
                requireView().findViewById<LinearLayout>(R.id.progress_bar_container).gone()
                // The whole list is replaced and redrawn on every `Items` state, and the vendor
                // name from the arguments goes along with the rows.
                adapter?.setItems(state.items, vendorName)
                adapter?.notifyDataSetChanged()
                requireView().findViewById<RecyclerView>(R.id.shipping_quote_item_recycler_view).visible()
            }
        }
    }

    companion object {
        /**
         * Public so callers can tag the transaction when showing the sheet.
         */
        const val FRAGMENT_TAG = "ShippingQuoteItemsBottomSheetFragment"
        private const val QUOTE_UPCS = "QUOTE_UPCS"
        private const val QUOTE_VENDOR_NAME = "QUOTE_VENDOR_NAME"

        fun newInstance(
            upcs: List<String>,
            vendorName: String
        ): ShippingQuoteItemsBottomSheetFragment {
            // Callers must use this factory, because `onCreate` throws when either argument is
            // absent. The list is copied into an `ArrayList` because the bundle stores array
            // lists.
            return ShippingQuoteItemsBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    putCharSequenceArrayList(QUOTE_UPCS, ArrayList(upcs))
                    putString(QUOTE_VENDOR_NAME, vendorName)
                }
            }
        }
    }

    /**
     * Both analytics names are null for this sheet.
     */
    override fun getAnalyticsPageName(): Nothing? {
        return null
    }

    override fun getAnalyticsFeatureName(): Nothing? {
        return null
    }
}
