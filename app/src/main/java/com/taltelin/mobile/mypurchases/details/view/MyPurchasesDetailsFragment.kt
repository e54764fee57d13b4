/*
 * Shows the details of one purchase, using view models shared with the host activity. When the
 * activity-scoped navigation state becomes Details, the details view model loads that order, and
 * its state drives which panes are visible. On success an adapter is chosen from the order status
 * and the ship flag, then kept in the adapter field for later item refreshes and store updates.
 * One-shot events from the details view model open the product page, a shipment web page, driving
 * directions, a calendar insert, a dialog or an error. The observers attached in setupObservers
 * are cleared again in removeObservers.
 */
package com.taltelin.mobile.mypurchases.details.view

import android.content.Intent
import android.os.Bundle
import android.provider.CalendarContract
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.R
import com.taltelin.mobile.components.extensions.setNegativeButton
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.mypurchases.MyPurchasesStateViewModel
import com.taltelin.mobile.mypurchases.common.model.MyPurchasesErrorMessage
import com.taltelin.mobile.mypurchases.common.model.MyPurchasesState
import com.taltelin.mobile.mypurchases.common.model.OrderStatus
import com.taltelin.mobile.mypurchases.common.model.PurchaseDetails
import com.taltelin.mobile.mypurchases.common.utility.openDrivingDirections
import com.taltelin.mobile.mypurchases.common.view.ObserverFragment
import com.taltelin.mobile.mypurchases.details.MyPurchasesDetailsState
import com.taltelin.mobile.mypurchases.details.MyPurchasesDetailsViewModel
import com.taltelin.mobile.mypurchases.details.model.MyPurchasesCalenderData
import com.taltelin.mobile.mypurchases.details.model.MyPurchasesPDPNavData
import com.taltelin.mobile.mypurchases.details.view.adapter.MyPurchasesDetailsBaseAdapter
import com.taltelin.mobile.mypurchases.details.view.adapter.MyPurchasesDetailsCanceledAdapter
import com.taltelin.mobile.mypurchases.details.view.adapter.MyPurchasesDetailsCompletedAdapter
import com.taltelin.mobile.mypurchases.details.view.adapter.MyPurchasesDetailsCompletedShipAdapter
import com.taltelin.mobile.mypurchases.details.view.adapter.MyPurchasesDetailsPendingAdapter
import com.taltelin.mobile.mypurchases.details.view.adapter.MyPurchasesDetailsPendingShipAdapter
import com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragmentActivity
import com.taltelin.mobile.util.IntentUtil
import com.taltelin.mobile.util.log.Log
import com.taltelin.mobile.vendorinbox.ui.VendorInboxActivity
import javax.inject.Inject

/**
 * Entry fragment for the details screen.
 */
class MyPurchasesDetailsFragment : ObserverFragment() {

    /**
     * Set only by the get*Adapter helpers when a Success state is rendered; reading it before
     * then, for example from an early updateItemEvent, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: MyPurchasesDetailsBaseAdapter

    /**
     * Read in onViewCreated to decide whether the vendor inbox button is shown.
     */
    @Inject
    lateinit var configurationComponent: ConfigurationComponent

    /**
     * Handed only to the completed-order adapters.
     */
    @Inject
    internal lateinit var userModalityManager: UserModalityManager

    /**
     * Used by both activityViewModels delegates, so injection must finish before either view model
     * is first touched.
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Activity-scoped, so this instance is shared with the host activity and its other fragments;
     * it carries navigation state rather than fragment arguments.
     */
    private val stateViewModel: MyPurchasesStateViewModel by activityViewModels { viewModelFactory }
    /**
     * Also activity-scoped, so loaded details and pending events outlive this fragment's view.
     */
    private val detailsViewModel: MyPurchasesDetailsViewModel by activityViewModels { viewModelFactory }

    companion object {

        /**
         * Log tag for the error and warning messages written below.
         */
        private val TAG = MyPurchasesDetailsFragment::class.simpleName
        const val FRAGMENT_TAG = "MY PURCHASES DETAILS FRAGMENT"

        /**
         * Resolved from the mypurchases module's R class, not the app R used for layouts and
         * views.
         */
        @StringRes
        private const val FRAGMENT_TITLE_ID = com.taltelin.mobile.mypurchases.R.string.my_purchases_details_title

        /**
         * Takes no arguments because the order to show arrives through navState.
         */
        fun newInstance() = MyPurchasesDetailsFragment()
    }

    @LayoutRes
    override fun getLayoutId() = R.layout.my_purchases_details_fragment

    // region ObserverFragment overrides

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu is inflated only if a receipt image is already known to be available when the
        // menu is built; the item is made visible later, when showReceiptImageLinkEvent fires.
        if (detailsViewModel.receiptImageIsAvailable) {
            inflater.inflate(R.menu.my_purchases_receipt_image_menu, menu)
            menu.findItem(R.id.my_purchases_menu_receipt_image)?.let { menuItem ->
                detailsViewModel.showReceiptImageLinkEvent.observe(viewLifecycleOwner, Observer {
                    showReceiptImageLink(menuItem)
                })
            }
        }
    }

    override fun setupObservers() {
        // Only a Details navigation state starts a load; the safe cast makes every other state a
        // no-op here.
        stateViewModel.navState.observe(viewLifecycleOwner, Observer { state ->
            // Details screen is we know, since this Observer will be bound
            // to the ViewModel scoped to the Host Activity.
            (state as? MyPurchasesState.Details)?.run {
                detailsViewModel.loadDetails(summary, analyticsData)
            }
        })

        detailsViewModel.run {
            // Every details state change re-renders the spinner, list and error panes through
            // onNetworkStateChange.
            state.observe(viewLifecycleOwner, Observer { state ->
                onNetworkStateChange(state)
            })

            goToPdpEvent.observe(viewLifecycleOwner, Observer { navData ->
                launchPDP(navData)
            })

            // Redraws one row; the change animation is turned off in onViewCreated so this does
            // not cross-fade.
            updateItemEvent.observe(viewLifecycleOwner, Observer { position ->
                updateAdapterItemAtPosition(position)
            })

            // The event is dropped if the fragment is detached and context is null; the same holds
            // for directions below.
            goToShipmentEvent.observe(viewLifecycleOwner, Observer { url ->
                context?.startActivity(IntentUtil.buildIntentForOpeningWebpage(url))
            })

            showSubsInstructionsInfoEvent.observe(viewLifecycleOwner, Observer {
                showSubsInfo()
            })

            goToAddressDirectionsEvent.observe(viewLifecycleOwner, Observer { address ->
                context?.let { address.openDrivingDirections(it) }
            })

            addToCalendarEvent.observe(viewLifecycleOwner, Observer {
                addEventToCalendar(it)
            })

            showErrorEvent.observe(viewLifecycleOwner, Observer {
                showError(it)
            })
        }
    }

    /**
     * Clears every LiveData observed in setupObservers for this view lifecycle owner.
     */
    override fun removeObservers() {
        stateViewModel.run {
            navState.removeObservers(viewLifecycleOwner)
        }

        detailsViewModel.run {
            state.removeObservers(viewLifecycleOwner)
            goToPdpEvent.removeObservers(viewLifecycleOwner)
            updateItemEvent.removeObservers(viewLifecycleOwner)
            goToShipmentEvent.removeObservers(viewLifecycleOwner)
            showSubsInstructionsInfoEvent.removeObservers(viewLifecycleOwner)
            goToAddressDirectionsEvent.removeObservers(viewLifecycleOwner)
            addToCalendarEvent.removeObservers(viewLifecycleOwner)
            showErrorEvent.removeObservers(viewLifecycleOwner)
        }
    }

    // endregion

    // region Fragment overrides

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Needed for onCreateOptionsMenu to be called at all.
        setHasOptionsMenu(true)
        requireActivity().setTitle(FRAGMENT_TITLE_ID)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Turning off change animations keeps notifyItemChanged from updateAdapterItemAtPosition
        // from flashing the refreshed row.
        requireView().findViewById<RecyclerView>(R.id.my_purchases_details_recycler_view)
            .also { recyclerView ->
                recyclerView.itemAnimator = DefaultItemAnimator().also { animator ->
                    // no change animation when an item is refreshed
                    animator.supportsChangeAnimations = false
                }
            }

        // Pull-to-refresh asks the view model to reload; the refresh indicator is cleared by
        // setupView when the next state arrives.
        requireView().findViewById<SwipeRefreshLayout>(R.id.my_purchases_details_swipe_refresh).also { swipeLayout ->
            swipeLayout.setOnRefreshListener { detailsViewModel.refreshDetails() }
        }

        // Hidden with GONE unless the vendor inbox feature toggle is on, so the click listener set
        // afterwards only matters when the toggle is enabled.
        requireView().findViewById<FloatingActionButton>(R.id.messaging_testing_fab).also {
            it.visibility = if (configurationComponent
                    .isFeatureToggleEnabled(FeatureSet.FeatureToggle.FEATURE_TOGGLE_VENDOR_INBOX)) View.VISIBLE else View.GONE
        }.setOnClickListener {
            startActivity(Intent(requireContext(), VendorInboxActivity::class.java))
        }
    }

    // endregion

    private fun onNetworkStateChange(state: MyPurchasesDetailsState) {
        // Loading shows only the spinner, Success shows the list and then builds the adapter, and
        // Failed shows only the error text.
        when (state) {
            MyPurchasesDetailsState.Loading -> setupView(spinnerVisible = true)
            is MyPurchasesDetailsState.Success -> {
                setupView(listVisible = true)
                onOrderLoaded(state.details)
            }
            is MyPurchasesDetailsState.Failed -> setupView(error = state.error)
        }
    }

    /**
     * Each argument defaults to hidden, so every call hides whatever it does not ask for. For
     * example, setupView(error = Generic) stops refreshing, hides the spinner and list, and shows
     * the message container and error text with that message.
     */
    private fun setupView(
        spinnerVisible: Boolean = false,
        listVisible: Boolean = false,
        error: MyPurchasesErrorMessage? = null
    ) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.my_purchases_details_swipe_refresh).also { swipeLayout ->
            swipeLayout.isRefreshing = false
        }

        requireView().findViewById<ProgressBar>(R.id.my_purchases_details_loading_spinner).also { spinner ->
            spinner.visibility = if (spinnerVisible) View.VISIBLE else View.GONE
        }

        requireView().findViewById<RecyclerView>(R.id.my_purchases_details_recycler_view).also { recyclerView ->
            recyclerView.visibility = if (listVisible) View.VISIBLE else View.GONE
        }

        requireView().findViewById<TextView>(R.id.my_purchases_details_error).also { errorView ->
            errorView.visibility = if (error == null) View.GONE else View.VISIBLE
        }

        requireView().findViewById<LinearLayout>(R.id.my_purchases_details_message_container).also { layout ->
            layout.visibility = if (spinnerVisible || error != null) View.VISIBLE else View.GONE
        }

        if (error != null) {
            requireView().findViewById<TextView>(R.id.my_purchases_details_error).setText(error.message)
        }
    }

    private fun onOrderLoaded(details: PurchaseDetails) {
        // Any exception from building an adapter, the invalid-status branch or the store lookup is
        // logged and then swallowed, so it never crashes the screen.
        try {
            requireView().findViewById<RecyclerView>(R.id.my_purchases_details_recycler_view).also { recyclerView ->
                recyclerView.adapter = when (details.status) {
                    OrderStatus.IN_PROGRESS -> getPendingAdapter(details)
                    OrderStatus.CANCELED -> getCanceledAdapter(details)
                    OrderStatus.COMPLETE -> getCompletedAdapter(details)
                    // Shows the generic error, then throws to skip the store lookup; the catch
                    // below only logs it, so the error pane stays up.
                    OrderStatus.INVALID -> {
                        setupView(error = MyPurchasesErrorMessage.Generic)
                        throw IllegalStateException("Order status is invalid")
                    }
                }
            }

            // Store details are fetched only for fuel, in-store or pickup orders. The callback
            // reads the adapter field when it runs, so it updates whichever adapter is current at
            // that moment.
            if (details.isFuel || details.isInStore || details.isPickup) {
                detailsViewModel.getStoreDetails(details) {
                    adapter.setStore(it)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, e.message, e)
        }
    }

    /**
     * In-progress orders: ship orders get the ship-specific pending adapter, all others the
     * general one.
     */
    private fun getPendingAdapter(details: PurchaseDetails) = when (details.isShip) {
        true -> MyPurchasesDetailsPendingShipAdapter(
            details,
            taltelinContext,
            requireContext(),
            detailsViewModel
        )
        false -> MyPurchasesDetailsPendingAdapter(details,
            taltelinContext,
            requireContext(),
            detailsViewModel
        )
    }.also { adapter = it }

    private fun getCanceledAdapter(details: PurchaseDetails) =
        MyPurchasesDetailsCanceledAdapter(details,
            taltelinContext,
            requireContext(),
            detailsViewModel
        ).also {
            adapter = it
        }

    /**
     * Completed orders are split on isShip as well; these adapters take the user modality manager
     * instead of a Context.
     */
    private fun getCompletedAdapter(details: PurchaseDetails) = when (details.isShip) {
        true -> MyPurchasesDetailsCompletedShipAdapter(
            details,
            taltelinContext,
            userModalityManager,
            detailsViewModel
        )
        false -> MyPurchasesDetailsCompletedAdapter(details,
            taltelinContext,
            userModalityManager,
            detailsViewModel
        )
    }.also { adapter = it }

    /**
     * All the functions that work with details should only work when details are loaded.
     * Conveniently, a menu item will only become available after that, so it is safe to access
     * details in this function's click listener.
     */
    fun showReceiptImageLink(menuItem: MenuItem) {
        menuItem.isVisible = true
        // Returning true marks the click as consumed; the receipt navigation itself goes through
        // the shared state view model.
        menuItem.setOnMenuItemClickListener {

            stateViewModel.goToReceiptImage()
            true
        }
    }

    private fun launchPDP(navData: MyPurchasesPDPNavData) {
        // Does nothing except log a warning when the fragment has no activity.
        activity?.let { activity ->
            startActivity(
                ProductDetailFragmentActivity.launchForProduct(activity,
                    navData.upc,
                    navData.analytic,
                    navData.position,
                    null,
                    navData.orderID)
            )

            // Called right after startActivity so the slide-in and slide-out animations apply to
            // this transition.
            activity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
        } ?: Log.w(TAG, "launchPDP called before Activity has been initialised")
    }

    private fun updateAdapterItemAtPosition(position: Int) {
        adapter.notifyItemChanged(position)
    }

    /**
     * A message-only dialog with a single dismiss button, shown only while the fragment is
     * attached.
     */
    private fun showSubsInfo() {
        context?.let {
            AlertDialog.Builder(it)
                .setMessage(R.string.allow_subs_instructions)
                .setNegativeButton(R.string.common_ok_got_it)
                .show()
        }
    }

    /**
     * Builds a calendar insert intent prefilled with the title, location, begin time and end time.
     */
    private fun addEventToCalendar(data: MyPurchasesCalenderData) {
        context?.let { context ->
            val intent = Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE,
                    context.getString(data.titleRes))
                .putExtra(CalendarContract.Events.EVENT_LOCATION, data.location)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, data.beginTime)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, data.endTime)

            // resolveActivity returns null when no installed app can handle the insert; a toast is
            // shown in that case.
            intent.resolveActivity(context.packageManager)?.let {
                context.startActivity(intent)
            } ?: Toast.makeText(context, R.string.order_complete_no_calendar_apps, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The error object shows itself with the current context; nothing happens while the fragment
     * is detached.
     */
    private fun showError(error: MyPurchasesErrorMessage) = context?.let { error.display(it) }
}
