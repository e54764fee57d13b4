/*
 * Shows one scanned product in a bottom sheet, with its image, title, price, coupon, and either a
 * quantity stepper or produce and weigh buttons, chosen from product flags, scale settings and a
 * lite-mode flag. The product arrives as a parcelable argument and is handed to the
 * fragment-scoped product view model, whose live product drives the price and button layout.
 * Adding to bag goes through the product view model and then the activity-scoped home view model's
 * addToBag job; when that job finishes, the sheet shows a success message and collapses after a
 * delay. A collapsed state counts as closing: the callback fades the host's scrim and dismisses
 * the fragment, and sheet state and product details are written back to the home view model.
 */
package com.taltelin.mobile.esbg.ui.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.taltelin.design.components.KdsMessage
import com.taltelin.design.components.KdsPrice
import com.taltelin.design.components.KdsStatefulButton
import com.taltelin.design.components.KdsStepper
import com.taltelin.design.components.ValidationMessageState
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.loadSpinner
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.components.product_card_coupon.ProductCardCouponView
import com.taltelin.mobile.components.recyclerview.ProductCouponActionListener
import com.taltelin.mobile.coupon.list.model.CouponPage
import com.taltelin.mobile.digitalcoupons.utils.CouponAnalytics
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticAction
import com.taltelin.mobile.esbg.model.SbgEnrichedProduct
import com.taltelin.mobile.esbg.model.SbgHomeViewModel
import com.taltelin.mobile.esbg.model.SbgProductViewModel
import com.taltelin.mobile.esbg.ui.presenter.SbgProductBottomSheetListener
import com.taltelin.mobile.esbg.utils.SbgBottomSheetBehavior
import com.taltelin.mobile.fragments.common.AbstractBottomSheetDialogFragment
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.ui.extensions.visibleIf
import com.taltelin.mobile.ui.util.AccessibilityUtil

import javax.inject.Inject

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Built through newInstance so the product is attached as an argument; homeViewModel is filled
 * from the activity scope in setUpViewModel.
 */
class SbgProductBottomSheetFragment @Inject constructor() : AbstractBottomSheetDialogFragment(),
    ProductCouponActionListener, KdsStepper.Listener {
    /**
     * Created lazily on first access with the injected factory, so viewModelFactory must be set
     * before onCreate first touches this property.
     */
    private val productViewModel: SbgProductViewModel by viewModels { viewModelFactory }

    /**
     * Activity-scoped and shared with the host; stays null if no activity is attached when
     * setUpViewModel runs, and every use is null-safe, so the sheet still renders without it.
     */
    internal var homeViewModel: SbgHomeViewModel? = null

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Set in onViewCreated; before that, collapseBottomSheet and expandBottomSheet change no sheet
     * state.
     */
    private var productBottomSheetBehavior: BottomSheetBehavior<View>? = null

    /**
     * Dimming view owned by the host activity, present only when the activity implements
     * SbgProductBottomSheetListener; cleared in onDestroyView so the fragment does not keep
     * holding the activity's view.
     */
    private var scrim: View? = null

    /**
     * The lookup runs once, on first access, which must happen after the view exists; later calls
     * reuse that first result.
     */
    private val kdsPriceView: KdsPrice? by lazy {
        requireView()
            .findViewById(R.id.sbg_product_kds_price)
    }

    /**
     * Shared by the warning or info text in showExceptionalAlertMessageIfAny and by the success
     * text in handleAddToCart.
     */
    private val sbgProductWarningMessage: KdsMessage? by lazy {
        requireView()
            .findViewById(R.id.sbg_exception_alert_message)
    }

    companion object {
        @JvmStatic
        val TAG: String = SbgProductBottomSheetFragment::class.java.simpleName
        /**
         * A null product is stored as well; showProductDetails then skips rendering and the view
         * model is never given a product.
         */
        fun newInstance(sbgEnrichedProduct: SbgEnrichedProduct?): SbgProductBottomSheetFragment {
            val fragment = SbgProductBottomSheetFragment()
            val bundle = Bundle()
            bundle.putParcelable(PRODUCT_PARCELABLE, sbgEnrichedProduct)
            fragment.arguments = bundle
            return fragment
        }

        const val PRODUCT_PARCELABLE = "Product"
        const val FRAGMENT_PRODUCT_TAG = "ProductFragment"
        /**
         * Milliseconds between showing the added-to-bag message and collapsing the sheet.
         */
        const val SUCCESS_TOAST_DELAY = 2000L
        const val PAGE_NAME = "ProductBottomSheet"
        @JvmStatic
        val IN_STORE_MODALITY = ModalityType.IN_STORE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers are tied to the fragment lifecycle and LiveData only delivers once the
        // fragment is started, which comes after onViewCreated, so their requireView calls find
        // the view.
        setUpViewModel()

        productViewModel.networkStatusLiveData.observe(
            this,
            Observer { }
        )
    }

    override fun onResume() {
        super.onResume()
        // Reports the item-details page again each time the sheet resumes, not only on first
        // display.
        homeViewModel?.sendInitApp(AnalyticsPageName.Products.ItemDetails)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_sbg_product_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A host that does not implement the listener leaves scrim null, and every scrim animation
        // below is skipped.
        val appCompatActivity = requireActivity() as? SbgProductBottomSheetListener
        scrim = appCompatActivity?.scrim

        // BottomSheetBehavior.from throws if this view's layout params do not carry a
        // BottomSheetBehavior.
        productBottomSheetBehavior = BottomSheetBehavior.from(
            requireView()
                .findViewById(R.id.sbg_product_bottom_sheet)
        )

        productBottomSheetBehavior?.addBottomSheetCallback(object :
                BottomSheetBehavior.BottomSheetCallback() {

                override fun onSlide(view: View, slideOffset: Float) {
                }

                @SuppressLint("SwitchIntDef")
                override fun onStateChanged(view: View, newState: Int) {
                    when (newState) {
                        // Reaching collapsed closes the fragment: the state is recorded, the scrim
                        // fades and hides, and dismissAllowingStateLoss dismisses even if instance
                        // state was already saved.
                        BottomSheetBehavior.STATE_COLLAPSED -> {
                            homeViewModel?.sbgProductSheetState = newState
                            scrim?.startAnimation(
                                AnimationUtils.loadAnimation(
                                    requireActivity(),
                                    R.anim.fade_out_short
                                )
                            )

                            scrim?.gone()
                            dismissAllowingStateLoss()
                        }
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            homeViewModel?.sbgProductSheetState = newState
                        }
                        // Only a behavior of the custom SbgBottomSheetBehavior type gets
                        // setDisabled; for a plain BottomSheetBehavior the cast yields null and
                        // nothing happens.
                        BottomSheetBehavior.STATE_DRAGGING -> {
                            (productBottomSheetBehavior as? SbgBottomSheetBehavior)?.setDisabled()
                        }
                        else -> {
                            // No Action
                        }
                    }
                }
            })

        requireView().findViewById<ImageButton>(R.id.sbg_product_close)?.setOnClickListener {
            collapseBottomSheet()
        }

        requireView()
            .findViewById<KdsStatefulButton>(R.id.sbg_product_add_to_cart_button)
            ?.setOnClickListener {
                // This button and the produce add button both lead to processAddToBag, so they
                // share the scale check there.
                processAddToBag()
            }

        requireView()
            .findViewById<KdsStatefulButton>(R.id.sbg_produce_weigh_now)
            ?.setOnClickListener {
                processWeighItemsNow()
            }

        requireView()
            .findViewById<KdsStatefulButton>(R.id.sbg_produce_add_to_cart_button)
            ?.setOnClickListener {
                processAddToBag()
            }

        // onQuantityChange ignores stepper events; the quantity is read from the stepper only when
        // add to bag is pressed.
        requireView().findViewById<KdsStepper>(R.id.sbg_product_stepper)?.let {
            it.registerListener(this)
        }

        // Expansion starts before the product is rendered, so the slide-up animation plays while
        // the details are filled in.
        expandBottomSheet()

        if (arguments != null) {
            // A value of the wrong type becomes null through as?, and showProductDetails then does
            // nothing.
            val result = arguments?.getParcelable(PRODUCT_PARCELABLE) as? SbgEnrichedProduct
            showProductDetails(result)
        }
    }

    private fun processAddToBag() {
        // With Toledo scales enabled, an unweighed produce item is not added here and the button
        // only closes the sheet; otherwise the stepper quantity goes to onAddToBag, and the
        // product comes back through productToAddToBag.
        if (homeViewModel?.hasToledoScalesEnabled() == true && productViewModel.isUnWeighedProduceItem) {
            collapseBottomSheet()
        } else {
            productViewModel.onAddToBag(
                requireView()
                    .findViewById<KdsStepper>(R.id.sbg_product_stepper).getQuantity()
            )
        }
    }

    private fun processWeighItemsNow() {
        // Passes the view model's current product, not digitalEnrichedProduct, to the home view
        // model's scale flow.
        homeViewModel?.initiateScaleWeighProcess(productViewModel.sbgEnrichedProduct)
    }

    private fun setUpViewModel() {
        // Using the activity as owner with the same factory gives the instance the host activity
        // and its other fragments use.
        activity?.let {
            homeViewModel = ViewModelProviders.of(it, viewModelFactory)
                .get(SbgHomeViewModel::class.java)
        }

        // Each emission re-renders price, image visibility, image and description; null emissions
        // are ignored.
        productViewModel.liveSbgProductWrapper.observe(
            this,
            Observer<SbgEnrichedProduct> { product ->
                product?.run {
                    populateProductPriceView(this)
                    populateOfflineCacheImageLoad(this)
                    populateProductImageAndDescription(this)
                }
            }
        )

        productViewModel.productToAddToBag.observe(
            this,
            Observer { sbgEnrichedProduct ->
                // Wait for the bag update before showing the added-to-bag state
                lifecycleScope.launch {
                    // join suspends until addToBag's job finishes, so the success state reflects
                    // the updated bag; with a null home view model the join is skipped and success
                    // shows at once.
                    homeViewModel?.addToBag(sbgEnrichedProduct)?.join()
                    handleAddToCart(sbgEnrichedProduct)
                }
            }
        )

    }

    /**
     * Stores the product for coupon binding and coupon analytics, renders image and title right
     * away, then gives it to the product view model, whose live product renders the rest when it
     * emits.
     */
    private fun showProductDetails(enrichedProduct: SbgEnrichedProduct?) {
        enrichedProduct?.let {
            digitalEnrichedProduct = it
            populateProductImageAndDescription(it)
            productViewModel.setProduct(it)
        }
    }

    /**
     * Default input for bindCouponData and the product sent with coupon analytics; null until
     * showProductDetails receives a product.
     */
    private var digitalEnrichedProduct: EnrichedProduct? = null

    /**
     * The image is hidden only for cached products that are neither WooHoo nor deli, and the
     * spinner shows for any cached product: a cached normal item shows only the spinner, a cached
     * deli item shows both, and an uncached item shows only the image.
     */
    private fun populateOfflineCacheImageLoad(product: SbgEnrichedProduct) {
        (requireView().findViewById<ImageView>(R.id.sbg_product_image)).visibility =
            if (product.isCached && !product.isWooHoo && !product.isDeli) View.GONE else View.VISIBLE

        (requireView().findViewById<ProgressBar>(R.id.sbg_image_pb)).visibility =
            if (!product.isCached) View.GONE else View.VISIBLE
    }

    private fun populateProductImageAndDescription(product: SbgEnrichedProduct) {
        // WooHoo products use the bundled drawable instead of a thumbnail; all others load
        // primaryThumbnailUrl, with ic_no_image passed alongside it.
        if (product.isWooHoo) {
            requireView().findViewById<ImageView>(R.id.sbg_product_image)
                .loadSpinner(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_woohoo
                    )
                )
        } else {
            requireView().findViewById<ImageView>(R.id.sbg_product_image)
                .loadSpinner(
                    product.primaryThumbnailUrl,
                    R.drawable.ic_no_image
                )
        }

        // Special items show the plain title, normal items the display title.
        requireView().findViewById<TextView>(R.id.sbg_product_name).text =
            if (product.isWooHoo || product.isDeli || product.isWeighed || product.isMtQuantity) {
                product.title
            } else {
                // Normal product and non-woohoo
                product.displayTitle
            }

        requireView().findViewById<KdsStepper>(R.id.sbg_product_stepper)
            ?.apply {
                // The stepper's button descriptions include the product title, and its quantity
                // text is read through a plurals resource.
                setDecrementButtonContentDescription(
                    getString(
                        R.string.sbg_accessibility_decrease_qty_button,
                        product.title
                    )
                )
                setIncrementButtonContentDescription(
                    getString(
                        R.string.sbg_accessibility_increase_qty_button,
                        product.title
                    )
                )
                setQuantityTextContentDescriptionResId(R.plurals.items_in_Bag_accessible)
            }

        // Binds the coupon from the product passed in, not from digitalEnrichedProduct.
        bindCouponData(product)
    }

    private fun populateProductPriceView(sbgEnrichedProduct: SbgEnrichedProduct) {
        kdsPriceView?.let { priceView ->
            var productPrice =
                if (sbgEnrichedProduct.weightRequiredItem && sbgEnrichedProduct.isWeighed && !sbgEnrichedProduct.isMtQuantity) {
                    sbgEnrichedProduct.weighedProductDisplayPrice
                } else {
                    sbgEnrichedProduct.getPromoOrRegularDisplayPrice(
                        IN_STORE_MODALITY
                    )
                }

            // Cached products show a waiting-for-network label in place of the price, but
            // productPrice is still computed and reaches the accessibility text.
            if (sbgEnrichedProduct.isCached) {
                priceView.setStandardPrice(getString(R.string.sbg_waiting_for_network))
            } else {
                priceView.setStandardPrice(productPrice)
            }

            val showProduceButton = shouldShowProduceButton(sbgEnrichedProduct)
            val showWeighNowButton = shouldShowWeighNowButton(sbgEnrichedProduct)
            val showWarningMessage = shouldShowWarningMessage(sbgEnrichedProduct)
            // In lite mode with a warning, the stepper and both add buttons are hidden and
            // weigh-now keeps its current visibility. Otherwise, with P = produce and W =
            // weigh-now: neither shows the add button and stepper; P alone shows only the produce
            // button; W alone shows the add and weigh-now buttons; both show add, produce and
            // weigh-now, never the stepper.
            if (isESBGLightActive() && showWarningMessage) {
                isEsbgLightRestrictedItem()
            } else {
                requireView().findViewById<KdsStatefulButton>(R.id.sbg_product_add_to_cart_button)
                    ?.isVisible = !showProduceButton || showWeighNowButton

                requireView().findViewById<KdsStepper>(R.id.sbg_product_stepper)
                    ?.isVisible = !showProduceButton && !showWeighNowButton

                requireView().findViewById<KdsStatefulButton>(R.id.sbg_produce_add_to_cart_button)
                    ?.isVisible = showProduceButton

                requireView().findViewById<KdsStatefulButton>(R.id.sbg_produce_weigh_now)
                    ?.isVisible = showWeighNowButton
            }

            // The in-bag text is always set but shown only when the product is in the bag.
            val itemInBagText = getString(
                R.string.sbg_quantity_of_product_in_bag,
                sbgEnrichedProduct.productQuantityInBag
            )

            requireView().findViewById<TextView>(R.id.item_quantity_in_bag).text = itemInBagText
            val showQuantityInBag = shouldShowQuantityInBag(sbgEnrichedProduct)
            requireView().findViewById<TextView>(R.id.item_quantity_in_bag)
                .apply {
                    visibility = if (showQuantityInBag) View.VISIBLE else View.GONE
                }

            // Weighed, MT-quantity and cached items keep the price or label set above, with no
            // unit or promo layout.
            if (
                (sbgEnrichedProduct.weightRequiredItem && sbgEnrichedProduct.isWeighed) ||
                sbgEnrichedProduct.isMtQuantity ||
                sbgEnrichedProduct.isCached
            ) {
                // Do nothing - intentional no else.
            } else if (requiresUnitSizing(sbgEnrichedProduct)) {
                val finalPrice = sbgEnrichedProduct.getPromoOrRegularDisplayPrice(IN_STORE_MODALITY)
                val unitText = sbgEnrichedProduct.getPromoOrRegularPricePerUnitString(
                    IN_STORE_MODALITY
                )
                val isUnitTextAvailable = !unitText.isNullOrEmpty()
                if (sbgEnrichedProduct.isPromoPriceAvailable(IN_STORE_MODALITY)) {
                    if (isUnitTextAvailable) {
                        priceView.setPromotionalPrice(finalPrice)
                        // The !! holds because isUnitTextAvailable is true only for non-null,
                        // non-empty text.
                        priceView.setPricePerUnit(unitText!!)
                    } else {
                        priceView.setPromotionalPrice(finalPrice)
                    }
                } else {
                    if (isUnitTextAvailable) {
                        priceView.setStandardPrice(finalPrice)
                        priceView.setPricePerUnit(unitText!!)
                    } else {
                        priceView.setStandardPrice(finalPrice)
                    }
                }
                priceView.setAboutEachVisibility(true)
                priceView.setPricePerUnitVisibility(true)
            } else {
                // Without unit sizing, the promo price is shown when available and also replaces
                // productPrice, so the accessibility text reads the promo price.
                if (sbgEnrichedProduct.isPromoPriceAvailable(IN_STORE_MODALITY)) {
                    productPrice =
                        sbgEnrichedProduct.getPromoDisplayPrice(IN_STORE_MODALITY)
                    priceView.setPromotionalPrice(productPrice)
                    priceView.setPromotionalPriceVisibility(true)
                } else {
                    priceView.setPromotionalPriceVisibility(false)
                }
            }

            // Runs after the visibility choices so the produce button's label fits the current
            // scale setting.
            updateProduceButtonText(sbgEnrichedProduct)

            // Setting accessibility text.
            var productAccessibilityTxt = getString(
                R.string.sbg_product_name_accessibility,
                sbgEnrichedProduct.displayTitle,
                productPrice
            )
            // Name and price form the base description, the in-bag quantity is added when shown,
            // and showExceptionalAlertMessageIfAny may replace the whole text with one that
            // includes the warning.
            if (showQuantityInBag) {
                productAccessibilityTxt = getString(
                    R.string.sbg_product_name_with_quantity,
                    productAccessibilityTxt,
                    itemInBagText
                )
            }
            requireView().findViewById<TextView>(R.id.sbg_product_name)?.contentDescription =
                productAccessibilityTxt

            showExceptionalAlertMessageIfAny(
                showWarningMessage,
                sbgEnrichedProduct,
                productAccessibilityTxt
            )
        }
    }

    /**
     * The slide-up animation and scrim fade-in run only when there is no behavior yet or the sheet
     * is not being dragged; the fade also needs the scrim to be not yet visible, so repeated
     * expands do not restart it. In every case the state is set to expanded and recorded.
     */
    private fun expandBottomSheet() {
        if (productBottomSheetBehavior == null ||
            productBottomSheetBehavior?.state != BottomSheetBehavior.STATE_DRAGGING
        ) {
            requireView()
                .findViewById<CoordinatorLayout>(R.id.sbg_product_bottom_sheet_hallow)
                ?.let {
                    it.visible()
                    it.layoutAnimation = AnimationUtils.loadLayoutAnimation(
                        requireActivity(),
                        R.anim.sbg_layout_animation_slide_up
                    )

                    it.startLayoutAnimation()
                }

            if (scrim?.visibility != View.VISIBLE) {
                scrim?.visible()
                scrim?.startAnimation(
                    AnimationUtils.loadAnimation(
                        requireActivity(),
                        R.anim.fade_in_long
                    )
                )
            }
        }
        productBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED

        homeViewModel?.sbgProductSheetState = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Hides the stepper and both add buttons and leaves the weigh-now button's visibility
     * unchanged.
     */
    private fun isEsbgLightRestrictedItem() {
        requireView().findViewById<KdsStepper>(R.id.sbg_product_stepper)?.gone()
        requireView().findViewById<KdsStatefulButton>(R.id.sbg_product_add_to_cart_button)?.gone()
        requireView().findViewById<KdsStatefulButton>(R.id.sbg_produce_add_to_cart_button)?.gone()
    }

    /**
     * The weigh-and-scan label applies only to unweighed produce when Toledo scales are enabled; a
     * null home view model gives the add-to-bag label.
     */
    private fun updateProduceButtonText(sbgEnrichedProduct: SbgEnrichedProduct) {
        val produceButton = requireView().findViewById<KdsStatefulButton>(R.id.sbg_produce_add_to_cart_button)
        produceButton?.let {
            val textToShow =
                if (sbgEnrichedProduct.isWeighRequiredButNotWeighedAndNotWooHooOrDeli && homeViewModel?.hasToledoScalesEnabled() == true) {
                    getString(R.string.sbg_produce_weigh_scan_message)
                } else {
                    getString(R.string.sbg_add_to_bag)
                }
            produceButton.setKdsButtonText(textToShow)
        }
    }

    private fun showExceptionalAlertMessageIfAny(
        showWarningMessage: Boolean,
        sbgEnrichedProduct: SbgEnrichedProduct,
        productAccessibilityTxt: String = ""
    ) {
        // When showWarningMessage is false nothing here changes, and the message view keeps
        // whatever visibility it had.
        if (showWarningMessage) {
            val state: ValidationMessageState
            // First match wins: lite mode, then unweighed produce, then deli, WooHoo or weighed
            // items, then the age-restricted text as the fallback. Only the lite-mode branch also
            // reports the shown text through sendDisplayAlertScenario.
            val warningMessage = if (isESBGLightActive()) {
                state = ValidationMessageState.ALERT
                getString(R.string.sbg_light_restricted_product_message).also {
                    productViewModel.sendDisplayAlertScenario(it)
                }
            } else if (sbgEnrichedProduct.isWeighRequiredButNotWeighedAndNotWooHooOrDeli) {
                state = ValidationMessageState.ALERT
                // Comparing with false means a null home view model gives the digital-scale text,
                // just as enabled Toledo scales do.
                if (homeViewModel?.hasToledoScalesEnabled() == false) {
                    getString(R.string.sbg_product_weight_warning_message)
                } else {
                    getString(R.string.sbg_produce_digital_scale_message)
                }
            } else if (sbgEnrichedProduct.isDeliOrWoHoo || sbgEnrichedProduct.isWeighed) {
                state = ValidationMessageState.INFO
                getString(R.string.sbg_special_item_info_text)
            } else {
                state = ValidationMessageState.INFO
                getString(R.string.sbg_age_restricted_message)
            }

            sbgProductWarningMessage?.run {
                visible()
                configureMessage(state)
                setMessageLabel(warningMessage)
            }

            // The product name's description becomes the earlier accessibility text joined with
            // the warning.
            requireView()
                .findViewById<TextView>(R.id.sbg_product_name)
                ?.contentDescription =
                getString(
                    R.string.sbg_product_name_with_exceptions,
                    productAccessibilityTxt,
                    warningMessage
                )
        }
    }

    /**
     * True when the item is not normal, or its price may vary, with the WooHoo/deli term false
     * only for a product that is both; never for cached or weighed products. priceMayVary runs
     * only when the first term is false.
     */
    private fun shouldShowWarningMessage(sbgEnrichedProduct: SbgEnrichedProduct) =
        (
            (!productViewModel.normalItem && (!sbgEnrichedProduct.isWooHoo || !sbgEnrichedProduct.isDeli)) ||
                ((!sbgEnrichedProduct.isWooHoo || !sbgEnrichedProduct.isDeli) && priceMayVary(sbgEnrichedProduct))
            ) &&
            !sbgEnrichedProduct.isCached &&
            !sbgEnrichedProduct.isWeighed

    /**
     * Checks the regular in-store price, not the promo price.
     */
    private fun priceMayVary(sbgEnrichedProduct: SbgEnrichedProduct): Boolean {
        val priceToProcess = sbgEnrichedProduct.getRegularDisplayPrice(IN_STORE_MODALITY)
        return sbgEnrichedProduct.isPriceMayVary(requireContext(), priceToProcess)
    }

    /**
     * Unit sizing is shown only when the product requires it and its price cannot vary.
     */
    private fun requiresUnitSizing(sbgEnrichedProduct: SbgEnrichedProduct) =
        sbgEnrichedProduct.requiresUnitSizing() && !priceMayVary(sbgEnrichedProduct)

    /**
     * Never in lite mode. WooHoo, deli, MT-quantity items, and weight-required items without a
     * Zigbee scale get the button only when the price cannot vary; a null home view model counts
     * as no Zigbee scale.
     */
    private fun shouldShowProduceButton(sbgEnrichedProduct: SbgEnrichedProduct) =
        if (isESBGLightActive()) {
            false
        } else if (sbgEnrichedProduct.isWooHoo || sbgEnrichedProduct.isDeli ||
            (sbgEnrichedProduct.weightRequiredItem && homeViewModel?.hasZigbeeScaleEnabled() != true) ||
            sbgEnrichedProduct.isMtQuantity
        ) {
            !priceMayVary(sbgEnrichedProduct)
        } else {
            false
        }

    /**
     * Needs a weight-required item that is neither deli nor WooHoo, plus an enabled Zigbee scale;
     * a null home view model gives false. Lite mode is not checked here.
     */
    private fun shouldShowWeighNowButton(sbgEnrichedProduct: SbgEnrichedProduct) =
        sbgEnrichedProduct.weightRequiredItem &&
            !sbgEnrichedProduct.isDeli &&
            !sbgEnrichedProduct.isWooHoo &&
            (homeViewModel?.hasZigbeeScaleEnabled() ?: false)

    private fun shouldShowQuantityInBag(sbgEnrichedProduct: SbgEnrichedProduct) =
        sbgEnrichedProduct.isInBag

    /**
     * The coupon view is shown only when a most relevant coupon exists, and only then is it bound
     * with this fragment as its action listener.
     */
    private fun bindCouponData(enrichedProduct: EnrichedProduct? = digitalEnrichedProduct) {
        enrichedProduct?.let { product ->
            product.upc
            val couponView = requireView().findViewById<ProductCardCouponView>(R.id.sbg_product_coupon_view)
            couponView?.visibleIf(product.isMostRelevantCouponAvailable)
            if (product.isMostRelevantCouponAvailable) {
                couponView?.setData(product, this, false)
            }
        }
    }

    /**
     * Setting collapsed makes the callback fade the scrim and dismiss once the behavior reports
     * that state; the product details in the home view model are cleared right away.
     */
    fun collapseBottomSheet() {
        productBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        homeViewModel?.sbgProductDetails = null
    }

    /**
     * Replaces the controls with a success state: close button, stepper container and coupon are
     * hidden, and the in-bag count is refreshed from the product passed in.
     */
    internal fun handleAddToCart(sbgProduct: SbgEnrichedProduct) {
        requireView().findViewById<ImageButton>(R.id.sbg_product_close).gone()
        requireView().findViewById<ConstraintLayout>(R.id.sbg_product_stepper_container).gone()
        requireView().findViewById<ProductCardCouponView>(R.id.sbg_product_coupon_view)?.gone()
        requireView().findViewById<TextView>(R.id.item_quantity_in_bag).visible()
        requireView().findViewById<TextView>(R.id.item_quantity_in_bag).text =
            getString(
                R.string.sbg_quantity_of_product_in_bag,
                sbgProduct.productQuantityInBag
            )
        sbgProductWarningMessage?.run {
            visible()
            // First match wins: age-restricted, then unweighed produce with Toledo, with Zigbee,
            // or with no scale, then the generic text. An unweighed produce item in a store with
            // both scales gets the Toledo text.
            val txtMessage = if (sbgProduct.restrictedItem) {
                getString(R.string.sbg_age_restricted_added_to_bag_message)
            } else if (sbgProduct.isWeighRequiredButNotWeighedAndNotWooHooOrDeli && homeViewModel?.hasToledoScalesEnabled() == true) {
                getString(R.string.sbg_produce_with_new_scale_added_to_bag)
            } else if (sbgProduct.isWeighRequiredButNotWeighedAndNotWooHooOrDeli && homeViewModel?.hasZigbeeScaleEnabled() == true) {
                getString(R.string.sbg_product_added_to_bag_in_zigbee_store)
            } else if (sbgProduct.isWeighRequiredButNotWeighedAndNotWooHooOrDeli) {
                getString(R.string.sbg_produce_added_to_bag_message)
            } else {
                getString(R.string.sbg_added_to_bag_txt)
            }

            configureMessage(ValidationMessageState.SUCCESS)
            setMessageLabel(txtMessage)
            findViewById<TextView>(R.id.validation_text_link_form_field1)?.gone()
            // Announces the message through accessibility, since it appears without focus moving
            // to it.
            AccessibilityUtil.announcementNow(
                requireContext(),
                sbgProductWarningMessage,
                txtMessage
            )
        }

        // The sheet closes by itself after the delay.
        startTwoSecondToastHandler()
    }

    /**
     * Launched in lifecycleScope, so the pending collapse is cancelled if the fragment is
     * destroyed within the 2000 ms delay.
     */
    private fun startTwoSecondToastHandler() = lifecycleScope.launch {
        delay(SUCCESS_TOAST_DELAY)
        collapseBottomSheet()
    }

    override fun getAnalyticsFeatureName(): String = ""

    override fun getAnalyticsPageName(): String = ""

    /**
     * Stepper changes are not tracked; processAddToBag reads the quantity when the button is
     * pressed.
     */
    override fun onQuantityChange(quantity: Int, stepperAction: KdsStepper.StepperAction) = Unit

    /**
     * Read from the product view model on every call, so each check sees the current value.
     */
    private fun isESBGLightActive() = productViewModel.isSbgLiteActive

    /**
     * Drops the activity's scrim reference and clears the home view model's product details when
     * the view goes away.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        scrim = null
        homeViewModel?.sbgProductDetails = null
    }

    override fun onCouponExpandCollapse() = Unit

    /**
     * LOAD and COUPON_VIEW_DETAIL send analytics for the stored product at position 0, only when a
     * product was stored; other actions send nothing here.
     */
    override fun onCouponAnalyticsAction(action: ProductCouponAnalyticAction) {
        when (action) {
            ProductCouponAnalyticAction.LOAD -> {
                digitalEnrichedProduct?.let {
                    homeViewModel?.sendLoadCouponAnalytics(
                        CouponPage.SbgScannerProductCouponPage,
                        it,
                        position = 0
                    )
                }
            }
            ProductCouponAnalyticAction.COUPON_VIEW_DETAIL -> {
                digitalEnrichedProduct?.let {
                    homeViewModel?.sendViewCouponAnalytics(
                        CouponPage.SbgScannerProductCouponPage,
                        it,
                        position = 0
                    )
                }
            }
            else -> {
            }
        }

        // Called for every action after the when, with position 0, the in-store label and
        // PAGE_NAME.
        CouponAnalytics.buildCouponAnalyticWithoutSearch(
            0,
            "In Store Mode",
            PAGE_NAME
        )
    }
}
