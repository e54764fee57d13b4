/*
 * Shows a bottom-sheet dialog where the user picks how to shop (in store, pickup, ship, delivery)
 * and the location that goes with it. State comes from a BottomModalityViewModel shared with the
 * host activity: LiveData pushes each ModalityViewState into updateView, which fills the
 * horizontal option list and the header views. Taps come back through onModalitySelected. A tap
 * either opens a picker or address activity, or switches the header locally and then sends the
 * selection to the view model. The fields selectedModalityType, inStoreModality, isLoading and
 * shouldRefreshData carry state between these callbacks. Results from launched activities close
 * the sheet, and onResume reloads data unless a result just told it not to.
 */
package com.taltelin.mobile.modality.view

import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.design.extensions.getColorCompat
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.addressbook.ui.AddressBookActivity
import com.taltelin.mobile.checkout.ui.reservation.ReservationDialog
import com.taltelin.mobile.checkout.ui.reservation.ReservationDialogFragment
import com.taltelin.mobile.chooseDestiny.ui.ChooseDestinyActivity
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.customer.profile.util.CustomerProfileUtil
import com.taltelin.mobile.fragments.common.AbstractBottomSheetDialogFragment
import com.taltelin.mobile.fragments.common.AbstractDialogFragment
import com.taltelin.mobile.fragments.common.FragmentHelper
import com.taltelin.mobile.home.clicklist.ClickListManager
import com.taltelin.mobile.instorereservation.view.InStoreReservationDialogFragment
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.adapter.BottomModalityAdapter
import com.taltelin.mobile.modality.data.ModalityLocationState
import com.taltelin.mobile.modality.data.ModalityOption
import com.taltelin.mobile.modality.data.ModalityViewState
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.viewmodel.Available
import com.taltelin.mobile.modality.viewmodel.BottomModalityViewModel
import com.taltelin.mobile.modality.viewmodel.HasReservation
import com.taltelin.mobile.modality.viewmodel.InStoreReservationState
import com.taltelin.mobile.modality.viewmodel.UnAvailable
import com.taltelin.mobile.ui.dialog.AlertDialogFragment
import com.taltelin.mobile.ui.extensions.visibleIf
import com.taltelin.mobile.util.BootstrapNotifier

import kotlinx.coroutines.Job

import java.util.Locale

import javax.inject.Inject

/**
 * Acts as the adapter's ModalityListener to receive option taps, and as ReservationDialog.Listener
 * so a reservation dialog can report back through onReserved.
 */
class ModalityBottomSheetFragment :
    AbstractBottomSheetDialogFragment(),
    BottomModalityAdapter.ModalityListener,
    ReservationDialog.Listener {

    @Inject
    internal lateinit var telemeter: Telemeter

    @Inject
    internal lateinit var bootstrapNotifier: BootstrapNotifier

    @Inject
    internal lateinit var userModalityManager: UserModalityManager

    @Inject
    internal lateinit var clickListManager: ClickListManager

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    internal lateinit var configurationComponent: ConfigurationComponent

    /**
     * Scoped to the activity, so the same instance and its data outlive this sheet and are shared
     * with other fragments of that activity. The injected factory must be set before first access,
     * which happens in onViewCreated.
     */
    private val modalityViewModel: BottomModalityViewModel by activityViewModels {
        viewModelFactory
    }

    /**
     * Created on first use in onViewCreated, with this fragment passed in as the listener for
     * option taps.
     */
    private val modalityAdapter by lazy { BottomModalityAdapter(this) }

    /**
     * Read in onResume: when true, the view model reloads. onActivityResult sets it from
     * clickListManager.forceReservationCheck, so after returning from a launched activity a reload
     * happens only if that flag is set. Otherwise one reload is skipped and the flag goes back to
     * true.
     */
    private var shouldRefreshData: Boolean = true
    /**
     * The IN_STORE option from the latest view state, used by the separate card's click handler.
     * It stays null until the first state arrives, so card taps before then do nothing.
     */
    private var inStoreModality: ModalityOption? = null

    /**
     * The type currently shown in the header. It is null when the user is defaulted or nothing is
     * selected. It drives change-location routing, reservation text and visibility, and which
     * reservation dialog opens.
     */
    private var selectedModalityType: ModalityType? = null
    /**
     * Mirrors updatingLiveData. While it is true, onDismiss does not pass the dismissal to the
     * superclass.
     */
    private var isLoading: Boolean = false
    /**
     * The style has to be set here, before the dialog is created, for the frame and theme to
     * apply.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_FRAME,
            R.style.BottomSheetDialogTheme
        )
    }

    /**
     * Restarts the view model load. The returned Job is ignored by its only caller.
     */
    private fun bootstrapRefreshed(): Job = modalityViewModel.start()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_modality_bottomsheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpObservers()

        requireView().findViewById<RecyclerView>(R.id.modality_recycler_view).run {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            hasFixedSize()
            // Turning off change animations stops the cross-fade on items whose content changes,
            // such as a selection toggle.
            itemAnimator = DefaultItemAnimator().apply {
                supportsChangeAnimations = false
            }
            adapter = modalityAdapter
        }

        requireView().findViewById<Button>(R.id.change_location_button).setOnClickListener {
            changeLocationClick()
        }
        requireView().findViewById<CardView>(R.id.modality_card_cell).setOnClickListener {
            shopInStore()
        }
        requireView().findViewById<Button>(R.id.make_reservation_button).setOnClickListener {
            navigateToReserveTime()
        }
        // Tapping the sheet's root layout or the chevron closes the sheet.
        requireView().findViewById<ConstraintLayout>(R.id.modality_bottom_sheet).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<ImageButton>(R.id.chevron_mark).setOnClickListener {
            dismiss()
        }
    }

    /**
     * While an update is running (isLoading true), the superclass dismissal handling is skipped.
     * showLoading(false, true) later calls dismiss() again, once isLoading is already false.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (!isLoading) {
            super.onDismiss(dialog)
        }
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they are registered again each time the view
     * is created and removed when it is destroyed.
     */
    private fun setUpObservers() {
        modalityViewModel.modalityLiveData.observe(viewLifecycleOwner) {
            updateView(it)
        }
        modalityViewModel.updatingLiveData.observe(viewLifecycleOwner) {
            // shouldDismiss is always true here, so the end of any update closes the sheet,
            // provided the fragment is resumed at that moment.
            showLoading(it, true)
        }
        modalityViewModel.changeLocationLiveData.observe(viewLifecycleOwner) {
            changeLocation(it)
        }
        modalityViewModel.modalityNotAvailableLiveData.observe(viewLifecycleOwner) {
            modalityNotAvailable(it)
        }
        // Every bootstrap event triggers a fresh view model load.
        bootstrapNotifier.bootstrapSingleEvent.observe(viewLifecycleOwner) {
            bootstrapRefreshed()
        }
    }
    private fun updateInStoreReservation(inStoreReservationState: InStoreReservationState) {
        if (inStoreReservationState == UnAvailable) {
            requireView().findViewById<Button>(R.id.make_reservation_button).visibility = View.GONE
        } else if (inStoreReservationState == Available) {
            requireView().findViewById<Button>(R.id.make_reservation_button).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.make_reservation_button).setText(getString(R.string.modality_make_reservation))
        } else if (inStoreReservationState == HasReservation) {
            requireView().findViewById<Button>(R.id.make_reservation_button).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.make_reservation_button).setText(getString(R.string.modality_change_reservation))
        }
    }
    /**
     * Any type other than DELIVERY, including null, gets the "ship not available" message. The
     * negative ("change address") button opens the address book for the same type, and the
     * positive button only closes the alert.
     */
    private fun modalityNotAvailable(modalityType: ModalityType?) {
        var message = R.string.modality_ship_not_available_at_address
        if (modalityType == ModalityType.DELIVERY) {
            message = R.string.modality_delivery_not_available_at_address
        }

        AlertDialogFragment.alertDialogFragment(
            getString(R.string.continue_shopping),
            getString(message)
        ).withCancelButton(
            getString(R.string.modality_change_addreess)
        ).withClickListener(
            { _, which ->
                if (which == DialogInterface.BUTTON_NEGATIVE) { navigateToAddress(modalityType) }
            },
            REQUEST_DIALOG_LISTENER
        ).build()
            .show(requireFragmentManager(), "AlertDialogWithListener")
    }
    /**
     * The selection is sent to the view model only if the adapter has a current selection and one
     * of its options is both selected and has preferences. For example, a selected SHIP option
     * without preferences sends nothing.
     */
    private fun updateSelection() {
        val currentSelection = modalityAdapter.getCurrentSelection()
        val selectedModality = currentSelection?.modalityOptions?.firstOrNull {
            it.isSelected && it.hasModalityPreferences
        }
        if (currentSelection != null && selectedModality != null) {
            modalityViewModel.updateModality(currentSelection)
        }
    }

    /**
     * If in-store already has preferences, every other option is cleared and in-store is marked
     * selected before routing. Without preferences, onModalitySelected sends the user to the store
     * picker instead.
     */
    private fun shopInStore() {
        inStoreModality?.let {
            if (it.hasModalityPreferences) {
                modalityAdapter.resetAllSelected()
                it.isSelected = true
            }
            onModalitySelected(it)
        }
    }

    /**
     * FIND_PICKUP and FIND_STORE both open the picker for the current header type. DECIDE_LATER
     * closes the sheet, and null or any other state is ignored.
     */
    private fun changeLocation(modalityLocationState: ModalityLocationState?) {
        when (modalityLocationState) {
            ModalityLocationState.EDIT_ADDRESS -> navigateToAddress(selectedModalityType)
            ModalityLocationState.FIND_PICKUP -> navigateToModalityPicker(
                selectedModalityType
            )
            ModalityLocationState.FIND_STORE -> navigateToModalityPicker(
                selectedModalityType
            )
            ModalityLocationState.DECIDE_LATER -> dismiss()
            else -> {}
        }
    }
    /**
     * Precondition: the view state must contain an IN_STORE option, or first{} throws
     * NoSuchElementException. The header then follows one of three branches: a defaulted user gets
     * the default type's icon and text; a selected option shows its own details; with no
     * selection, a "shop your way" prompt shows and the icon is hidden.
     */
    private fun updateView(viewState: ModalityViewState?) {
        viewState?.run {
            modalityAdapter.updateData(this)
            val inStore = modalityOptions.first { it.modalityType == ModalityType.IN_STORE }
            setInStore(inStore)
            val selectedModality = viewState.modalityOptions.firstOrNull { it.isSelected }

            requireView().findViewById<ImageView>(R.id.shopping_image)
                .imageTintList = ColorStateList.valueOf(
                requireContext().getColorCompat(
                    getIconTintColor(modalityViewModel.modalityIconTint)
                )
            )
            // The peek hint and change-location button are hidden for a defaulted user.
            requireView().findViewById<TextView>(R.id.peek_hint_text).visibleIf(!modalityViewModel.isUserDefaulted())
            requireView().findViewById<Button>(R.id.change_location_button).visibleIf(!modalityViewModel.isUserDefaulted())
            if (modalityViewModel.isUserDefaulted()) {
                requireView().findViewById<ImageView>(R.id.shopping_image)
                    .setImageResource(modalityViewModel.getModalityIcon(ModalityType.defaultModalityType))
                requireView().findViewById<TextView>(R.id.shopping_at_text).text =
                    modalityViewModel.getModalityText(ModalityType.defaultModalityType)
                // Clearing the adapter's selection keeps the list from showing an option as chosen
                // for a defaulted user.
                selectedModalityType = null
                modalityAdapter.resetAllSelected()
            } else if (selectedModality != null) {
                requireView().findViewById<Button>(R.id.change_location_button)
                    .setText(getLocationText(selectedModality.modalityType))
                requireView().findViewById<TextView>(R.id.shopping_at_text).text =
                    selectedModality.modalityType.displayName
                requireView().findViewById<TextView>(R.id.peek_hint_text).visible()
                requireView().findViewById<TextView>(R.id.peek_hint_text).text =
                    selectedModality.modalityAvailability
                // Joins name and availability into one description so a screen reader reads them
                // together.
                requireView().findViewById<TextView>(R.id.peek_hint_text).contentDescription =
                    "${selectedModality.modalityType.displayName} ${selectedModality.modalityAvailability}"
                requireView().findViewById<ImageView>(R.id.shopping_image).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.shopping_image)
                    .setImageResource(selectedModality.modalityImage)
                selectedModalityType = selectedModality.modalityType
            } else {
                selectedModalityType = null
                requireView().findViewById<Button>(R.id.change_location_button)
                    .setText(getString(R.string.modality_decide_later))
                requireView().findViewById<TextView>(R.id.shopping_at_text).text =
                    getString(R.string.modality_shop_your_way)
                requireView().findViewById<TextView>(R.id.peek_hint_text).text =
                    getString(R.string.modality_choose_your_way)
                // Built from the two texts set just above, so it must come after them.
                requireView().findViewById<TextView>(R.id.peek_hint_text).contentDescription =
                    requireView().findViewById<TextView>(R.id.shopping_at_text).text.toString() +
                    " " +
                    requireView().findViewById<TextView>(R.id.peek_hint_text).text.toString()
                requireView().findViewById<ImageView>(R.id.shopping_image)
                    .visibility = View.GONE
            }

            // setReservationText reads the selectedModalityType assigned in the branch above, so
            // it has to run after that branch.
            setReservationText(viewState)
            // The same IN_STORE option as above, looked up without throwing, and handed to the
            // view model's visibility check.
            val inStoreSelection = modalityOptions.firstOrNull {
                it.modalityType == ModalityType.IN_STORE
            }
            setReservationVisibility(inStoreSelection)
        }
    }
    /**
     * hideAll is false when coming from changeLocation and true when coming from
     * selectModalityPreference. The result reaches onActivityResult, which dismisses the sheet
     * whatever the request code.
     */
    private fun navigateToModalityPicker(
        modalityType: ModalityType?,
        hideAll: Boolean = false
    ) {
        // The scenario name is the lower-cased "change store" label, using the device locale.
        modalityViewModel.sendStartNavigateScenario(getString(R.string.common_change_store).lowercase(Locale.getDefault()))
        startActivityForResult(
            ModalityOptionsSelectorActivity.buildIntent(
                requireContext(),
                modalityType,
                hideAll = hideAll
            ),
            REQUEST_CODE_CHANGE_IN_STORE_LOCATION
        )
    }

    private fun navigateToAddress(modalityType: ModalityType?) {
        modalityViewModel.sendStartNavigateScenario(getString(R.string.common_change_location).lowercase(Locale.getDefault()))
        startActivityForResult(
            AddressBookActivity.buildSelectAddressIntent(
                requireContext(),
                modalityType,
                true
            ),
            REQUEST_CODE_CHANGE_ADDRESS
        )
    }

    /**
     * Users not authenticated with a shopper card are sent to ChooseDestinyActivity without a
     * result callback. Everyone else gets the reservation dialog.
     */
    private fun navigateToReserveTime() {
        if (!CustomerProfileUtil.isAuthenticatedWithShopperCard(taltelinContext)) {
            startActivity(
                ChooseDestinyActivity.buildChooseDestinyActivity(requireActivity())
            )
        } else {
            // The scenario name is the button's current label, so it reads either "make" or
            // "change" reservation depending on the last update.
            modalityViewModel.sendStartNavigateScenario(requireView().findViewById<Button>(R.id.make_reservation_button).text.toString())
            buildReservationDialogFragment()
        }
    }

    /**
     * PICKUP uses ReservationDialogFragment; any other type, including null, uses the in-store
     * dialog. An instance already in the activity under that tag is reused, so repeated taps do
     * not stack dialogs.
     */
    private fun buildReservationDialogFragment() {
        val tagName = if (this.selectedModalityType == ModalityType.PICKUP) {
            "ReservationDialogFragment"
        } else {
            "InStoreReservationDialogFragment"
        }

        var confirmDialog = FragmentHelper.getFragmentByTag(requireActivity(), tagName) as ReservationDialog?

        if (confirmDialog == null) {
            confirmDialog = if (this.selectedModalityType == ModalityType.PICKUP) {
                ReservationDialogFragment.build()
            } else {
                InStoreReservationDialogFragment.build()
            }
        }
        // The listener is attached on every call, so a reused instance also reports onReserved
        // back to this sheet.
        confirmDialog.attachListener(this)
        // The cast assumes both dialog types extend AbstractDialogFragment. show() is skipped when
        // the dialog is already added, to avoid adding it twice.
        with(confirmDialog as AbstractDialogFragment) {
            if (!isAdded) {
                show(this@ModalityBottomSheetFragment.requireActivity().supportFragmentManager, tagName)
            }
        }
    }

    /**
     * If selectedModalityType is null or not found in the state, the button text is left as it
     * was.
     */
    private fun setReservationText(viewState: ModalityViewState) {
        val modality = viewState.modalityOptions.firstOrNull {
            it.modalityType == selectedModalityType
        }
        modality?.let {
            requireView().findViewById<Button>(R.id.make_reservation_button)?.text =
                if (modality.hasReservation) {
                    getString(R.string.modality_change_reservation)
                } else {
                    getString(R.string.modality_make_reservation)
                }
        }
    }

    /**
     * The decision is made by the view model. The option passed in is the in-store option when
     * called from updateView, or the tapped option when called from updateSelectedModalityView.
     */
    private fun setReservationVisibility(selectedModality: ModalityOption?) {
        requireView().findViewById<Button>(R.id.make_reservation_button).visibility =
            if (modalityViewModel.showReservationOption(selectedModalityType, selectedModality)) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    private fun changeLocationClick() {
        modalityViewModel.changeLocationClicked(selectedModalityType)
    }

    /**
     * Resolves the theme attribute to the colour resource it references. updateView turns that id
     * into a colour with getColorCompat.
     */
    @ColorRes
    private fun getIconTintColor(@AttrRes attrRes: Int): Int {
        val typedValue = TypedValue()
        val theme = requireContext().theme
        theme.resolveAttribute(attrRes, typedValue, true)
        return typedValue.resourceId
    }

    /**
     * isLoading is always updated. Touching views and dismissing happen only when the fragment is
     * at least RESUMED; otherwise they are skipped, and the progress bar is not changed for that
     * event.
     */
    private fun showLoading(loading: Boolean, shouldDismiss: Boolean = false) {
        isLoading = loading
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            requireView().findViewById<ProgressBar>(R.id.progress_bar).visibleIf(loading)

            // isLoading was already set to false above, so this dismiss() reaches the superclass
            // in onDismiss.
            if (!loading && shouldDismiss) {
                dismiss()
            }
        }
    }
    /**
     * IN_STORE and PICKUP are store-based and get "change store". SHIP, DELIVERY and any other
     * type get "change location".
     */
    private fun getLocationText(modalityType: ModalityType): String {
        return when (modalityType) {
            ModalityType.IN_STORE, ModalityType.PICKUP -> getString(R.string.modality_change_store)
            else -> getString(R.string.modality_change_location)
        }
    }

    /**
     * Caches the in-store option for shopInStore and restyles the card from its current selection
     * state.
     */
    private fun setInStore(inStore: ModalityOption) {
        inStoreModality = inStore
        setShopInStoreBackground(inStore)
    }

    /**
     * Setting the flag before reloading makes the new reservation show up in the reloaded state.
     * It also makes the next onActivityResult keep shouldRefreshData true.
     */
    override fun onReserved() {
        clickListManager.forceReservationCheck = true
        modalityViewModel.start()
    }

    /**
     * Every result, for every request code and result code, closes the sheet. shouldRefreshData is
     * captured from the flag first.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        shouldRefreshData = clickListManager.forceReservationCheck
        dismiss()
    }

    /**
     * Skips at most one reload after an activity result, then restores the default so later
     * resumes reload again.
     */
    override fun onResume() {
        super.onResume()
        if (shouldRefreshData) {
            modalityViewModel.start()
        } else {
            shouldRefreshData = true
        }
    }

    /**
     * Defaulted users, and options that have no preferences, must first pick a location, so they
     * are routed to a picker or the address book. Otherwise the header switches locally and the
     * choice is sent on.
     */
    override fun onModalitySelected(option: ModalityOption) {
        if (modalityViewModel.isUserDefaulted() || !option.hasModalityPreferences) {
            selectModalityPreference(option)
        } else {
            updateSelectedModalityView(option)
        }
    }

    /**
     * PICKUP and IN_STORE open the picker with hideAll set to true; SHIP and DELIVERY open the
     * address book. Any other type does nothing.
     */
    private fun selectModalityPreference(modalityOption: ModalityOption) = when (modalityOption.modalityType) {
        ModalityType.PICKUP, ModalityType.IN_STORE -> {
            navigateToModalityPicker(modalityOption.modalityType, true)
        }
        ModalityType.SHIP, ModalityType.DELIVERY -> {
            navigateToAddress(modalityOption.modalityType)
        } else -> {}
    }

    /**
     * selectedModalityType is assigned first because setReservationVisibility reads it.
     */
    private fun updateSelectedModalityView(modalityOption: ModalityOption) {
        selectedModalityType = modalityOption.modalityType
        setReservationVisibility(modalityOption)
        requireView().findViewById<Button>(R.id.change_location_button)
            .setText(getLocationText(modalityOption.modalityType))
        requireView().findViewById<TextView>(R.id.shopping_at_text).text =
            modalityOption.modalityType.displayName
        requireView().findViewById<TextView>(R.id.peek_hint_text).text =
            modalityOption.modalityAvailability
        requireView().findViewById<TextView>(R.id.peek_hint_text).contentDescription =
            "${modalityOption.modalityType.displayName} ${modalityOption.modalityAvailability}"
        requireView().findViewById<ImageView>(R.id.shopping_image)
            .visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.shopping_image)
            .setImageResource(modalityOption.modalityImage)
        // Passing the tapped option restyles the in-store card. Tapping any option other than a
        // selected IN_STORE option returns the card to its unselected look.
        setShopInStoreBackground(modalityOption)

        // Runs after the header update, so the view model gets the selection only if
        // updateSelection's conditions hold.
        updateSelection()
    }

    /**
     * The card is highlighted only when the user is not defaulted and the option is a selected
     * IN_STORE option. The title colour and image tint follow the same choice as the background.
     */
    private fun setShopInStoreBackground(modalityOption: ModalityOption) {
        val isInStoreSelected = !modalityViewModel.isUserDefaulted() &&
            modalityOption.modalityType == ModalityType.IN_STORE &&
            modalityOption.isSelected

        val textColor = if (isInStoreSelected) {
            requireContext().resolveColorAttribute(com.taltelin.mobile.modality.R.attr.inkInverse)
        } else {
            requireContext().resolveColorAttribute(com.taltelin.mobile.modality.R.attr.inkAction)
        }

        val drawable: Drawable? = if (isInStoreSelected) {
            ContextCompat.getDrawable(requireContext(), R.drawable.modality_bottom_selected)
        } else {
            ContextCompat.getDrawable(requireContext(), R.drawable.modality_bottom_background)
        }

        requireView().findViewById<ConstraintLayout>(
            R.id.modality_card_container
        ).background = drawable
        requireView().findViewById<TextView>(R.id.modality_title).setTextColor(textColor)
        requireView().findViewById<ImageView>(R.id.modality_image).imageTintList =
            ColorStateList.valueOf(textColor)
    }

    /**
     * Both analytics names are null, so this sheet reports no feature or page name of its own.
     */
    override fun getAnalyticsFeatureName(): String? {
        return null
    }

    override fun getAnalyticsPageName(): String? {
        return null
    }

    /**
     * FRAGMENT_TAG is public so hosts can look the sheet up. The two activity request codes
     * differ, but onActivityResult treats them the same way. REQUEST_DIALOG_LISTENER identifies
     * the alert's click listener.
     */
    companion object {
        const val FRAGMENT_TAG = "MODALITY_BOTTOM_SHEET_FRAGMENT_TAG"
        private const val REQUEST_DIALOG_LISTENER = 1095
        private const val REQUEST_CODE_CHANGE_IN_STORE_LOCATION = 1099
        private const val REQUEST_CODE_CHANGE_ADDRESS = 1096
    }
}
