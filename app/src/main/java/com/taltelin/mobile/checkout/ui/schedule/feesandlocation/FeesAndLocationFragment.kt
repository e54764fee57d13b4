/*
 * Renders the checkout card that shows the fee and the address or pickup store for the chosen
 * order option, driven by LiveData from FeesAndLocationViewModel. onViewCreated registers four
 * observers and then asks the view model to initialise and load data. The modality observer stores
 * modalityType, which later picks the ineligible-address text, decides whether fees may be drawn
 * without an address, and is passed to the address book and store selector. The address and store
 * handlers set a hasAddress flag and rewire the location row's click target, and the fee handler
 * reads that flag before drawing a fee result. Results from the address book or store selector
 * return through onActivityResult and go to the view model for validation or a pickup switch.
 */
package com.taltelin.mobile.checkout.ui.schedule.feesandlocation

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.taltelin.design.components.KdsMessage
import com.taltelin.design.components.KdsTags
import com.taltelin.design.components.ValidationMessageState
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.Content
import com.taltelin.mobile.Lce
import com.taltelin.mobile.Loading
import com.taltelin.mobile.R
import com.taltelin.mobile.addressbook.ui.AddressBookActivity
import com.taltelin.mobile.addressdomain.AddressContract
import com.taltelin.mobile.checkout.extensions.toMultiLineFormat
import com.taltelin.mobile.checkout.ui.schedule.SchedulingLiveData.AddressState
import com.taltelin.mobile.checkout.ui.schedule.feesandlocation.FeesAndLocationViewModel.FeeInfoSealed
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.domain.StoreDetails
import com.taltelin.mobile.modality.view.ModalityOptionsSelectorActivity
import com.taltelin.mobile.util.app.FormatUtil
import javax.inject.Inject

/**
 * Displays fee and location information for a customer's currently selected order option in
 * checkout.
 *
 * Modalities currently supported: Delivery, Pickup, Ship
 */
class FeesAndLocationFragment : AbstractFragment() {
    /**
     * Must be injected before feesAndLocationViewModel is first read, because the viewModels
     * delegate asks this factory for the instance on that first access.
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Created lazily on first access and scoped to this fragment by the viewModels delegate.
     */
    private val feesAndLocationViewModel: FeesAndLocationViewModel by viewModels { viewModelFactory }

    /**
     * Set to true by hasAddress when a non-null address is shown; handleFees draws a fee result
     * only when this is true or the modality is PICKUP. Nothing in this class sets it back to
     * false.
     */
    private var hasAddress: Boolean = false

    /**
     * Null until the first modalityTypeData emission; until then showIneligibleAddressIcon uses
     * its non-SHIP text and the screen intents receive null.
     */
    private var modalityType: ModalityType? = null

    /**
     * Request codes tell onActivityResult which screen returned: 1 for the address book, 2 for the
     * store selector. They must differ, or a store result would be handled as an address result.
     */
    private val requestCodeChangeAddress: Int = 1
    private val requestCodeChangeStore: Int = 2

    /**
     * Observers use viewLifecycleOwner, so callbacks arrive only while the view exists, which the
     * requireView calls in every handler depend on.
     */
    private fun setupObservers() {
        feesAndLocationViewModel.feesData.observe(
            viewLifecycleOwner,
            Observer { feeInfo ->
                handleFees(feeInfo)
            }
        )

        // Store details matter only for pickup; each Content emission replaces the location row
        // text and its click target.
        feesAndLocationViewModel.storeDetailsLiveData.observe(
            viewLifecycleOwner,
            Observer { lce ->
                handlePickupStoreDetails(lce)
            }
        )
        feesAndLocationViewModel.addressData.observe(
            viewLifecycleOwner,
            Observer { addressState ->
                handleAddress(addressState)
            }
        )
        feesAndLocationViewModel.modalityTypeData.observe(
            viewLifecycleOwner,
            Observer { modality ->
                handleFulfillmentType(modality)
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_fees_and_location, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are attached before the view model is initialised and asked to load, and
        // initViewModel runs before getDataByModalityType.
        setupObservers()
        feesAndLocationViewModel.initViewModel()
        feesAndLocationViewModel.getDataByModalityType()
    }

    /**
     * Configures view by modality type (delivery, pickup or ship)
     */
    private fun handleFulfillmentType(modalityType: ModalityType) {
        // Stored for later handlers: showIneligibleAddressIcon, handleFees and the intents for the
        // address book and store selector all read it.
        this.modalityType = modalityType
        // Shown for every supported type; the SHIP branch below hides it again, so a switch from
        // SHIP back to PICKUP or DELIVERY shows the card once more.
        requireView().findViewById<CardView>(R.id.fees_card).visibility = View.VISIBLE
        when (modalityType) {
            ModalityType.PICKUP -> {
                requireView().findViewById<TextView>(R.id.location_address_header).text =
                    getString(R.string.location_pickup_address_header)
            }
            ModalityType.DELIVERY -> {
                requireView().findViewById<TextView>(R.id.location_address_header).text =
                    getString(R.string.location_delivery_address_header)
            }
            ModalityType.SHIP -> {
                requireView().findViewById<TextView>(R.id.location_address_header).text =
                    getString(R.string.location_shipping_address_header)
                // Only this branch hides fees_card. The other branches keep the card shown above
                // visible.
                requireView().findViewById<CardView>(R.id.fees_card).visibility = View.GONE
            }
            else -> {
                // Any other modality throws, so the screen never draws a header without matching
                // text.
                throw IllegalStateException("$modalityType is unsupported modality type in checkout")
            }
        }
        requireView().findViewById<TextView>(R.id.fees_fee_header_text).visibility =
            View.VISIBLE
        // The header string is a format pattern filled with the modality's display name, so the
        // fee label names the chosen option.
        requireView().findViewById<TextView>(R.id.fees_fee_header_text).text = String.format(
            getString(R.string.fees_fee_header_text),
            modalityType.displayName
        )
    }

    /**
     * Shows the pickup store's details, or a loading state while they load.
     */
    private fun handlePickupStoreDetails(
        lce: Lce<StoreDetails>
    ) {
        // Loading hides the address and add-address button and shows the spinner; a value that is
        // neither Loading nor Content leaves the views as they are.
        if (lce is Loading) {
            requireView().findViewById<ProgressBar>(R.id.location_location_loading).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.location_address).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.location_add_first_address_button).visibility =
                View.GONE
        } else if (lce is Content) {
            val storeDetails = lce.data
            requireView().findViewById<ProgressBar>(R.id.location_location_loading).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.location_address_header).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.location_add_first_address_button).visibility =
                View.GONE

            requireView().findViewById<TextView>(R.id.location_address).apply {
                visibility = View.VISIBLE
                // Screen readers get the store name followed by the formatted address, while the
                // visible text uses the multi-line format.
                contentDescription = storeDetails.vanityName + " " +
                    FormatUtil.formatModalityAddress(storeDetails.address)
                text = storeDetails.toMultiLineFormat()
            }

            requireView().findViewById<TextView>(R.id.location_change_button).apply {
                this.text = getString(R.string.location_change_store_button_text)
            }

            // setOnClickListener replaces the row's previous listener, so the row opens the store
            // selector until hasAddress rewires it to the address book.
            requireView().findViewById<ConstraintLayout>(R.id.location_layout)
                .setOnClickListener {
                    changeStore()
                }
        }
    }

    /**
     * Updates the location section for the current address state.
     */
    private fun handleAddress(addressState: AddressState) {
        // States that carry an address all go through hasAddress and differ only in the message
        // shown below it.
        when (addressState) {
            is AddressState.Loading -> {
                addressLoading()
            }
            is AddressState.HasNoAddress -> {
                noAddresses()
            }
            is AddressState.AddressUnvalidated -> {
                showUnvalidatedAddressError()
            }
            is AddressState.Error -> {
                // Error hides the spinner and add-address button but leaves any address text
                // already shown; tapping the error view asks the view model for the location
                // again.
                requireView().findViewById<ProgressBar>(R.id.location_location_loading).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.location_add_first_address_button).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.location_address_header).visibility =
                    View.VISIBLE
                requireView().findViewById<View>(R.id.location_error_view).run {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        feesAndLocationViewModel.getLocation()
                    }
                }
            }
            is AddressState.AddressIneligible -> {
                hasAddress(addressState.addressContract)
                // hasAddress runs first so the address text is in place; the ineligible call then
                // swaps the fee area for the no-address image and error.
                showIneligibleAddressIcon(true)
            }
            is AddressState.WaitForEligibility -> {
                hasAddress(addressState.addressContract)
                showIneligibleAddressIcon(false)
            }
            is AddressState.AddressEligible -> {
                hasAddress(addressState.addressContract)
                showIneligibleAddressIcon(false)
                // showIneligibleAddressIcon(false) has just hidden the message view, so the
                // corrected-address alert must be shown after it or it would be hidden again.
                if (addressState.corrected) {
                    showEligibleCorrectedAddress()
                }
            }
        }
    }

    /**
     * Does nothing for a null address, so no view changes and hasAddress keeps its current value.
     */
    private fun hasAddress(address: AddressContract?) {
        if (address != null) {
            hasAddress = true
            requireView().findViewById<ProgressBar>(R.id.location_location_loading).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.location_add_first_address_button).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.location_address_header).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.location_change_button).apply {
                visibility = View.VISIBLE
            }

            requireView().findViewById<TextView>(R.id.location_address).apply {
                visibility = View.VISIBLE
                // Screen readers get the formatted contract while the visible text comes from
                // displayString(true).
                contentDescription = FormatUtil.formatAddressContract(address)
                text = address.displayString(true)
            }

            requireView().findViewById<TextView>(R.id.location_change_button).apply {
                this.text = getString(R.string.location_change_address_button_text)
            }

            // Replaces any store-selector listener set by handlePickupStoreDetails, so tapping the
            // row now opens the address book.
            requireView().findViewById<ConstraintLayout>(R.id.location_layout)
                .setOnClickListener {
                    changeAddress()
                }

            // Clears leftovers of the no-address and error states now that an address is shown.
            requireView().findViewById<ImageView>(R.id.fees_no_address_image).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.fees_no_address_error).visibility = View.GONE

            requireView().findViewById<View>(R.id.location_error_view).visibility =
                View.GONE
        }
    }

    /**
     * Hides every location element except the header and shows only the spinner; onActivityResult
     * also calls this before a newly picked address is validated.
     */
    private fun addressLoading() {
        requireView().findViewById<TextView>(R.id.location_address).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.location_add_first_address_button).visibility =
            View.GONE
        requireView().findViewById<KdsMessage>(R.id.location_ineligible_address_message).visibility =
            View.GONE
        requireView().findViewById<View>(R.id.location_error_view).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.location_change_button).visibility =
            View.GONE
        requireView().findViewById<ProgressBar>(R.id.location_location_loading).visibility =
            View.VISIBLE
    }

    /**
     * Unvalidated address: the location area shows an error message, while the fee area falls back
     * to the image and empty-state text with prices and promo pieces hidden.
     */
    private fun showUnvalidatedAddressError() {
        requireView().findViewById<KdsTags>(R.id.fees_pickup_free_tag).visibility = View.GONE
        requireView().findViewById<KdsMessage>(R.id.location_ineligible_address_message).apply {
            setMessageLabel(getString(R.string.location_eligibility_not_checked_text))
            visibility = View.VISIBLE
            configureMessage(ValidationMessageState.ERROR)
        }
        requireView().findViewById<ProgressBar>(R.id.location_location_loading).visibility =
            View.GONE
        requireView().findViewById<ImageView>(R.id.fees_no_address_image).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.fees_no_address_error).visibility = View.GONE
        requireView().findViewById<ProgressBar>(R.id.fees_loading).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.fees_empty_state).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.fees_final_fee_price).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.fees_pickup_fee_disclaimer).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.fees_original_fee_price).visibility = View.GONE
    }

    /**
     * Reuses the ineligible-address message view, but with the corrected-address text and alert
     * styling.
     */
    private fun showEligibleCorrectedAddress() {
        requireView().findViewById<KdsMessage>(R.id.location_ineligible_address_message).apply {
            setMessageLabel(getString(R.string.location_ship_eligible_corrected_address_text))
            visibility = View.VISIBLE
            configureMessage(ValidationMessageState.ALERT)
        }
    }

    /**
     * true fires the ineligible analytic with the same text it shows, then swaps the fee area for
     * the no-address image and error; false only hides the message view and leaves the fee views
     * untouched.
     */
    private fun showIneligibleAddressIcon(ineligible: Boolean) {
        if (ineligible) {
            // SHIP uses the shipping text; every other value, including a null modalityType, uses
            // the delivery text.
            when (modalityType) {
                ModalityType.SHIP -> {
                    feesAndLocationViewModel.fireIneligibleAddressAnalytic(
                        getString(R.string.location_ship_ineligible_address_text)
                    )
                    requireView().findViewById<KdsMessage>(R.id.location_ineligible_address_message)
                        .setMessageLabel(getString(R.string.location_ship_ineligible_address_text))
                }
                else -> {
                    feesAndLocationViewModel.fireIneligibleAddressAnalytic(
                        getString(R.string.location_delivery_ineligible_address_text)
                    )
                    requireView().findViewById<KdsMessage>(R.id.location_ineligible_address_message)
                        .setMessageLabel(
                            getString(R.string.location_delivery_ineligible_address_text)
                        )
                }
            }
            requireView().findViewById<ProgressBar>(R.id.location_location_loading).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.fees_final_fee_price).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.fees_original_fee_price).visibility =
                View.GONE
            // The address text stays visible next to the error message.
            requireView().findViewById<TextView>(R.id.location_address).visibility = View.VISIBLE
            requireView().findViewById<KdsTags>(R.id.fees_pickup_free_tag).visibility = View.GONE

            requireView().findViewById<KdsMessage>(R.id.location_ineligible_address_message).apply {
                visibility = View.VISIBLE
                configureMessage(ValidationMessageState.ERROR)
            }
            requireView().findViewById<ImageView>(R.id.fees_no_address_image).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.fees_no_address_error).visibility =
                View.VISIBLE
            requireView().findViewById<ProgressBar>(R.id.fees_loading).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.fees_empty_state).visibility = View.GONE
        } else {
            requireView().findViewById<KdsMessage>(R.id.location_ineligible_address_message).visibility =
                View.GONE
        }
    }

    /**
     * No saved address: the add-first-address button opens the address book, and the fee area
     * shows the no-address image and error with all prices hidden.
     */
    private fun noAddresses() {
        requireView().findViewById<KdsTags>(R.id.fees_pickup_free_tag).visibility = View.GONE
        requireView().findViewById<KdsMessage>(R.id.location_ineligible_address_message).visibility =
            View.GONE
        requireView().findViewById<ProgressBar>(R.id.location_location_loading).visibility =
            View.GONE
        requireView().findViewById<TextView>(R.id.location_add_first_address_button).apply {
            visibility = View.VISIBLE
            setOnClickListener { addNewAddress() }
        }
        requireView().findViewById<TextView>(R.id.location_address).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.location_address_header).visibility =
            View.VISIBLE

        requireView().findViewById<ImageView>(R.id.fees_no_address_image).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.fees_no_address_error).visibility = View.VISIBLE
        requireView().findViewById<ProgressBar>(R.id.fees_loading).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.fees_empty_state).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.fees_final_fee_price).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.fees_pickup_fee_disclaimer).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.fees_original_fee_price).visibility = View.GONE
    }

    /**
     * Uses the same intent and request code as changeAddress, so its result takes the same path in
     * onActivityResult, but it fires no analytic.
     */
    private fun addNewAddress() {
        startActivityForResult(
            AddressBookActivity.buildSelectAddressIntent(requireContext(), this.modalityType),
            requestCodeChangeAddress
        )
    }

    private fun changeAddress() {
        startActivityForResult(
            AddressBookActivity.buildSelectAddressIntent(requireContext(), this.modalityType),
            requestCodeChangeAddress
        )
        feesAndLocationViewModel.fireChangeAddressAnalytic()
    }

    /**
     * Opens the modality options selector for the current modality; its return under request code
     * 2 makes the view model switch to the new pickup option.
     */
    private fun changeStore() {
        val modalityOptionsSelectorActivity = ModalityOptionsSelectorActivity.buildIntent(
            context!!,
            this.modalityType,
            false
        )
        startActivityForResult(modalityOptionsSelectorActivity, requestCodeChangeStore)
        feesAndLocationViewModel.fireChangeStoreAnalytic()
    }

    /**
     * Each fee state sets the spinner, prices, promo tag and no-address views for itself, so the
     * section reflects only the latest state.
     */
    private fun handleFees(state: FeeInfoSealed) {
        when (state) {
            is FeeInfoSealed.LoadingState -> {
                requireView().findViewById<KdsTags>(R.id.fees_pickup_free_tag).visibility = View.GONE
                requireView().findViewById<ProgressBar>(R.id.fees_loading).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.fees_final_fee_price).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.fees_pickup_fee_disclaimer).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.fees_original_fee_price).visibility =
                    View.GONE
                requireView().findViewById<ImageView>(R.id.fees_no_address_image).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.fees_no_address_error).visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.location_error_view).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.fees_empty_state).visibility = View.GONE
            }
            is FeeInfoSealed.FeeInfoWrapper -> {
                // A fee result is drawn only when an address is shown or for pickup; otherwise it
                // is ignored and the fee views keep their previous state.
                if (hasAddress || modalityType == ModalityType.PICKUP) {
                    requireView().findViewById<KdsTags>(R.id.fees_pickup_free_tag).visibility =
                        View.GONE
                    requireView().findViewById<ProgressBar>(R.id.fees_loading).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.fees_final_fee_price).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.fees_empty_state).visibility =
                        View.GONE

                    // Differing fees mean a discount. Example: originalFee 5 and finalFee 0 with
                    // promoName FIRST_FREE show the free tag and any promo detail and hide both
                    // prices; with another promo name, 5 is shown struck through beside the final
                    // 0.
                    if (state.finalFee != state.originalFee) {
                        if (state.promoName == FIRST_THREE_ORDERS_FREE_PROMO) {
                            requireView().findViewById<TextView>(R.id.fees_pickup_fee_disclaimer)
                                .run {
                                    visible()
                                    // visible() runs first, then a null or blank promoDetail hides
                                    // the disclaimer again, so it stays shown only when it has
                                    // text.
                                    if (state.promoDetail.isNullOrBlank()) {
                                        visibility = View.GONE
                                    } else {
                                        text = state.promoDetail
                                    }
                                }
                            requireView().findViewById<KdsTags>(R.id.fees_pickup_free_tag).visible()
                            requireView().findViewById<TextView>(R.id.fees_original_fee_price)
                                .run {
                                    gone()
                                }
                            requireView().findViewById<TextView>(R.id.fees_final_fee_price).gone()
                        } else {
                            requireView().findViewById<TextView>(R.id.fees_original_fee_price)
                                .run {
                                    visible()
                                    // OR adds the strike-through flag while keeping the text's
                                    // other paint flags.
                                    paintFlags =
                                        paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                    text = String.format(
                                        getString(R.string.fees_fee_value), state.originalFee
                                    )
                                }
                        }
                    } else {
                        // Equal fees: the disclaimer and original price are hidden and only the
                        // final price remains.
                        requireView().findViewById<TextView>(R.id.fees_pickup_fee_disclaimer)
                            .visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.fees_original_fee_price)
                            .visibility = View.GONE
                    }

                    // Set on every drawn result, even in the FIRST_FREE case, where the final
                    // price view has just been hidden.
                    requireView().findViewById<TextView>(R.id.fees_final_fee_price).text =
                        String.format(getString(R.string.fees_fee_value), state.finalFee)

                    requireView().findViewById<ImageView>(R.id.fees_no_address_image).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.fees_no_address_error).visibility =
                        View.GONE
                    requireView().findViewById<View>(R.id.location_error_view).visibility =
                        View.GONE
                }
            }
            is FeeInfoSealed.ErrorState -> {
                requireView().findViewById<KdsTags>(R.id.fees_pickup_free_tag).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.fees_no_address_image).visibility =
                    View.GONE
                requireView().findViewById<ProgressBar>(R.id.fees_loading).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.fees_final_fee_price).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.fees_pickup_fee_disclaimer).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.fees_original_fee_price).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.fees_no_address_error).visibility =
                    View.GONE
                // The error view stays shown until it is tapped; onRetryFeesClicked hides it
                // before fees are requested again.
                requireView().findViewById<LinearLayout>(R.id.fees_error_view).run {
                    visibility = View.VISIBLE
                    setOnClickListener { onRetryFeesClicked() }
                }
            }
            is FeeInfoSealed.EmptyState -> {
                requireView().findViewById<KdsTags>(R.id.fees_pickup_free_tag).visibility = View.GONE
                requireView().findViewById<ProgressBar>(R.id.fees_loading).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.fees_final_fee_price).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.fees_pickup_fee_disclaimer).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.fees_original_fee_price).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.fees_no_address_error).visibility =
                        View.GONE
                requireView().findViewById<View>(R.id.location_error_view).visibility = View.GONE
                // An empty fee result reuses the no-address image together with the empty-state
                // text.
                requireView().findViewById<ImageView>(R.id.fees_no_address_image).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.fees_empty_state).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Neither branch checks resultCode: the address branch relies on data being non-null, and the
     * store branch asks for a new pickup modality on any return.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            requestCodeChangeAddress -> {
                if (data != null) {
                    // The spinner is shown and the ineligible message hidden before validation, so
                    // the old address and message are not shown while the view model checks the
                    // new one.
                    addressLoading()
                    showIneligibleAddressIcon(false)

                    val (address, modality) =
                        AddressBookActivity.unpackAddressAndModality(data)
                    // A null address in the result skips validation, leaving the spinner shown
                    // until the view model emits a new address state.
                    address?.let {
                        feesAndLocationViewModel.validateAddress(address, modality)
                    }
                }
            }
            requestCodeChangeStore -> {
                feesAndLocationViewModel.setNewPickupModality()
            }
        }
    }

    private fun onRetryFeesClicked() {
        requireView().findViewById<LinearLayout>(R.id.fees_error_view).visibility = View.GONE
        // Hides the error view before the view model fetches again; the next fee state redraws the
        // section.
        feesAndLocationViewModel.retryFees()
    }

    companion object {
        const val TAG = "FeesAndLocationFragment"

        /**
         * Compared with FeeInfoWrapper.promoName in handleFees to pick the free-tag layout instead
         * of the struck-through price.
         */
        const val FIRST_THREE_ORDERS_FREE_PROMO = "FIRST_FREE"

        /**
         * Returns a new instance with an empty arguments Bundle; this class reads no arguments
         * from it.
         */
        fun buildFragment(): FeesAndLocationFragment =
            FeesAndLocationFragment().apply {
                arguments = Bundle()
            }
    }
}
