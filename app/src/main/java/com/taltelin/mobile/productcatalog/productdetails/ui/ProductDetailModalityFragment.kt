/*
 * Presents a bottom-sheet drawer on a product detail screen where the user picks pickup, delivery
 * or ship for one product and sets its cart quantity with two steppers, one in the collapsed
 * section and one in the expanded drawer. onCreate copies the bundle written by build into fields
 * and casts the parent to ProductDetailFragment. onViewCreated then wires the sheet behavior,
 * fills each modality row or its unavailable card, picks the initial selection, sets up the
 * steppers and finally subscribes to the activity-scoped ProductModalityViewModel. Stepper changes
 * go to the view model, whose cartQty LiveData feeds back into cartQty and re-runs stepper setup,
 * while selection changes push price, coupon, location and special-instruction updates to the
 * parent.
 */
package com.taltelin.mobile.productcatalog.productdetails.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.taltelin.design.components.KdsStepper
import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.R
import com.taltelin.mobile.analytics.DisplayAlertAnalyticsWrapper
import com.taltelin.mobile.analytics.domain.list.SearchInfo
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.domains.FulfillmentDetail
import com.taltelin.mobile.components.product_price.ProductPriceViewModel
import com.taltelin.mobile.configuration.ConfigurationClient
import com.taltelin.mobile.fragments.common.AbstractBottomSheetDialogFragment
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.ModalityViewState
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic
import com.taltelin.mobile.productcatalog.productdetails.domain.PriceAdjustment
import com.taltelin.mobile.productcatalog.productdetails.model.CartStepperAttributes
import com.taltelin.mobile.productcatalog.productdetails.model.CartValidationResult
import com.taltelin.mobile.productcatalog.productdetails.model.PDPSourceAttributes
import com.taltelin.mobile.productcatalog.productdetails.viewmodel.ProductModalityViewModel
import com.taltelin.mobile.ui.util.GUIUtil
import com.taltelin.mobile.ui.util.setSafeOnClickListener
import com.taltelin.mobile.util.StringUtil

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_pdp_modality_bottomsheet.view.*

@Suppress("TooManyFunctions", "LargeClass")
class ProductDetailModalityFragment : AbstractBottomSheetDialogFragment(), KdsStepper.Listener {

    // Scoped to the activity, so the instance outlives this fragment's view and is shared with any
    // fragment of the same activity that asks for it the same way. Being lazy, it is first built
    // from onViewCreated, after injection has set viewModelFactory.
    private val modalityViewModel: ProductModalityViewModel by lazy {
        ViewModelProviders.of(requireActivity(), viewModelFactory).get(ProductModalityViewModel::class.java)
    }

    @Inject lateinit var configurationClient: ConfigurationClient
    // Read only by the lazy modalityViewModel initializer above.
    @Inject internal lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var displayAlertAnalyticsWrapper: DisplayAlertAnalyticsWrapper
    @Inject lateinit var userModalityManager: UserModalityManager

    // Set at the start of onViewCreated; handleUnavailableModality and the drawer toggles read it,
    // so it must be bound before setProductFulfillmentDetails runs.
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    // Comes from the launch arguments; onCreate throws when the product is missing.
    private lateinit var product: EnrichedProduct
    private lateinit var pdpSourceAttributes: PDPSourceAttributes
    private var productAnalytic: ProductAnalytic? = null
    private var currentModality: Modality? = null
    // Holds a ModalityType value string, not a display name; onViewCreated compares it against
    // product.fulfillmentOptions to decide whether the drawer opens collapsed or expanded.
    private lateinit var fulfillmentType: String
    // Starts from the launch argument and is replaced by every non-null cartQty emission from the
    // view model; onQuantityChange passes it as the previous quantity.
    private var cartQty: Int = 0
    // Mirrors pdpSourceAttributes.isModifyOrderMode; it switches stepper texts between order and
    // cart wording and the basket type between MODIFIABLE and FULFILLABLE.
    private var showAsOrder: Boolean = false
    // When true, no option or toggle click listeners are bound, and the sheet callback forces
    // every non-collapsed state back to collapsed.
    private var restrictDrawerExpansion: Boolean = false
    private var itemId: String? = null
    private var adapterPosition: Int = 0
    private lateinit var basketId: String
    private var searchInfo: SearchInfo? = null
    // Last result of validateSubComLimitText; buildCartStepperAttributes reads it, so setUpStepper
    // assigns it before building the attributes.
    private var cartValidationResult: CartValidationResult = CartValidationResult.SUCCESS

    // The row currently chosen; its modalityTypeText drives getSelectedFulFillement, the collapsed
    // header and the stepper limits. It must be assigned by initialiseFulfillmentDrawer or
    // restrictDrawerActions before setUpStepper runs.
    private lateinit var selectedFulfillmentView: ModalitySelectionView
    private lateinit var productDetailFragment: ProductDetailFragment

    // Exposes the latest quantity known from the view model to callers outside this fragment.
    val cartQuantity: Int
        get() = cartQty

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When arguments are null nothing is read, and the lateinit fields stay unset until a
        // later access throws.
        arguments?.run {
            cartQty = getInt(EXTRA_CART_QTY)
            // A missing or null product or source attributes entry throws here rather than failing
            // later in onViewCreated.
            product = getParcelable(EXTRA_PRODUCT)
                ?: throw TypeCastException("null cannot be cast to non-null type com.taltelin.mobile.commons.domains.EnrichedProduct")
            pdpSourceAttributes = getParcelable(EXTRA_SOURCE_ATTRIBUTES)
                ?: throw TypeCastException("null cannot be cast to non-null type com.taltelin.mobile.productcatalog.productdetails.model.PDPSourceAttributes")
            productAnalytic = getParcelable(EXTRA_CART_ANALYTIC)
            currentModality = getParcelable(EXTRA_MODALITY)
            // The default applies only when the key is absent or mapped to null; it prefers the
            // passed modality's value over ModalityType.defaultModalityType.
            fulfillmentType =
                getString(EXTRA_FULFILLMENT_TYPE, currentModality?.modalityType?.value ?: ModalityType.defaultModalityType.value)
            showAsOrder = pdpSourceAttributes.isModifyOrderMode
            restrictDrawerExpansion = getBoolean(EXTRA_RESTRICT_EXPANSION)
            itemId = getString(EXTRA_ITEM_ID)
            adapterPosition = getInt(EXTRA_ADAPTER_POSITION)
            // Falls back to an empty id when no basket id was stored.
            basketId = getString(EXTRA_BASKET_ID, "")
            searchInfo = getParcelable(EXTRA_SEARCH_INFO)
        }
        // Requires this fragment to be a child of ProductDetailFragment; any other host makes the
        // cast throw during onCreate.
        productDetailFragment = parentFragment as ProductDetailFragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pdp_modality_bottomsheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The behavior belongs to the modality_bottom_sheet child of the inflated layout, not to
        // the dialog root.
        bottomSheetBehavior = BottomSheetBehavior.from(requireView().modality_bottom_sheet)
        // The callback is registered before initialiseFulfillmentDrawer sets any sheet state
        // further down this method.
        bottomSheetBehaviorChange()
        // Rows are filled before the initial selection so unavailable modalities are already
        // swapped for their unavailable cards.
        setProductFulfillmentDetails()
        // Example: with fulfillmentType "X" absent from fulfillmentOptions and not the in-store
        // value, the drawer opens expanded on the product's first option; an in-store value counts
        // as applicable even if the product does not list it.
        initialiseFulfillmentDrawer(
                globalFulfillmentApplicable = (
                        product.fulfillmentOptions.contains(fulfillmentType) || fulfillmentType == ModalityType.IN_STORE.value
                        )
        )

        // Restricted mode skips every click listener; otherwise the drawer gets toggle and option
        // listeners and the selection is set up again.
        if (restrictDrawerExpansion) {
            restrictDrawerActions()
        } else {
            addToCartDrawerSetUp()
        }
        // Runs after a selected row exists, because setUpStepper reads selectedFulfillmentView.
        buildProductStepperView()
        // These view model calls precede setUpObservers, so their results reach this view only
        // through the observers registered next.
        modalityViewModel.refreshMockPriceAdjustments()
        modalityViewModel.updateTimeSlotDescription()
        modalityViewModel.itemId = itemId
        setUpObservers()
    }

    // All five observers use viewLifecycleOwner, so they detach when the view is destroyed and are
    // registered again on the next onViewCreated.
    private fun setUpObservers() {
        setCartQtyObserver()
        setTimeSlotObserver()
        setSpecialInstructionObserver()
        setPriceAdjustmentObserver()
        setAddToCartErrorObserver()
    }

    // Both the gradient strip and the sheet body toggle the drawer, so a tap on either opens or
    // closes it.
    private fun addToCartDrawerSetUp() {
        requireView().gradient_layout.run {
            isClickable = true
            setOnClickListener {
                expandOrCollapseFulfillmentDrawer()
            }
        }
        requireView().modality_bottom_sheet.run {
            setOnClickListener {
                expandOrCollapseFulfillmentDrawer()
            }
        }
        bindFulfillmentSelection()
        // Runs the initial selection again now that the option listeners are bound.
        initialiseFulfillmentDrawer(
            globalFulfillmentApplicable = product.fulfillmentOptions.contains(fulfillmentType) || fulfillmentType == ModalityType.IN_STORE.value
        )
    }

    // Restricted mode clears the chevron and selects the row matching fulfillmentType directly,
    // without checking product.fulfillmentOptions; an unknown value maps to PICKUP.
    private fun restrictDrawerActions() {
        requireView().modality_bottom_sheet.run {
            isClickable = true
        }
        requireView().gradient_layout.setImageDrawable(null)
        val modalityType = findFulfilmentDisplayName(fulfillmentType)
        selectedFulfillmentView = selectFulfillmentView(modalityType.displayName)
        productDetailFragment.setProductPriceAndMinQuantity(modalityType)
        setEBTEligibleText(selectedFulfillmentView.modalityTypeText)
        configurePriceView()
    }

    // The price follows the selected row: its display name is turned into a value string and then
    // back into a ModalityType.
    private fun configurePriceView() {
        val priceViewModel = getPriceViewModel(ModalityType.byValue(getSelectedFulFillement()))
        requireView().product_price.bindPrice(priceViewModel)
    }

    // On the non-applicable path the drawer is shown expanded and the first entry of
    // product.fulfillmentOptions is chosen, so that list must not be empty; the view model is then
    // asked for the cart quantity under that fulfillment.
    private fun initialiseFulfillmentDrawer(globalFulfillmentApplicable: Boolean) {
        val selectedModality: ModalityType
        if (globalFulfillmentApplicable) {
            selectedModality = findFulfilmentDisplayName(fulfillmentType)
            selectedFulfillmentView = selectFulfillmentView(selectedModality.displayName)
            setDrawerCollapsedDetails()
        } else {
            expandFulfillmentDrawer()
            productDetailFragment.showOverlayView(View.VISIBLE, 100F, 4)
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            val defaultFulfillment = product.fulfillmentOptions[0]
            selectedModality = findFulfilmentDisplayName(defaultFulfillment)
            selectedFulfillmentView = selectFulfillmentView(selectedModality.displayName)
            modalityViewModel.getCartQuantityWithFulfillment(product,
                    getSelectedFulFillement(),
                    productDetailFragment.getSpecialInstructions())
        }
        // Only the chosen row's radio is switched on here; rows start in whatever state the layout
        // gives them.
        selectedFulfillmentView.toggleRadioButton(true)
        productDetailFragment.setProductPriceAndMinQuantity(selectedModality)
        // hide special instructions for ship items already in the cart
        if (ModalityType.SHIP == selectedModality && cartQty > 0) {
            productDetailFragment.hideSpecialInstructions(true)
        }
    }

    // Returns null when the product's options lack this modality's value, which makes the caller
    // show the unavailable card; otherwise it returns the matching detail or, when none exists, a
    // detail built from the modality with fixed values including 1 and 999.
    private fun findFulfillment(fulfillmentDetails: List<FulfillmentDetail>, modality: ModalityType, fulfillmentOptions: List<String>): FulfillmentDetail? {
        if (fulfillmentOptions.contains(findFulfilmentValue(modality.displayName))) {
            return fulfillmentDetails.firstOrNull { it.type == modality } ?: FulfillmentDetail(modality, null, null, 1, 999)
        }
        return null
    }

    // Uses the first option of the requested modality; when none matches, or its description is
    // null, the fetch-error string is shown instead.
    private fun getFormattedTimeSlotDescription(modalityViewState: ModalityViewState, modalityType: ModalityType): String {
        return modalityViewState.modalityOptions.firstOrNull { modalityOption -> modalityOption.modalityType == modalityType }
            ?.pdpTimeSlotDescription ?: getString(R.string.modality_fetch_error_pdp)
    }

    // The label shows only when the row text equals the PICKUP display name and canShowEBT is
    // true; the click listener is attached either way.
    private fun setEBTEligibleText(modalityText: String) {
        val isEbtVisible = modalityText == ModalityType.PICKUP.displayName && canShowEBT()
        requireView().ebt_text.visibility = if (isEbtVisible) View.VISIBLE else View.GONE
        requireView().ebt_text.setSafeOnClickListener {
            productDetailFragment.showSnapEbtEligibleDetail()
        }
    }

    // Both steppers receive identical limits, quantity and texts. Example: a selected detail with
    // min 3 and max 10 and cartQty 0 gives first quantity 3, max 10, and a button text built from
    // the quantity prompt with 3. With no detail, max falls back to 999 and min to 1.
    private fun setUpStepper() {
        val selectedFulFillment = modalityViewModel.findSelectedFulfillmentDetail(product.fulfillmentDetails, selectedFulfillmentView.modalityTypeText)
        // Assigned before buildCartStepperAttributes, which reads this field to choose the limit
        // subtext.
        cartValidationResult = modalityViewModel.validateSubComLimitText(cartQty, selectedFulFillment)
        val maxQty = selectedFulFillment?.maxOrderQty ?: 999
        val minQty = selectedFulFillment?.minOrderQty ?: 1
        val attr = buildCartStepperAttributes(maxQty, minQty, showAsOrder)
        requireView().collapsed_product_stepper_view.run {
            setMaxQuantity(maxQty)
        }
        requireView().product_stepper_view.run {
            setMaxQuantity(maxQty)
        }
        requireView().product_stepper_view.run {
            setQuantity(cartQty)
        }
        requireView().collapsed_product_stepper_view.run {
            setQuantity(cartQty)
        }
        requireView().collapsed_product_stepper_view.run {
            setQuantityText(attr.stepperSubtext)
        }
        requireView().product_stepper_view.run {
            setQuantityText(attr.stepperSubtext)
        }
        requireView().collapsed_product_stepper_view.run {
            setButtonText(attr.addToCartText)
        }
        requireView().product_stepper_view.run {
            setButtonText(attr.addToCartText)
        }
        requireView().collapsed_product_stepper_view.run {
            setFirstQuantity(minQty)
        }
        requireView().product_stepper_view.run {
            setFirstQuantity(minQty)
        }
    }

    // Null emissions are ignored; onDestroyView posts null to reset the shared value, and it must
    // not reach setUpStepper.
    private fun setCartQtyObserver() {

        modalityViewModel.cartQty.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                cartQty = it
                productDetailFragment.setCartQuantity(cartQty)
                setUpStepper()
            }
        })
    }

    // The button keeps the plain add wording when minQty is null or at most 1, and otherwise shows
    // the quantity prompt formatted with minQty. The subtext is the in-cart or in-order wording
    // unless the last validation was MAX_QTY_WARNING, which swaps in the limit text and, when
    // cartQty equals maxQty, sends the max-quantity analytics.
    private fun buildCartStepperAttributes(maxQty: Int?, minQty: Int?, isModifyOrderMode: Boolean): CartStepperAttributes {

        val quantitySubText = if (isModifyOrderMode) {
            getString(R.string.add_items_with_quantity_to_order, minQty)
        } else {
            getString(R.string.add_repurchase_regulars_to_cart, minQty)
        }
        var addToCartButtonText = if (isModifyOrderMode) {
            getString(R.string.common_item_detail_add_to_order_caps)
        } else {
            getString(R.string.common_add_to_cart)
        }
        if (minQty != null) {
            addToCartButtonText = if (minQty <= 1) addToCartButtonText else quantitySubText
        }
        var quantitySubtext = if (isModifyOrderMode) {
            getString(R.string.common_item_in_order)
        } else {
            getString(R.string.common_quantity_in_cart)
        }
        if (cartValidationResult == CartValidationResult.MAX_QTY_WARNING) {
            quantitySubtext = getString(R.string.subcom_limit_text, maxQty)
            if (maxQty != null && cartQty == maxQty) {
                displayAlertAnalyticsWrapper.sendMaxQuantityReachedAnalytics(
                    ComponentName.ProductDetails,
                    AnalyticsPageName.Products.ItemDetails
                )
            }
        }
        // Only the button text and subtext are filled; the first attribute is left null.
        return CartStepperAttributes(null, addToCartButtonText, quantitySubtext)
    }

    // Each row receives the description for its own modality from the same emitted view state.
    private fun setTimeSlotObserver() {
        modalityViewModel.timeSlotLiveData.observe(viewLifecycleOwner, Observer { timeSlotViewState ->
            requireView().pickup_option.updateTimeSlot(getFormattedTimeSlotDescription(timeSlotViewState, ModalityType.PICKUP))
            requireView().delivery_option.updateTimeSlot(getFormattedTimeSlotDescription(timeSlotViewState, ModalityType.DELIVERY))
            requireView().ship_option.updateTimeSlot(getFormattedTimeSlotDescription(timeSlotViewState, ModalityType.SHIP))
        })
    }

    // Null values are skipped, so the parent's special instructions change only when the view
    // model has one.
    private fun setSpecialInstructionObserver() {
        modalityViewModel.specialInstructions.observe(viewLifecycleOwner, Observer { specialInstruction ->
            if (specialInstruction != null) {
                productDetailFragment.setSpecialInstructions(specialInstruction)
            }
        })
    }

    private fun setPriceAdjustmentObserver() {
        modalityViewModel.priceAdjustments.observe(viewLifecycleOwner, Observer { resultAdjustments ->
            setPriceAdjustment(resultAdjustments)
        })
    }

    // Only a true value shows the generic technical-difficulty message; false is ignored.
    private fun setAddToCartErrorObserver() {
        modalityViewModel.addToCartError.observe(viewLifecycleOwner, Observer { hasError ->
            if (hasError) {
                GUIUtil.displayMessage(context, R.string.technical_difficulty_error)
            }
        })
    }

    // The in-store case resolves to the row of the first enabled e-commerce modality, which throws
    // when that list is empty; any unmatched name, including null, resolves to the ship row.
    private fun selectFulfillmentView(fulfillmentOption: String?): ModalitySelectionView {
        // in-store falls back to the first enabled e-commerce modality
        return when (fulfillmentOption) {
            ModalityType.IN_STORE.displayName -> selectFulfillmentView(userModalityManager.getEnabledECommModalityTypes().first().displayName)
            ModalityType.PICKUP.displayName -> requireView().pickup_option
            ModalityType.DELIVERY.displayName -> requireView().delivery_option
            ModalityType.SHIP.displayName -> requireView().ship_option
            else -> requireView().ship_option
        }
    }

    // Every state other than collapsed, including dragging and settling, counts as open and
    // collapses; opening applies the expanded layout before the state change.
    private fun expandOrCollapseFulfillmentDrawer() {
        if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            expandFulfillmentDrawer()
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    // Lets the host collapse the sheet; the callback then runs collapseFulfillmentDrawer.
    fun collapseBottomSheet() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    // Restores the collapsed look: the sheet body becomes tappable again, the overlay hides, the
    // collapsed group returns, the chevron points up unless expansion is restricted, options
    // re-anchor under the peek guideline, and the header is refreshed from the selection.
    private fun collapseFulfillmentDrawer() {
        requireView().modality_bottom_sheet.isClickable = true
        productDetailFragment.showOverlayView(View.GONE, 0F, 1)
        setCollapsedSectionVisibility(View.VISIBLE)
        requireView().gradient_layout.run { setImageDrawable(if (!restrictDrawerExpansion) activity?.getDrawable(R.drawable.kds_icons_chevron_up) else null) }
        alterConstraintsOnNavBarMovement(requireView().peek_guideline.id)
        setDrawerCollapsedDetails()
    }

    // Disables the sheet body click, hides the collapsed group, turns the chevron down and anchors
    // the option list under the gradient strip.
    private fun expandFulfillmentDrawer() {
        requireView().modality_bottom_sheet.isClickable = false
        setCollapsedSectionVisibility(View.GONE)
        requireView().gradient_layout.run { setImageDrawable(activity?.getDrawable(R.drawable.kds_icons_chevron_down)) }
        alterConstraintsOnNavBarMovement(requireView().gradient_layout.id)
    }

    private fun setCollapsedSectionVisibility(visibility: Int) {
        requireView().collapsed_group.visibility =
            visibility
    }

    // Both steppers report to this fragment, so a change in either one goes through
    // onQuantityChange.
    private fun buildProductStepperView() {
        setUpStepper()
        requireView().product_stepper_view.run {
            registerListener(this@ProductDetailModalityFragment)
        }

        requireView().collapsed_product_stepper_view.run {
            registerListener(this@ProductDetailModalityFragment)
        }
    }

    private fun bottomSheetBehaviorChange() {
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheetView: View, slideOffset: Float) {
                // Offsets run from 0 at collapsed to 1 at expanded; negative offsets, toward
                // hidden, leave the overlay unchanged.
                if (slideOffset >= 0) productDetailFragment.showOverlayView(View.VISIBLE, slideOffset, 4)
            }

            // Analytics fire only on a full expand, not on dragging or settling, but any
            // non-collapsed state applies the expanded layout.
            override fun onStateChanged(view: View, newState: Int) {
                if (newState != BottomSheetBehavior.STATE_COLLAPSED) {
                    if (restrictDrawerExpansion) {
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                    } else {
                        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                            modalityViewModel.sendExpandDrawerAnalytics(product,
                                    productAnalytic,
                                    AnalyticsPageName.Products.ItemDetails,
                                    ComponentName.ProductDetails)
                        }
                        expandFulfillmentDrawer()
                    }
                } else {
                    collapseFulfillmentDrawer()
                }
            }
        })
    }

    // Maps a value string to its ModalityType; an unknown or null value yields PICKUP.
    private fun findFulfilmentDisplayName(shipmentType: String?): ModalityType {
        for (fulfilment in ModalityType.values()) {
            if (fulfilment.value == shipmentType) {
                return fulfilment
            }
        }
        return ModalityType.PICKUP
    }

    // The reverse lookup from display name to value string; an unknown or null name yields the
    // PICKUP value.
    private fun findFulfilmentValue(selectedFulfillment: String?): String {
        for (fulfilment in ModalityType.values()) {
            if (fulfilment.displayName == selectedFulfillment) {
                return fulfilment.value
            }
        }
        return ModalityType.PICKUP.value
    }

    // Cloning first keeps every other constraint of the sheet, so only pickup_option's top edge
    // moves to the bottom of the given view.
    private fun alterConstraintsOnNavBarMovement(referenceViewId: Int) {
        val set = ConstraintSet()
        set.clone(requireView().modality_bottom_sheet)
        set.connect(requireView().pickup_option.id, ConstraintSet.TOP, referenceViewId, ConstraintSet.BOTTOM)
        set.applyTo(requireView().modality_bottom_sheet)
    }

    // Every row click goes through bindSelection with its own flag set to true.
    private fun bindFulfillmentSelection() {
        requireView().pickup_option.setOnClickListener {
            bindSelection(fulfillmentType = ModalityType.PICKUP, modalitySelectionView = requireView().pickup_option, pickupSelection = true)
        }
        requireView().delivery_option.setOnClickListener {
            bindSelection(fulfillmentType = ModalityType.DELIVERY, modalitySelectionView = requireView().delivery_option, deliverySelection = true)
        }
        requireView().ship_option.setOnClickListener {
            bindSelection(fulfillmentType = ModalityType.SHIP, modalitySelectionView = requireView().ship_option, shipSelection = true)
        }
        requireView().pickup_option.overrideRadioOnClick()
        requireView().delivery_option.overrideRadioOnClick()
        requireView().ship_option.overrideRadioOnClick()
    }

    // Each caller sets exactly one of the three flags, so the toggles further down leave one radio
    // on and the others off.
    private fun bindSelection(
            pickupSelection: Boolean = false,
            deliverySelection: Boolean = false,
            shipSelection: Boolean = false,
            fulfillmentType: ModalityType,
            modalitySelectionView: ModalitySelectionView
    ) {
        // Location and find-item form hide when the tapped row, or the modality the screen was
        // opened with, is ship or delivery; for example, opening under DELIVERY and then tapping
        // pickup still hides them.
        val shipOrDeliveryModality = currentModality?.modalityType == ModalityType.SHIP || currentModality?.modalityType == ModalityType.DELIVERY
        if (deliverySelection || shipSelection || shipOrDeliveryModality) {
            handleLocationVisibility(true)
            productDetailFragment.hideFindItemForm(true)
        } else {
            handleLocationVisibility(false)
            productDetailFragment.hideFindItemForm(productDetailFragment.findItemTextIsEmpty())
        }
        // Coupons are hidden only for ship and shown again for pickup or delivery.
        if (shipSelection) {
            productDetailFragment.hideCouponsVisibility()
        } else {
            productDetailFragment.showCouponsAndCount(couponDetails = product.couponDetails)
        }
        // The view model is told before selectedFulfillmentView changes, so a
        // getSelectedFulFillement call during this step still returns the previous choice.
        modalityViewModel.changeModalitySelection(
            product = product,
            fulfillment = findFulfilmentValue(fulfillmentType.displayName),
            productAnalytic = productAnalytic,
            pageName = AnalyticsPageName.Products.ItemDetails,
            specialInstructionsFromView = productDetailFragment.getSpecialInstructions()
        )
        requireView().pickup_option.toggleRadioButton(pickupSelection)
        requireView().delivery_option.toggleRadioButton(deliverySelection)
        requireView().ship_option.toggleRadioButton(shipSelection)
        productDetailFragment.setProductPriceAndMinQuantity(fulfillmentType)
        // Stored last; from now on the stepper limits and getSelectedFulFillement follow the new
        // row.
        selectedFulfillmentView = modalitySelectionView
    }

    // True when any fulfillment detail of the given modality reports an inventory level of "OUT";
    // an empty detail list gives false.
    private fun isProductOutOfStock(product: EnrichedProduct, currentModality: ModalityType): Boolean {
        var productOutOfStock = false
        for (fulfillmentDetail in product.fulfillmentDetails) {
            if (fulfillmentDetail.isOfModality(currentModality) &&
                fulfillmentDetail.inventoryLevel == "OUT") {
                productOutOfStock = true
            }
        }
        return productOutOfStock
    }

    private fun isProductOutOfStock(product: EnrichedProduct, selectedFulfilment: FulfillmentDetail?): Boolean {
        var productOutOfStock = false
        for (fulfillmentDetail in product.fulfillmentDetails) {
            if (fulfillmentDetail.isOfModality(selectedFulfilment?.type ?: return productOutOfStock) && fulfillmentDetail.inventoryLevel == "OUT") {
                productOutOfStock = true
            }
        }
        return productOutOfStock
    }

    // True hides the parent's location container; false shows it again with the parent's current
    // store.
    private fun handleLocationVisibility(shipSelectionOrDelivery: Boolean) {
        if (shipSelectionOrDelivery) {
            productDetailFragment.hideLocationContainer()
        } else {
            productDetailFragment.showLocationContainer(productDetailFragment.getStore())
        }
    }

    // Each of the three modalities either fills its row with detail, icon and price, or hides that
    // row and shows its unavailable card, marked out of stock when a matching detail reports
    // "OUT". Only the pickup row gets showEBT and the snap_ebt_text click handler.
    private fun setProductFulfillmentDetails() {
        val fulfillmentDetails: List<FulfillmentDetail> = product.fulfillmentDetails
        val productFulfillments: List<String> = product.fulfillmentOptions
        val canShowEBT: Boolean = canShowEBT()
        findFulfillment(fulfillmentDetails, ModalityType.PICKUP, productFulfillments)?.run {
            requireView().pickup_option.updateProductModality(this,
                imageResource = R.drawable.kds_icons_pickup,
                productPriceViewModel = getPriceViewModel(ModalityType.PICKUP),
                showEBT = canShowEBT)
            requireView().pickup_option.findViewById<TextView>(R.id.snap_ebt_text).setSafeOnClickListener {
                productDetailFragment.showSnapEbtEligibleDetail()
            }
        } ?: handleUnavailableModality(
            requireView().pickup_option,
            requireView().unavailable_pickup,
            ModalityType.PICKUP,
            R.drawable.ic_icon_unavailable_pickup,
            canShowEBT,
            isProductOutOfStock(product, ModalityType.PICKUP),
            getPriceViewModel(ModalityType.PICKUP))

        findFulfillment(fulfillmentDetails, ModalityType.DELIVERY, productFulfillments)?.run {
            requireView().delivery_option.updateProductModality(
                this,
                R.drawable.kds_icons_delivery,
                getPriceViewModel(ModalityType.DELIVERY)
            )
        } ?: handleUnavailableModality(
            requireView().delivery_option,
            requireView().unavailable_delivery,
            ModalityType.DELIVERY,
            R.drawable.ic_icon_unavailable_delivery,
            canShowEBT,
            isProductOutOfStock(product, ModalityType.DELIVERY),
            getPriceViewModel(ModalityType.DELIVERY))

        findFulfillment(fulfillmentDetails, ModalityType.SHIP, productFulfillments)?.run {
            requireView().ship_option.updateProductModality(
                this,
                R.drawable.kds_icons_ship,
                getPriceViewModel(ModalityType.SHIP)
            )
        } ?: handleUnavailableModality(
            requireView().ship_option,
            requireView().unavailable_ship,
            ModalityType.SHIP,
            R.drawable.ic_icon_unavailable_ship,
            canShowEBT,
            isProductOutOfStock(product, ModalityType.SHIP),
            getPriceViewModel(ModalityType.SHIP))
    }

    /**
     * helper methods to determine whether EBT view should be shown.
     */
    private fun canShowEBT(): Boolean {
        // Both the product flag and the view model's switch must be true.
        return product.isEbtItem && modalityViewModel.showSnapEBT()
    }

    /**
     * helper method to provide price view models given product and modality.
     *
     * @see ProductModalityViewModel.getPriceViewModel
     */
    private fun getPriceViewModel(modalityType: ModalityType): ProductPriceViewModel {
        // Every row and the collapsed header get their price this way, with the cart-flow flag
        // taken from the launch attributes.
        return modalityViewModel.getPriceViewModel(product, modalityType, pdpSourceAttributes.isCartFlow)
    }

    /**
     * handleUnavailableModality a common logic to handle modality unavailability
     *
     * @param modalityOption - modality view to be toggled as unavailable/holder for unavailable view
     * @param unavailableModalityOption - unavailable view which needs to be shown/hidden based on unavailability
     *                                      of respective modality option
     * @param [fulfillmentType, fulfillmentImage] - values to display unavailable drawer card like
     *                                            Delivery/SHIP, left truck image/...
     * @param isEbtItem - based on [product.isEbtItem] to show #SnapEbtText
     * @param [isBecauseOfLowStock] - true if product in out of stock
     * @see ModalitySelectionView
     */
    private fun handleUnavailableModality(
            modalityOption: ModalitySelectionView,
            unavailableModalityOption: ModalityUnavailableView,
            fulfillmentType: ModalityType,
            fulfillmentImage: Int,
            isEbtItem: Boolean = false,
            isBecauseOfLowStock: Boolean = false,
            productPriceViewModel: ProductPriceViewModel
    ) {
        // The sheet state is sampled only when this runs and passed to the card; later sheet
        // changes do not refresh the card through this method.
        val drawerExpanded = bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED
        modalityOption.visibility = View.GONE
        unavailableModalityOption.visibility = View.VISIBLE
        unavailableModalityOption.updateView(
                fulfillmentType, fulfillmentImage, isEbtItem, isBecauseOfLowStock, productPriceViewModel, drawerExpanded,
                isProductUnavailabilityMessageEnabled)
    }

    // Adjustments are applied in list order, and any type other than pickup, delivery or ship
    // updates the pickup row.
    private fun setPriceAdjustment(priceAdjustments: List<PriceAdjustment>) {
        for (priceAdj in priceAdjustments) {
            when (priceAdj.type) {
                ModalityType.PICKUP -> requireView().pickup_option.updateModality(priceAdj)
                ModalityType.DELIVERY -> requireView().delivery_option.updateModality(priceAdj)
                ModalityType.SHIP -> requireView().ship_option.updateModality(priceAdj)
                else -> requireView().pickup_option.updateModality(priceAdj)
            }
        }
    }

    // The collapsed header mirrors the selected row: its text, the EBT label, its image and its
    // price.
    private fun setDrawerCollapsedDetails() {
        val fulfillmentText: String = selectedFulfillmentView.modalityTypeText
        requireView().modality_text.text = fulfillmentText
        setEBTEligibleText(fulfillmentText)
        requireView().modality_image.run { setImageResource(selectedFulfillmentView.getModalityImage()) }
        configurePriceView()
    }

    // Public, so the parent can read the chosen fulfillment as a value string; an unrecognized row
    // text gives the PICKUP value.
    fun getSelectedFulFillement(): String {
        return findFulfilmentValue(selectedFulfillmentView.modalityTypeText)
    }

    private fun basketType(): BasketType{
        return if(showAsOrder){
            BasketType.MODIFIABLE
        } else BasketType.FULFILLABLE
    }

    // Validation reruns with the new quantity, and a warning rewrites both subtexts at once;
    // cartQty itself changes only when the view model emits, so it still holds the previous
    // quantity passed as productCartQty.
    override fun onQuantityChange(quantity: Int, stepperAction: KdsStepper.StepperAction) {
        val selectedFulFillment: FulfillmentDetail? = modalityViewModel.findSelectedFulfillmentDetail(fulfillmentDetails = product.fulfillmentDetails, modalityTypeText = selectedFulfillmentView.modalityTypeText)
        val fulfillmentChoice = getSelectedFulFillement()
        cartValidationResult = modalityViewModel.validateSubComLimitText(quantity, selectedFulFillment)
        if (cartValidationResult == CartValidationResult.MAX_QTY_WARNING) {
            val maxQty = selectedFulFillment?.maxOrderQty ?: 999
            requireView().collapsed_product_stepper_view.run {
                setQuantityText(getString(R.string.subcom_limit_text, maxQty))
            }
            requireView().product_stepper_view.run {
                setQuantityText(getString(R.string.subcom_limit_text, maxQty))
            }
        }
        modalityViewModel.onProductAction(
            stepperAction = stepperAction,
            cartQty = quantity,
            productCartQty = cartQty,
            specialInstructions = productDetailFragment.getSpecialInstructions(),
            product = product,
            currentModality = modalityViewModel.getSelectedModality(taltelinContext = taltelinContext, selectedModalitySelection = fulfillmentChoice),
            productAnalytic = productAnalytic,
            selectedModalitySelection = fulfillmentChoice,
            basketType = basketType(),
            basketID = basketId,
            position = adapterPosition,
            searchInfo = searchInfo
        )
    }

    // The cartQty LiveData is shared at activity scope, so posting null clears the old quantity;
    // the observer skips null. postValue delivers the change later on the main thread.
    override fun onDestroyView() {
        super.onDestroyView()
        modalityViewModel.cartQty.postValue(null)
    }

    /** Get the Feature toggle for the product unavailability message changes
     */
    private val isProductUnavailabilityMessageEnabled: Boolean
        get() = configurationClient.isFeatureToggleEnabled(FeatureSet.FeatureToggle.FEATURE_TOGGLE_PRODUCT_UNAVAILABILITY_MESSAGE_CHANGES)

    // Both analytics names are null for this sheet.
    override fun getAnalyticsPageName(): String? {
        return null
    }

    override fun getAnalyticsFeatureName(): String? {
        return null
    }

    // The argument keys are private, so code outside this class fills them only through build.
    companion object {
        const val FRAGMENT_TAG = "ProductDetailModalityFragment"
        private const val EXTRA_CART_QTY = "EXTRA_CART_QTY"
        private const val EXTRA_CART_ANALYTIC = "EXTRA_CART_ANALYTIC"
        private const val EXTRA_PRODUCT = "EXTRA_PRODUCT"
        private const val EXTRA_FULFILLMENT_TYPE = "EXTRA_FULFILLMENT_TYPE"
        private const val EXTRA_SOURCE_ATTRIBUTES = "EXTRA_AS_ORDER"
        private const val EXTRA_RESTRICT_EXPANSION = "EXTRA_RESTRICT_EXPANSION"
        private const val EXTRA_BASKET_ID = "EXTRA_BASKET_ID"
        private const val EXTRA_ITEM_ID = "EXTRA_ITEM_ID"
        private const val EXTRA_MODALITY = "EXTRA_MODALITY"
        private const val EXTRA_ADAPTER_POSITION = "EXTRA_ADAPTER_POSITION"
        private const val EXTRA_SEARCH_INFO = "EXTRA_SEARCH_INFO"

        /**
         * itemId is stored only when not null or blank, and searchInfo only when non-null, so
         * onCreate reads null for them otherwise; the other arguments are always written.
         */
        fun build(
            cartQty: Int,
            product: EnrichedProduct,
            cartAnalytic: ProductAnalytic,
            fulfillmentType: String,
            pdpSourceAttributes: PDPSourceAttributes,
            restrictDrawerExpansion: Boolean,
            itemId: String,
            modality: Modality?,
            basketId: String,
            adapterPosition: Int,
            searchInfo: SearchInfo? = null
        ): ProductDetailModalityFragment = ProductDetailModalityFragment().apply {
            arguments = Bundle().apply {
                putInt(EXTRA_CART_QTY, cartQty)
                putParcelable(EXTRA_PRODUCT, product)
                putParcelable(EXTRA_CART_ANALYTIC, cartAnalytic)
                putString(EXTRA_FULFILLMENT_TYPE, fulfillmentType)
                putParcelable(EXTRA_SOURCE_ATTRIBUTES, pdpSourceAttributes)
                putBoolean(EXTRA_RESTRICT_EXPANSION, restrictDrawerExpansion)
                if (!StringUtil.isNullOrBlank(itemId)) {
                    putString(EXTRA_ITEM_ID, itemId)
                }
                putParcelable(EXTRA_MODALITY, modality)
                putInt(EXTRA_ADAPTER_POSITION, adapterPosition)
                putString(EXTRA_BASKET_ID, basketId)
                searchInfo?.let {
                    putParcelable(EXTRA_SEARCH_INFO, it)
                }
            }
        }
    }
}
