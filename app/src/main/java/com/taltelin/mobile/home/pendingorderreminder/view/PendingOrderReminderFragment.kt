/*
 * Shows a home-screen card for a pending order held by PendingOrderReminderViewModel. On each
 * resume the card is hidden and fetchData is called, and the isReady LiveData then either fills
 * the card from viewModel.pendingOrder or keeps it hidden. Filling builds a header from the order
 * type, store vanity name and pickup window, picks one call-to-action variant from the check-in
 * and modifiability checks, and sets the content description. Any exception along the way hides
 * the card; tapping the card opens order details and the close icon calls dismissOrder.
 */
package com.taltelin.mobile.home.pendingorderreminder.view

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.cardview.widget.CardView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.transition.TransitionManager
import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.mobile.R
import com.taltelin.mobile.cart.utils.HomePageUtil
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.home.pendingorderreminder.PendingOrderReminderViewModel
import com.taltelin.mobile.location.LocationAnalyticIntentService
import com.taltelin.mobile.mypurchases.MyPurchasesActivity
import com.taltelin.mobile.mypurchases.common.model.OrderSummary
import com.taltelin.mobile.mypurchases.common.utility.MyPurchasesAnalyticsData
import com.taltelin.mobile.mypurchases.common.utility.MyPurchasesScope
import com.taltelin.mobile.mypurchases.common.view.ObserverFragment
import java.text.ParseException
import javax.inject.Inject

/**
 * the view frag for home post order widget
 */
class PendingOrderReminderFragment : ObserverFragment() {

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    internal lateinit var config: ConfigurationComponent

    @Inject
    internal lateinit var telemeter: Telemeter

    /**
     * The lazy delegate reads viewModelFactory on first access, so injection must finish before
     * any lifecycle call that touches viewModel.
     */
    private val viewModel: PendingOrderReminderViewModel by viewModels { viewModelFactory }

    /**
     * A true value ends loading and shows the stored order; false only hides the card and leaves
     * the spinner as it was.
     */
    override fun setupObservers() {
        viewModel.isReady.observe(viewLifecycleOwner, Observer {
            if (it) {
                // Loading is turned off first because that makes link_text visible; the
                // order-specific setup below may then hide it again.
                displayLoading(false)
                displayPendingOrderDetails(viewModel.pendingOrder)
            } else {
                displayPostOrder(false)
            }
        })
    }

    override fun removeObservers() {
        viewModel.isReady.removeObservers(viewLifecycleOwner)
    }

    @LayoutRes
    override fun getLayoutId(): Int {
        return R.layout.fragment_post_order_notification_fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        displayLoading(true)

        requireView().findViewById<ImageView>(R.id.close_icon).setOnClickListener {
            viewModel.dismissOrder()
        }
    }

    override fun onResume() {
        super.onResume()
        // Hiding before each fetch keeps an earlier order's card off screen until isReady reports
        // again.
        displayPostOrder(false)
        viewModel.fetchData()
    }

    private fun displayPendingOrderDetails(orderSummary: OrderSummary?) {
        orderSummary?.run {
            try {
                // The three pickup fields are forced non-null, so a missing one throws and falls
                // into the catch, which hides the card.
                val timeText = HomePageUtil.getTimeForPostOrderHomeDisplay(
                    pickupDate!!,
                    pickupBeginTime!!,
                    pickupEndTime!!
                )

                val typeText: String = getString(this.purchaseType.displayTextRes)

                val statusText: String =
                    if (this.isDelivery()) getString(R.string.arriving_text) else getString(R.string.ready_text)

                var headerText = getString(R.string.post_order_message, typeText)

                // For a pickup order with vanity name V the header reads "<message> | V | <status>
                // <time>"; for delivery the vanity segment is empty, giving "<message>  | <status>
                // <time>" with a double space.
                headerText += " " +
                    "${if (isDelivery()) "" else "| ${viewModel.vanityName.value}"} " +
                    "| $statusText $timeText"

                requireView().findViewById<CardView>(R.id.post_order_container).setOnClickListener {
                    navigateToOrderDetails(orderSummary)
                }

                when {
                    // Only the first matching branch runs, so check-in readiness outranks day-of
                    // check-in, which outranks a modifiable order.
                    viewModel.isCheckInReady() -> {
                        setupCheckIn()
                    }
                    viewModel.isDayOfCheckIn() -> {
                        setupDayOfCheckIn()
                    }
                    viewModel.isOrderModifiable -> {
                        setupModifiableOrder()
                    }
                    else -> {
                        setupNonModifiableOrder()
                    }
                }

                requireView().findViewById<TextView>(R.id.pickup_window).text = headerText

                setAccessibilityText(orderSummary)

                displayPostOrder(true)
            } catch (e: Exception) {
                // Any failure while building the texts, including the ParseException declared on
                // setAccessibilityText, hides the whole card rather than showing partial text.
                displayPostOrder(false)
            }
        }
    }

    private fun setupCheckIn() {
        val checkInSpot = viewModel.getCheckInSpot()
        requireView().findViewById<TextView>(R.id.link_text).visibility = View.VISIBLE
        // A null or blank spot gives the generic check-in prompt; otherwise the spot is put into
        // the parked message.
        requireView().findViewById<TextView>(R.id.link_text).text =
            if (checkInSpot.isNullOrBlank()) {
                getString(R.string.check_in_within_time_window)
            } else {
                getString(R.string.check_in_you_are_parked, checkInSpot)
            }
        requireView().findViewById<TextView>(R.id.link_text).maxLines = 1
    }

    private fun setupDayOfCheckIn() {
        requireView().findViewById<TextView>(R.id.link_text).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.link_text).text =
            getString(R.string.check_in_day_of)
        requireView().findViewById<TextView>(R.id.pickup_window).maxLines = 1
    }

    private fun setupModifiableOrder() {
        requireView().findViewById<TextView>(R.id.link_text).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.link_text).setText(R.string.add_items_to_order)
        requireView().findViewById<TextView>(R.id.pickup_window).maxLines = 1
    }

    private fun setupNonModifiableOrder() {
        requireView().findViewById<TextView>(R.id.link_text).visibility = View.GONE
        // With no link line below it, the header may take two lines instead of one.
        requireView().findViewById<TextView>(R.id.pickup_window).maxLines = 2
    }

    /**
     * Opens the order details screen for the given order
     */
    internal fun navigateToOrderDetails(orderSummary: OrderSummary) {
        // A detached fragment has no context, so the tap does nothing then; the details screen
        // gets the HomeWidget analytics scope.
        context?.let { context ->
            startActivity(MyPurchasesActivity.buildIntentForDetailsScreen(context, orderSummary, MyPurchasesAnalyticsData(MyPurchasesScope.HomeWidget)))
        }
    }

    @Throws(ParseException::class, NullPointerException::class)
    /**
     * Sets the order card's content description from the pickup window and status texts
     */
    private fun setAccessibilityText(orderSummary: OrderSummary) {
        val timeText = HomePageUtil.formatTimeForAccessibility(
            orderSummary.pickupDate!!,
            orderSummary.pickupBeginTime!!,
            orderSummary.pickupEndTime!!
        )
        // For a time text T this gives "T ,<status> ,<view details>", read aloud as one
        // description of the card.
        val content: String = String.format(
            "%s ,%s ,%s",
            timeText, getString(R.string.pickup_remainder_status_text), getString(R.string.view_order_details)
        )
        // CardView extends FrameLayout, so this lookup finds the same post_order_container card
        // used by the CardView lookups.
        requireView().findViewById<FrameLayout>(R.id.post_order_container).contentDescription = content
    }

    /**
     * this function sets the home screen post order widget visibility and begins a delayed
     * transition on the parent fragment's view
     *
     * @param display boolean value representing widget view visibility
     */
    private fun displayPostOrder(display: Boolean) {
        // The delayed transition on the parent fragment's view animates this change; with no
        // parent fragment, or a parent view that is not a ViewGroup, the change is instant.
        requireView().findViewById<CardView>(R.id.post_order_container).visibility =
            if (display) View.VISIBLE else View.GONE

        (parentFragment?.view as? ViewGroup)?.let { TransitionManager.beginDelayedTransition(it) }
    }

    private fun displayLoading(display: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility =
            if (display) View.VISIBLE else View.GONE

        // INVISIBLE rather than GONE keeps the text rows' space reserved while the spinner shows.
        requireView().findViewById<TextView>(R.id.link_text).visibility =
            if (display) View.INVISIBLE else View.VISIBLE

        requireView().findViewById<TextView>(R.id.pickup_window).visibility =
            if (display) View.INVISIBLE else View.VISIBLE
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only the first grant result is checked, and an empty result array does nothing here.
        if (requestCode == REQUEST_CODE_LOCATION && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LocationAnalyticIntentService.fromPickupReminder(requireContext())
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    companion object {
        fun newInstance(): PendingOrderReminderFragment {
            return PendingOrderReminderFragment()
        }

        const val FRAGMENT_TAG = "PostOrderNotificationFragmentTag"
        private const val REQUEST_CODE_LOCATION = 14
    }
}
