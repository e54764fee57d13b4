/*
 * Shows the order review section of checkout, driven by an Lce stream of OrderReviewData from
 * OrderReviewViewModel. When the view is created, the fragment first observes that stream, then
 * calls initViewModel, then wires up the view-items button. A Loading state shows the progress bar
 * and hides every section. A Content state fills in and reveals each section whose text is not
 * blank, and shows or hides the Prop 65 notice, while an Error state only hides the progress bar.
 * The item list opens as a bottom sheet either from the button or once on its own when Prop 65
 * applies, and each opening reports an analytic through the view model.
 */
package com.taltelin.mobile.checkout.ui.orderreview.ordersummaryreview

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.Content
import com.taltelin.mobile.Error
import com.taltelin.mobile.Lce
import com.taltelin.mobile.Loading
import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.ui.itemwarningsandreview.ItemWarningAndReviewBottomSheetFragment
import com.taltelin.mobile.fragments.common.AbstractFragment
import javax.inject.Inject

/**
 * This fragment maintains the UI for orderSummaryReview.
 */
class OrderReviewFragment : AbstractFragment() {
    /**
     * Supplied by injection. It must be set before the view model is first read, which here
     * happens in onViewCreated, or the lateinit access throws.
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The viewModels delegate creates the view model lazily on first access and scopes it to this
     * fragment, so it outlives a rebuilt view.
     */
    private val viewModel by viewModels<OrderReviewViewModel> { viewModelFactory }

    /**
     * Makes the automatic opening of the item sheet happen at most once per fragment instance. It
     * is not written to saved state, so every new instance starts at false again.
     */
    private var prop65ItemsShown = false

    override fun getLayoutId(): Int =
        R.layout.fragment_order_review

    /**
     * Observes the view model.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is registered against the view lifecycle before initViewModel is called, so
        // any state posted while the view model starts reaches handleOrderReviewData. Delivery
        // stops once the view is destroyed.
        viewModel.orderReviewLiveData.observe(
            viewLifecycleOwner,
            Observer { orderReviewDataLce ->
                handleOrderReviewData(orderReviewDataLce)
            }
        )
        viewModel.initViewModel()

        // The automatic Prop 65 opening goes through the same showOrderItems path, so both routes
        // report the analytic.
        view.findViewById<Button>(R.id.view_items_button).setOnClickListener {
            showOrderItems()
        }
    }

    private fun handleOrderReviewData(orderReviewDataLce: Lce<OrderReviewViewModel.OrderReviewData>) {
        // The Error branch only hides the progress bar, so the sections stay as the Loading branch
        // left them, normally hidden.
        when (orderReviewDataLce) {
            is Loading -> {
                handleLoadingState()
            }
            is Content -> {
                // Each handler below only makes its views visible when its text is not blank and
                // never hides them. A blank field therefore leaves that section as Loading or the
                // layout left it; for example, contactInfo of "  " skips the contact block
                // entirely.
                orderReviewDataLce.data.run {
                    handleModalityHeader(modalityHeaderText, modalityHeaderTextAda)
                    handleModalityIcon(modalityIcon)
                    handleModalityText(modalityText, modalityTextAda)
                    handleTimeOrShipOptionText(time, timeAda)
                    handleContactInfoText(contactInfo, contactInfoAda)
                    handleItemsText(items, itemsAda, hasProp65)
                }
                // The progress bar is hidden on Content and on Error.
                requireView().findViewById<ProgressBar>(
                    R.id.order_review_progress_bar
                ).visibility = View.GONE
            }
            is Error -> {
                requireView().findViewById<ProgressBar>(
                    R.id.order_review_progress_bar
                ).visibility = View.GONE
            }
        }
    }

    /**
     * Removes the header and hides the section title/icon elements
     * while the data is loading. The progress bar is shown instead.
     */
    private fun handleLoadingState() {
        requireView().findViewById<ProgressBar>(
            R.id.order_review_progress_bar
        ).visibility = View.VISIBLE

        // ORDER REVIEW HEADER
        requireView().findViewById<TextView>(R.id.order_review_header).visibility = View.GONE
        // The divider borders are hidden along with their sections, so no lone lines remain while
        // loading.
        requireView().findViewById<View>(R.id.order_review_header_bottom_bar_border).visibility =
            View.GONE

        // FULFILLMENT
        requireView().findViewById<ImageView>(R.id.order_review_fulfillment_icon).visibility =
            View.GONE
        requireView().findViewById<TextView>(R.id.order_review_fulfillment_text).visibility =
            View.GONE
        requireView().findViewById<View>(R.id.order_review_fulfillment_bottom_bar_border).visibility =
            View.GONE

        // TIMESLOT
        requireView().findViewById<ImageView>(R.id.order_review_time_slot_icon).visibility =
            View.GONE
        requireView().findViewById<TextView>(R.id.order_review_time_slot_text).visibility =
            View.GONE
        requireView().findViewById<View>(R.id.order_review_time_slot_bottom_bar_border).visibility =
            View.GONE

        // CONTACT INFO
        requireView().findViewById<ImageView>(R.id.order_review_contact_info_icon).visibility =
            View.GONE
        requireView().findViewById<TextView>(R.id.order_review_contact_info_text).visibility =
            View.GONE
        requireView().findViewById<View>(R.id.order_review_contact_info_bottom_bar_border).visibility =
            View.GONE

        // ITEMS
        requireView().findViewById<ImageView>(R.id.order_review_items_icon).visibility = View.GONE
        // The Prop 65 container is not touched here, so it keeps its last visibility until the
        // next Content state sets it.
        requireView().findViewById<TextView>(R.id.order_summary_items_text).visibility = View.GONE
        requireView().findViewById<Button>(R.id.view_items_button).visibility = View.GONE
    }

    /**
     * Shows the top header of the ordersummaryreview section if it
     * is not blank or empty.
     */
    private fun handleModalityHeader(displayText: String?, displayTextAda: String?) {
        // The ADA text becomes the content description that accessibility services read. It is
        // applied even when null, which leaves the header with no description.
        if (!displayText.isNullOrBlank()) {
            requireView().findViewById<TextView>(
                R.id.order_review_header
            ).text = displayText

            requireView().findViewById<TextView>(
                R.id.order_review_header
            ).contentDescription = displayTextAda

            requireView().findViewById<TextView>(
                R.id.order_review_header
            ).visibility = View.VISIBLE

            requireView().findViewById<View>(
                R.id.order_review_header_bottom_bar_border
            ).visibility = View.VISIBLE
        }
    }

    /**
     * Shows the modality icon if it is not null, otherwise the
     * default icon will be shown.
     */
    private fun handleModalityIcon(resId: Int?) {
        // This method never sets the icon's visibility. handleModalityText shows the icon only
        // when the modality text is present, so the image may be set on a hidden view.
        if (resId != null) {
            requireView().findViewById<ImageView>(
                R.id.order_review_fulfillment_icon
            ).setImageResource(resId)
        } else {
            // With no resource in the data, the pickup drawable from the checkout module's
            // resources is used.
            requireView().findViewById<ImageView>(
                R.id.order_review_fulfillment_icon
            ).setImageResource(com.taltelin.mobile.checkout.R.drawable.kds_icons_pickup)
        }
    }

    /**
     * Shows the modality text if it is not blank or empty.
     */
    private fun handleModalityText(displayText: String?, displayTextAda: String?) {
        if (!displayText.isNullOrBlank()) {
            requireView().findViewById<TextView>(
                R.id.order_review_fulfillment_text
            ).text = displayText

            requireView().findViewById<TextView>(
                R.id.order_review_fulfillment_text
            ).contentDescription = displayTextAda

            // The fulfillment icon shares this text's condition, so a null icon with present text
            // still shows the fallback drawable.
            requireView().findViewById<ImageView>(
                R.id.order_review_fulfillment_icon
            ).visibility = View.VISIBLE

            requireView().findViewById<TextView>(
                R.id.order_review_fulfillment_text
            ).visibility = View.VISIBLE

            requireView().findViewById<View>(
                R.id.order_review_fulfillment_bottom_bar_border
            ).visibility = View.VISIBLE
        }
    }

    /**
     * Shows the timeslot text if it is not blank or empty.
     */
    private fun handleTimeOrShipOptionText(displayText: String?, displayTextAda: String?) {
        // This follows the same pattern as the modality text: set the text and the description,
        // then make the icon, text and border visible together.
        if (!displayText.isNullOrBlank()) {
            requireView().findViewById<TextView>(
                R.id.order_review_time_slot_text
            ).text = displayText

            requireView().findViewById<TextView>(
                R.id.order_review_time_slot_text
            ).contentDescription = displayTextAda

            requireView().findViewById<ImageView>(
                R.id.order_review_time_slot_icon
            ).visibility = View.VISIBLE

            requireView().findViewById<TextView>(
                R.id.order_review_time_slot_text
            ).visibility = View.VISIBLE

            requireView().findViewById<View>(
                R.id.order_review_time_slot_bottom_bar_border
            ).visibility = View.VISIBLE
        }
    }

    /**
     * Shows the contact info text if it is not blank or empty.
     */
    private fun handleContactInfoText(displayText: String?, displayTextAda: String?) {
        // Contact info uses the same non-blank condition, so an empty contact string leaves the
        // whole contact row hidden.
        if (!displayText.isNullOrBlank()) {
            requireView().findViewById<TextView>(
                R.id.order_review_contact_info_text
            ).text = displayText

            requireView().findViewById<TextView>(
                R.id.order_review_contact_info_text
            ).contentDescription = displayTextAda

            requireView().findViewById<ImageView>(
                R.id.order_review_contact_info_icon
            ).visibility = View.VISIBLE

            requireView().findViewById<TextView>(
                R.id.order_review_contact_info_text
            ).visibility = View.VISIBLE

            requireView().findViewById<View>(
                R.id.order_review_contact_info_bottom_bar_border
            ).visibility = View.VISIBLE
        }
    }

    /**
     * Shows the items text if it is not blank or empty, and the Prop 65
     * notice when needed, which also opens the item list.
     */
    private fun handleItemsText(displayText: String?, displayTextAda: String?, hasProp65: Boolean) {
        // This block also controls the view-items button, so blank items text keeps the button
        // hidden, unlike the Prop 65 check below.
        if (!displayText.isNullOrBlank()) {
            requireView().findViewById<TextView>(
                R.id.order_summary_items_text
            ).text = displayText

            requireView().findViewById<TextView>(
                R.id.order_summary_items_text
            ).contentDescription = displayTextAda

            requireView().findViewById<ImageView>(
                R.id.order_review_items_icon
            ).visibility = View.VISIBLE

            requireView().findViewById<TextView>(
                R.id.order_summary_items_text
            ).visibility = View.VISIBLE

            requireView().findViewById<Button>(R.id.view_items_button).visibility = View.VISIBLE
        }
        // This check runs on every Content state regardless of the items text, and it is the only
        // place the Prop 65 container is hidden.
        if (hasProp65) {
            requireView().findViewById<Group>(
                R.id.prop_65_container
            ).visibility = View.VISIBLE

            // Opens the item sheet on its own the first time a Content state arrives with hasProp65
            // set, unless the sheet is already showing. It also fires the view-items analytic, even
            // if the button stayed hidden because the items text was blank.
            if (!prop65ItemsShown && requireFragmentManager().findFragmentByTag("ITEM_WARNING_AND_REVIEW_FRAGMENT_TAG") == null) {
                // The flag is set before showing, so later Content states in this instance skip
                // the automatic opening even after the sheet is dismissed.
                prop65ItemsShown = true
                showOrderItems()
            }
        } else {
            requireView().findViewById<Group>(
                R.id.prop_65_container
            ).visibility = View.GONE
        }
    }

    private fun showOrderItems() {
        // The analytic is labelled with the button's current text, which is read from the view
        // even when the button is hidden.
        viewModel.fireViewItemsAnalytic(
            requireView().findViewById<Button>(R.id.view_items_button).text.toString()
        )
        // This tag must match the one looked up in handleItemsText, because that lookup is how an
        // already showing sheet is detected.
        ItemWarningAndReviewBottomSheetFragment().show(
            requireFragmentManager(),
            "ITEM_WARNING_AND_REVIEW_FRAGMENT_TAG"
        )
    }

    companion object {
        /**
         * Creates an instance with no arguments, since all displayed data comes from the view
         * model.
         */
        fun build() = OrderReviewFragment()
        /**
         * This class does not use this constant itself; the bottom sheet is shown under its own
         * separate tag string.
         */
        const val TAG = "OrderReviewFragment"
    }
}
