/*
 * Shows the scheduling screen where a user picks a date and a time slot for pickup or delivery,
 * and draws whatever state TimeSlotsViewModel publishes. onViewCreated registers two LiveData
 * observers, attaches the date and time RecyclerViews to adapters built in onCreate, and forwards
 * checkbox and button input to the view model. The modality observer sets the header and the base
 * delivery terms. The time slot observer switches the layout between loading, error, empty, no
 * address and slot list states by toggling visibilities. The adapters report chosen dates and
 * times through the host interfaces, and the fragment passes them on to the view model and from
 * the date list to the time list.
 */
package com.taltelin.mobile.checkout.ui.schedule.timeslots

import android.content.ActivityNotFoundException
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.components.KdsBullet
import com.taltelin.mobile.R
import com.taltelin.mobile.banner.BannerizeHelper
import com.taltelin.mobile.checkout.domain.DateSlotWrapper
import com.taltelin.mobile.checkout.domain.TimeSlotWrapper
import com.taltelin.mobile.checkout.ui.ordermethod.InstacartAdditionalDetailsDialog
import com.taltelin.mobile.checkout.ui.schedule.timeslots.TimeSlotsViewModel.DeliveryPartner
import com.taltelin.mobile.checkout.ui.schedule.timeslots.TimeSlotsViewModel.TimeSlotDataWrapper
import com.taltelin.mobile.checkout.ui.schedule.timeslots.adapters.TimeSlotsDateAdapter
import com.taltelin.mobile.checkout.ui.schedule.timeslots.adapters.TimeSlotsTimeAdapter
import com.taltelin.mobile.components.recyclerview.PaddedDividerItemDecoration
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.ui.util.GUIUtil
import com.taltelin.mobile.util.IntentUtil
import com.taltelin.mobile.util.app.TextViewHelper
import javax.inject.Inject

/**
 * Screen for time slot time selection when fulfillment options are pickup or delivery.
 */
@Suppress("TooManyFunctions")
class TimeSlotsFragment :
    AbstractFragment(),
    TimeSlotsDateAdapter.TimeSlotDateAdapterHost,
    TimeSlotsTimeAdapter.TimeSlotTimeAdapterHost {

    /**
     * The viewModels delegate resolves lazily, so viewModelFactory must already be injected when
     * viewModel is first read. Here the first read is in setupObservers, called from
     * onViewCreated.
     */
    private val viewModel: TimeSlotsViewModel by viewModels {
        viewModelFactory
    }

    /**
     * Both adapters are created in onCreate rather than onViewCreated. They therefore outlive a
     * destroyed and recreated view, and are simply reattached to the new RecyclerViews.
     */
    private lateinit var dateAdapter: TimeSlotsDateAdapter
    private lateinit var timeAdapter: TimeSlotsTimeAdapter

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Holds the screen's tag constant and its factory method.
     */
    companion object {

        const val TAG = "TimeSlotsFragment"

        /**
         * Returns a new instance of the time slots fragment.
         */
        fun build(): TimeSlotsFragment {
            // The fragment takes no arguments; an empty Bundle is attached so that arguments is
            // never null.
            val frag = TimeSlotsFragment()
            frag.arguments = Bundle()
            return frag
        }
    }

    /**
     * setHasStableIds must be called before an adapter has observers, which is before it is set on
     * a RecyclerView. Doing it here, ahead of the attachment in onViewCreated, keeps that order.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dateAdapter = TimeSlotsDateAdapter(this)
        dateAdapter.setHasStableIds(true)
        timeAdapter = TimeSlotsTimeAdapter(this)
        timeAdapter.setHasStableIds(true)
    }

    /**
     * Both observers are bound to viewLifecycleOwner, so they are removed when the view is
     * destroyed and re-registered on the next onViewCreated. LiveData delivers the latest value
     * once the view lifecycle is at least started, so the handlers run after onViewCreated has set
     * up the RecyclerViews.
     */
    private fun setupObservers() {
        viewModel.modalityTypeData.observe(viewLifecycleOwner, Observer { modalityType ->
            handleViewConfig(modalityType)
        })
        viewModel.timeSlotDataWrapperLD.observe(viewLifecycleOwner, Observer { timeSlotDataWrapper ->
            handleTimeSlotData(timeSlotDataWrapper)
        })
    }

    /**
     * Registers observers, asks the view model for the view configuration, then wires the lists,
     * the view more button and both checkboxes.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupObservers()
        super.onViewCreated(view, savedInstanceState)
        viewModel.getViewConfig()

        // The date list scrolls horizontally, one item per day, and feeds selections back through
        // onDateSelected.
        requireView().findViewById<RecyclerView>(R.id.time_slots_date_recycler_view).apply {
            layoutManager = LinearLayoutManager(this@TimeSlotsFragment.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = dateAdapter
        }

        // The time list is vertical. The divider decoration receives timeAdapter as well as the
        // context.
        requireView().findViewById<RecyclerView>(R.id.time_slots_time_recycler_view).apply {
            layoutManager = LinearLayoutManager(this@TimeSlotsFragment.context, LinearLayoutManager.VERTICAL, false)
            adapter = timeAdapter
            addItemDecoration(PaddedDividerItemDecoration(requireContext(), timeAdapter))
        }

        // Expands the time list, hides the button and notifies the view model. onDateExpanded also
        // hides the button when the adapter expands by another route.
        requireView().findViewById<Button>(R.id.time_slots_view_more_time).setOnClickListener {
            timeAdapter.expandTimeSlots()
            requireView().findViewById<Button>(R.id.time_slots_view_more_time).visibility = View.GONE
            viewModel.onViewMoreTimesSelected()
        }

        // Each toggle pushes the new checked state to the view model. This listener fires only on
        // changes, which is why the initial state is sent separately below.
        requireView().findViewById<CheckBox>(R.id.times_slots_terms_check).setOnCheckedChangeListener { _, isChecked ->
            viewModel.updateTermsAndConditionsCheck(isChecked)
        }

        // Changes to the touchless delivery box are forwarded the same way. Its card is shown only
        // for delivery slots where leaveAtMyDoor is true.
        requireView().findViewById<CheckBox>(R.id.instacart_touchless_delivery_checkbox).setOnCheckedChangeListener { _, isChecked ->
            viewModel.updateTouchlessDeliveryCheck(isChecked)
        }

        // Sync the view model with the checkbox's initial state.
        viewModel.updateTermsAndConditionsCheck(requireView().findViewById<CheckBox>(R.id.times_slots_terms_check).isChecked)
    }

    /**
     * Only PICKUP and DELIVERY are accepted; any other modality throws and crashes the screen,
     * because time slots are defined only for those two.
     */
    private fun handleViewConfig(modalityType: ModalityType) {
        when (modalityType) {
            ModalityType.PICKUP -> handlePickupView()
            ModalityType.DELIVERY -> handleDeliveryView()
            else -> throw IllegalStateException("Invalid modality type for timeslots: $modalityType")
        }
    }

    /**
     * Pickup never shows the terms card, so it is hidden here. The PickupTimeSlots branch keeps it
     * hidden too.
     */
    private fun handlePickupView() {
        requireView().findViewById<TextView>(R.id.time_slots_header_text).text =
            getString(R.string.time_slots_pickup_header_text)
        requireView().findViewById<CardView>(R.id.time_slots_terms_card).visibility = View.GONE
    }

    /**
     * Sets the delivery header and hides the warning, the terms card and the partner logo until
     * slot data arrives. The terms text starts linked to the web FAQ; the partner handlers called
     * for DeliveryTimeSlots may later relink it.
     */
    private fun handleDeliveryView() {
        requireView().findViewById<TextView>(R.id.time_slots_header_text).text =
            getString(R.string.time_slots_delivery_header_text)
        requireView().findViewById<TextView>(R.id.time_slot_warning_message).visibility = View.GONE
        requireView().findViewById<CardView>(R.id.time_slots_terms_card).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.time_slots_delivery_logo).visibility = View.GONE
        TextViewHelper.createThemedTappableTextView(
            requireView().findViewById(R.id.time_slots_terms_text),
            R.string.time_slots_terms_text,
            R.string.time_slots_learn_more_about_delivery,
            View.OnClickListener {
                linkToWebDeliveryFaqs()
            }
        )
    }

    /**
     * Home delivery shows no partner logo and no partner bullets. The terms link goes to the web
     * FAQ page.
     */
    private fun handleHomeDeliveryTerms() {
        requireView().findViewById<ImageView>(R.id.time_slots_delivery_logo).visibility = View.GONE
        TextViewHelper.createThemedTappableTextView(
            requireView().findViewById(R.id.time_slots_terms_text),
            R.string.time_slots_terms_text,
            R.string.time_slots_learn_more_about_delivery,
            View.OnClickListener {
                linkToWebDeliveryFaqs()
            }
        )
        requireView().findViewById<KdsBullet>(R.id.time_slots_nuro_bullet_one).visibility = View.GONE
        requireView().findViewById<KdsBullet>(R.id.time_slots_nuro_bullet_two).visibility = View.GONE
    }

    /**
     * Shows the partner logo with its accessibility description, links the terms to the web FAQ
     * and shows both extra bullets. The other two handlers hide those bullets again.
     */
    private fun handleNuroDeliveryTerms() {
        requireView().findViewById<ImageView>(R.id.time_slots_delivery_logo).setImageResource(R.drawable.nuro_logo_image)
        requireView().findViewById<ImageView>(R.id.time_slots_delivery_logo).contentDescription =
            getString(R.string.time_slots_nuro_logo_accessibility)
        requireView().findViewById<ImageView>(R.id.time_slots_delivery_logo).visibility = View.VISIBLE
        TextViewHelper.createThemedTappableTextView(
            requireView().findViewById(R.id.time_slots_terms_text),
            R.string.time_slots_terms_text,
            R.string.time_slots_learn_more_about_delivery,
            View.OnClickListener {
                linkToWebDeliveryFaqs()
            }
        )
        requireView().findViewById<KdsBullet>(R.id.time_slots_nuro_bullet_one).visibility = View.VISIBLE
        requireView().findViewById<KdsBullet>(R.id.time_slots_nuro_bullet_two).visibility = View.VISIBLE
    }

    /**
     * Shows this partner's logo and description, hides the extra bullets and links the terms text
     * to an in-app dialog instead of a web page.
     */
    private fun handleInstacartDeliveryTerms() {
        requireView().findViewById<ImageView>(R.id.time_slots_delivery_logo)
            .setImageResource(R.drawable.ic_instacart_logo)
        requireView().findViewById<ImageView>(R.id.time_slots_delivery_logo).contentDescription =
            getString(R.string.time_slots_instacart_logo_accessibility)
        requireView().findViewById<ImageView>(R.id.time_slots_delivery_logo).visibility = View.VISIBLE
        TextViewHelper.createThemedTappableTextView(
            requireView().findViewById(R.id.time_slots_terms_text),
            R.string.time_slots_terms_text,
            R.string.time_slots_learn_more_about_delivery,
            View.OnClickListener {
                showInstacartFaqs()
            }
        )

        requireView().findViewById<KdsBullet>(R.id.time_slots_nuro_bullet_one).visibility = View.GONE
        requireView().findViewById<KdsBullet>(R.id.time_slots_nuro_bullet_two).visibility = View.GONE
    }

    /**
     * Fires the learn more analytic first, even when the fragment has no context. It then builds a
     * browser intent from the bannerized FAQ URL string; taltelinContext is passed to bannerize
     * alongside the context.
     */
    private fun linkToWebDeliveryFaqs() {
        viewModel.fireLearnMoreAnalytic()

        // context is null when the fragment is detached; the whole launch is then skipped
        // silently.
        context?.let {
            val intent = IntentUtil.buildIntentForOpeningWebpage(
                BannerizeHelper.bannerize(
                    it,
                    R.string.time_slots_delivery_faqs_url,
                    taltelinContext
                )
            )
            // If no app can handle the web intent, a message is shown instead of crashing.
            try {
                it.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                GUIUtil.displayMessage(it, getString(R.string.error_no_browser_client))
            }
        }
    }

    /**
     * Fires the same learn more analytic, then shows the details dialog with no title bar.
     */
    private fun showInstacartFaqs() {
        viewModel.fireLearnMoreAnalytic()
        InstacartAdditionalDetailsDialog.build().apply {
            setStyle(DialogFragment.STYLE_NO_TITLE, com.taltelin.mobile.checkout.R.style.Theme_AlertDialog_Action)
            // With isCancelable false, back presses and taps outside the dialog do not dismiss it;
            // only the dialog's own controls can.
            isCancelable = false
        }.showDialogInActivity(activity)
    }

    /**
     * Chooses the logo, the bullets and the terms link target for the delivery partner. Any
     * partner not matched leaves these views exactly as the previous state left them.
     */
    private fun handleDeliveryPartner(deliveryPartner: DeliveryPartner) {
        when (deliveryPartner) {
            DeliveryPartner.HomeDelivery -> handleHomeDeliveryTerms()
            DeliveryPartner.NuroDelivery -> handleNuroDeliveryTerms()
            DeliveryPartner.InstacartDelivery -> handleInstacartDeliveryTerms()
            else -> {}
        }
    }

    /**
     * Draws one screen state. Loading, Error, NoTimeSlots and NoAddress are compared by equality;
     * PickupTimeSlots and DeliveryTimeSlots are matched by type because they carry data. Each
     * branch sets every view it relies on, so a state never depends on what the previous one
     * showed. A value that matches no branch changes nothing.
     */
    private fun handleTimeSlotData(timeSlotDataWrapper: TimeSlotDataWrapper) {
        // The modality is read directly from the view model, not from the modality LiveData. It is
        // used only to choose the empty-state message.
        val modalityType = viewModel.modalityType
        when {
            // Hides every content, error and empty view and shows only the progress bar.
            timeSlotDataWrapper == TimeSlotDataWrapper.Loading -> {
                requireView().findViewById<FrameLayout>(R.id.time_slots_error_view).visibility = View.GONE
                requireView().findViewById<View>(R.id.time_slots_date_time_divider_top).visibility = View.GONE
                requireView().findViewById<View>(R.id.time_slots_date_time_divider_bottom).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.time_slots_reservation_warning).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.time_slots_time_recycler_view).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.time_slots_date_recycler_view).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.time_slots_no_slots_image).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.time_slots_no_slots_text).visibility = View.GONE
                requireView().findViewById<Button>(R.id.time_slots_view_more_time).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.time_slot_warning_message).visibility = View.GONE
                requireView().findViewById<CardView>(R.id.time_slots_terms_card).visibility = View.GONE
                requireView().findViewById<CardView>(R.id.instacart_touchless_card).visibility = View.GONE
                requireView().findViewById<Group>(R.id.loyal_customer_message).visibility = View.GONE
                requireView().findViewById<ProgressBar>(R.id.time_slots_slots_progress).visibility = View.VISIBLE
            }

            // Hides everything else and shows the error view. The whole view is the retry target:
            // a tap asks the view model to retry, which is expected to publish Loading again.
            timeSlotDataWrapper == TimeSlotDataWrapper.Error -> {
                requireView().findViewById<View>(R.id.time_slots_date_time_divider_top).visibility = View.GONE
                requireView().findViewById<View>(R.id.time_slots_date_time_divider_bottom).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.time_slots_reservation_warning).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.time_slots_time_recycler_view).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.time_slots_date_recycler_view).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.time_slots_no_slots_image).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.time_slots_no_slots_text).visibility = View.GONE
                requireView().findViewById<Button>(R.id.time_slots_view_more_time).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.time_slot_warning_message).visibility = View.GONE
                requireView().findViewById<CardView>(R.id.time_slots_terms_card).visibility = View.GONE
                requireView().findViewById<CardView>(R.id.instacart_touchless_card).visibility = View.GONE
                requireView().findViewById<ProgressBar>(R.id.time_slots_slots_progress).visibility = View.GONE
                requireView().findViewById<Group>(R.id.loyal_customer_message).visibility = View.GONE

                requireView().findViewById<FrameLayout>(R.id.time_slots_error_view).setOnClickListener {
                    viewModel.retry()
                }
                requireView().findViewById<FrameLayout>(R.id.time_slots_error_view).visibility = View.VISIBLE
            }

            // Reuses the empty-state image and text. The message depends on modality, and
            // getNoTimeSlotMessage throws for any modality other than pickup or delivery.
            timeSlotDataWrapper == TimeSlotDataWrapper.NoTimeSlots -> {
                requireView().findViewById<View>(R.id.time_slots_date_time_divider_top).visibility = View.GONE
                requireView().findViewById<View>(R.id.time_slots_date_time_divider_bottom).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.time_slots_reservation_warning).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.time_slots_time_recycler_view).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.time_slots_date_recycler_view).visibility = View.GONE
                requireView().findViewById<Button>(R.id.time_slots_view_more_time).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.time_slot_warning_message).visibility = View.GONE
                requireView().findViewById<CardView>(R.id.time_slots_terms_card).visibility = View.GONE
                requireView().findViewById<CardView>(R.id.instacart_touchless_card).visibility = View.GONE
                requireView().findViewById<ProgressBar>(R.id.time_slots_slots_progress).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.time_slots_error_view).visibility = View.GONE
                requireView().findViewById<Group>(R.id.loyal_customer_message).visibility = View.GONE

                requireView().findViewById<TextView>(R.id.time_slots_no_slots_text).text =
                    getNoTimeSlotMessage(modalityType)
                requireView().findViewById<ImageView>(R.id.time_slots_no_slots_image).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.time_slots_no_slots_text).visibility = View.VISIBLE
            }

            // Same layout as NoTimeSlots, but with a fixed no-address message whatever the
            // modality.
            timeSlotDataWrapper == TimeSlotDataWrapper.NoAddress -> {
                requireView().findViewById<View>(R.id.time_slots_date_time_divider_top).visibility = View.GONE
                requireView().findViewById<View>(R.id.time_slots_date_time_divider_bottom).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.time_slots_reservation_warning).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.time_slots_time_recycler_view).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.time_slots_date_recycler_view).visibility = View.GONE
                requireView().findViewById<Button>(R.id.time_slots_view_more_time).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.time_slot_warning_message).visibility = View.GONE
                requireView().findViewById<CardView>(R.id.time_slots_terms_card).visibility = View.GONE
                requireView().findViewById<CardView>(R.id.instacart_touchless_card).visibility = View.GONE
                requireView().findViewById<ProgressBar>(R.id.time_slots_slots_progress).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.time_slots_error_view).visibility = View.GONE
                requireView().findViewById<Group>(R.id.loyal_customer_message).visibility = View.GONE

                requireView().findViewById<TextView>(R.id.time_slots_no_slots_text).text =
                    getString(R.string.time_slots_no_address_entered_error)
                requireView().findViewById<ImageView>(R.id.time_slots_no_slots_image).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.time_slots_no_slots_text).visibility = View.VISIBLE
            }

            // Pickup slots: the terms and touchless cards stay hidden and the lists become
            // visible.
            timeSlotDataWrapper is TimeSlotDataWrapper.PickupTimeSlots -> {
                requireView().findViewById<CardView>(R.id.time_slots_terms_card).visibility = View.GONE
                requireView().findViewById<CardView>(R.id.instacart_touchless_card).visibility = View.GONE
                requireView().findViewById<ProgressBar>(R.id.time_slots_slots_progress).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.time_slots_error_view).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.time_slots_no_slots_image).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.time_slots_no_slots_text).visibility = View.GONE

                // The date adapter decides which date is selected after new data arrives. If it
                // reports none, the time list keeps its current content.
                dateAdapter.setDates(timeSlotDataWrapper.timeSlotsList)
                dateAdapter.getSelectedFulfillmentOption()?.let { dateSlotWrapper ->
                    timeAdapter.setDate(dateSlotWrapper)
                }
                // The warning shows only when the message is non-null and not blank. For example,
                // a message of three spaces keeps it hidden.
                if (!timeSlotDataWrapper.warningMessage.isNullOrBlank()) {
                    requireView().findViewById<TextView>(R.id.time_slot_warning_message).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.time_slot_warning_message).text =
                        timeSlotDataWrapper.warningMessage
                } else {
                    requireView().findViewById<TextView>(R.id.time_slot_warning_message).visibility = View.GONE
                }
                // The loyal customer message is a constraint Group, so this one visibility call
                // applies to every view in the group.
                requireView().findViewById<Group>(R.id.loyal_customer_message).visibility =
                    if (timeSlotDataWrapper.loyalCustomer) View.VISIBLE else View.GONE

                requireView().findViewById<View>(R.id.time_slots_date_time_divider_top).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.time_slots_date_time_divider_bottom).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.time_slots_reservation_warning).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.time_slots_time_recycler_view).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.time_slots_date_recycler_view).visibility = View.VISIBLE
            }

            // Delivery slots: the touchless card is hidden first and decided again at the end of
            // the branch, so every path through the branch sets it.
            timeSlotDataWrapper is TimeSlotDataWrapper.DeliveryTimeSlots -> {
                requireView().findViewById<CardView>(R.id.instacart_touchless_card).visibility = View.GONE
                requireView().findViewById<ProgressBar>(R.id.time_slots_slots_progress).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.time_slots_error_view).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.time_slots_no_slots_image).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.time_slots_no_slots_text).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.time_slot_warning_message).visibility = View.GONE
                requireView().findViewById<Group>(R.id.loyal_customer_message).visibility = View.GONE

                // Date and time lists are filled the same way as for pickup.
                dateAdapter.setDates(timeSlotDataWrapper.timeSlotsList)
                dateAdapter.getSelectedFulfillmentOption()?.let { dateSlotWrapper ->
                    timeAdapter.setDate(dateSlotWrapper)
                }

                // Applies partner-specific logo, bullets and terms link before the terms card is
                // shown.
                handleDeliveryPartner(timeSlotDataWrapper.deliveryProvider)
                requireView().findViewById<CardView>(R.id.time_slots_terms_card).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.time_slots_date_time_divider_top).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.time_slots_date_time_divider_bottom).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.time_slots_reservation_warning).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.time_slots_time_recycler_view).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.time_slots_date_recycler_view).visibility = View.VISIBLE
                requireView().findViewById<CardView>(R.id.instacart_touchless_card).visibility =
                    if (timeSlotDataWrapper.leaveAtMyDoor) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Called by the date adapter, either for a user tap or when it picks a date itself. The view
     * model receives the inverse of autoSelect as its third argument.
     */
    override fun onDateSelected(
        date: DateSlotWrapper,
        sameDayWarning: Boolean,
        adaString: String,
        selectedPosition: Int,
        autoSelect: Boolean
    ) {
        viewModel.onDateSelected(date, selectedPosition, autoSelect.not())
        // Loads the chosen date's slots into the time list, then decides whether the view more
        // button is needed.
        timeAdapter.setDate(date)
        // The button shows only when the date has more than five slots and the list is not yet
        // expanded. For example, 6 slots collapsed shows it, while 5 slots or an expanded list
        // hides it.
        requireView().findViewById<Button>(R.id.time_slots_view_more_time).visibility =
            if (date.timeSlotsList.size > 5 && !timeAdapter.isExpanded()) View.VISIBLE else View.GONE
        // A date without the same-day warning sets the text to empty rather than hiding the view.
        // The text view's visibility is left to the data state handlers.
        if (sameDayWarning) {
            requireView().findViewById<TextView>(R.id.time_slots_reservation_warning).text =
                getString(R.string.time_slots_reservation_warning_same_day)
        } else {
            requireView().findViewById<TextView>(R.id.time_slots_reservation_warning).text = ""
        }
    }

    /**
     * Maps modality to its empty message: store wording for pickup, address wording for delivery.
     * Any other modality throws, as in handleViewConfig.
     */
    private fun getNoTimeSlotMessage(modalityType: ModalityType): String {
        return when (modalityType) {
            ModalityType.PICKUP -> getString(R.string.time_slots_no_store_slots_error)
            ModalityType.DELIVERY -> getString(R.string.time_slots_no_address_slots_error)
            else -> throw IllegalStateException("Invalid modality type for timeslots: $modalityType")
        }
    }

    /**
     * Relays the time chosen in the time adapter. The adapter decides whether analytics should
     * fire.
     */
    override fun onTimeSelected(time: TimeSlotWrapper, shouldFireAnalytics: Boolean) {
        viewModel.onTimeSelected(time, shouldFireAnalytics)
    }

    /**
     * Called by the time adapter when it expands, so the view more button cannot stay visible
     * beside a fully shown list.
     */
    override fun onDateExpanded() {
        requireView().findViewById<Button>(R.id.time_slots_view_more_time).visibility = View.GONE
    }

    /**
     * Supplies the layout resource for this screen to AbstractFragment.
     */
    override fun getLayoutId(): Int = R.layout.fragment_scheduling_time_slots
}
