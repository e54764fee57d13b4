/*
 * Shows one weekly ad item in a bottom sheet and lets a signed-in user change how many of it are
 * on their shopping list. Callers build it through the companion invoke, which packs the item and
 * an optional modality into the arguments. onCreate reads those arguments and asks the item view
 * model to look up the list entry; the resulting LiveData state fills the views once the entry is
 * found. Each onResume sets the sign-in button and the stepper from the current authentication
 * state and wires the click and stepper listeners. Stepper changes go to the circular view model,
 * and only increments also send an add-to-list analytics scenario.
 */
package com.taltelin.mobile.circular.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.taltelin.design.components.KdsStepper
import com.taltelin.mobile.R
import com.taltelin.mobile.analytics.events.circular.WeeklyAdAnalytics
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.AddToListInput
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductRecipe
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListFilter
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListPostOrder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListSearch
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListWeeklyAd
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignInStartComponent
import com.taltelin.mobile.circular.model.ShoppingListWeeklyAdItem
import com.taltelin.mobile.circular.model.ShoppingListWeeklyAdItemState
import com.taltelin.mobile.circular.service.WeeklyAdShipUtil
import com.taltelin.mobile.circular.vm.WeeklyAdCircularsViewModel
import com.taltelin.mobile.circular.vm.WeeklyAdItemViewModel
import com.taltelin.mobile.fragments.common.AbstractBottomSheetDialogFragment
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.ui.extensions.loadImage
import com.taltelin.mobile.ui.extensions.visibleIf
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import com.taltelin.mobile.util.time.DateTimeUtil
import com.taltelin.mobile.weeklyads.entity.WeeklyAdItem
import com.taltelin.mobile.weeklyads.ui.controller.WeeklyAdSignInDelegateActivity
import javax.inject.Inject

/**
 * Bottom sheet holding one weekly ad item; all collaborators are field-injected, so they must be
 * in place before onCreate touches the lazy view models.
 */
internal class WeeklyAdItemDetailsBottomSheetFragment : AbstractBottomSheetDialogFragment() {

    @Inject
    internal lateinit var viewModelProvider: ViewModelProvider.Factory

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    internal lateinit var modalityManager: UserModalityManager

    @Inject
    internal lateinit var taltelinUserManagerComponent: TaltelinUserManagerComponent

    @Inject
    lateinit var weeklyAdShipUtil: WeeklyAdShipUtil

    /**
     * Taken from the modality argument, or from the user's active modality when that argument is
     * absent or null.
     */
    private var modality: Modality? = null

    /**
     * Scoped to this fragment through the injected factory; the first access happens in onCreate,
     * where its LiveData is observed.
     */
    private val itemViewModel: WeeklyAdItemViewModel by lazy {
        ViewModelProviders.of(this, viewModelProvider).get(
            WeeklyAdItemViewModel::class.java
        )
    }

    /**
     * Also scoped to this fragment through the same factory, but created only on the first stepper
     * change.
     */
    private val circularViewModel: WeeklyAdCircularsViewModel by lazy {
        ViewModelProviders.of(this, viewModelProvider).get(
            WeeklyAdCircularsViewModel::class.java
        )
    }

    /**
     * Assigned only when the arguments carry an item. The date range in showWeeklyAdItem, the
     * stepper listener and the analytics scenario all read it, so the item argument is a
     * precondition for those paths.
     */
    private lateinit var weeklyAdItem: WeeklyAdItem

    override fun getAnalyticsPageName(): String? { return "app:weeklyads:weeklyad-printview"
    }

    override fun getAnalyticsFeatureName(): String? { return "Weekly Ad"
    }

    override fun getTheme(): Int { return R.style.BottomSheetDialogTheme
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer is registered before initFromBundle starts the lookup, and it is tied to
        // the fragment's lifecycle, so updates stop once the fragment is destroyed.
        itemViewModel.shoppingListWeeklyAdItemLiveData.observe(
            this,
            Observer<ShoppingListWeeklyAdItemState> { handleState(it) }
        )

        initFromBundle()
    }

    /**
     * Does nothing when there are no arguments. When the item argument is missing, no lookup runs
     * and weeklyAdItem stays unassigned.
     */
    private fun initFromBundle() {
        arguments?.let {
            modality = it.getParcelable(EXTRA_MODALITY) ?: modalityManager.getActiveModality()
            val weeklyAdItem: WeeklyAdItem? = it.getParcelable(EXTRA_WEEKLY_AD_ITEM)
            weeklyAdItem?.let { weeklyAdItem ->
                this.weeklyAdItem = weeklyAdItem
                // The authentication flag is read once, when the lookup starts; signing in later
                // does not repeat the lookup from here.
                itemViewModel.getShoppingListWeeklyAdItem(
                    weeklyAdItem,
                    taltelinUserManagerComponent.isAuthenticated()
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.weekly_ad_item_detail_bottomsheet_fragment, container, false)
    }

    /**
     * Runs on every resume, so after returning from the sign-in activity the button and stepper
     * visibility reflect the new authentication state.
     */
    override fun onResume() {
        super.onResume()
        setupActionScope()
    }

    /**
     * Only the found state changes the screen. Loading and every other state leave the views as
     * they are.
     */
    private fun handleState(it: ShoppingListWeeklyAdItemState) {
        when (it) {
            ShoppingListWeeklyAdItemState.ShoppingListWeeklyAdItemLoading -> { }
            is ShoppingListWeeklyAdItemState.ShoppingListWeeklyAdItemFound -> showWeeklyAdItem(it.shoppingListWeeklyAdItem)
            else -> { }
        }
    }

    /**
     * Fills the sheet from the found entry. The stepper starts at the entry's shopping list count,
     * and the availability text is replaced only when ship is selected, so otherwise the layout's
     * own text stays.
     */
    private fun showWeeklyAdItem(shoppingListWeeklyAdItem: ShoppingListWeeklyAdItem) {
        requireView().findViewById<AppCompatImageView>(
            R.id.weekly_ad_item_thumbnail
        )?.loadImage(
            shoppingListWeeklyAdItem.weeklyAdItem.imageFile
        )
        requireView().findViewById<AppCompatTextView>(R.id.weekly_ad_item_price)?.text =
            shoppingListWeeklyAdItem.weeklyAdItem.priceString
        requireView().findViewById<AppCompatTextView>(R.id.weekly_ad_item_title)?.text =
            shoppingListWeeklyAdItem.weeklyAdItem.title
        // The description view is hidden when the description is null or empty, and shown
        // otherwise.
        requireView().findViewById<AppCompatTextView>(R.id.weekly_ad_item_description)?.visibleIf(
            !shoppingListWeeklyAdItem.weeklyAdItem.description.isNullOrEmpty()
        )
        requireView().findViewById<AppCompatTextView>(R.id.weekly_ad_item_description)?.text =
            shoppingListWeeklyAdItem.weeklyAdItem.description
        // The date range comes from the item in the arguments, not from the item inside the found
        // state.
        requireView().findViewById<AppCompatTextView>(R.id.weekly_ad_item_date_range)?.text =
            DateTimeUtil.formatDateRange(
                weeklyAdItem.startDate,
                weeklyAdItem.endDate
            )

        requireView().findViewById<KdsStepper>(R.id.add_to_list_stepper)?.setQuantity(shoppingListWeeklyAdItem.shoppingListCount)
        requireView().findViewById<KdsStepper>(R.id.add_to_list_stepper)?.quantityText = (
            getString(R.string.common_quantity_in_list)
        )

        if (weeklyAdShipUtil.isShipSelected()) {
            requireView().findViewById<AppCompatTextView>(R.id.weekly_ad_item_availability)?.setText(
                R.string.offer_unavailable_ship
            )
        }
    }

    /**
     * The sign-in button and the stepper are mutually exclusive. For example, a signed-out user
     * sees only the button, and after signing in sees only the stepper.
     */
    private fun setupActionScope() {
        requireView().findViewById<AppCompatButton>(
            R.id.weekly_ad_item_sign_in_button
        )?.visibleIf(!taltelinUserManagerComponent.isAuthenticated())

        requireView().findViewById<KdsStepper>(
            R.id.add_to_list_stepper
        )?.visibleIf(taltelinUserManagerComponent.isAuthenticated())
        requireView().findViewById<KdsStepper>(
            R.id.add_to_list_stepper
        )?.registerListener(listStepperListener)

        requireView()
            .findViewById<ImageButton>(R.id.close_button)
            ?.setOnClickListener {
                // The sheet is found by its tag rather than closed directly. If it was shown under
                // any other tag, the lookup returns null and the click does nothing.
                fragmentManager?.findFragmentByTag(WEEKLY_AD_ITEM_DETAILS_BOTTOMSHEET)
                    ?.let { frag ->
                        if (frag is WeeklyAdItemDetailsBottomSheetFragment) {
                            frag.dismiss()
                        }
                    }
            }

        requireView()
            .findViewById<AppCompatButton>(R.id.weekly_ad_item_sign_in_button)
            ?.setOnClickListener {
                navigateToSignIn()
            }
    }

    /**
     * Opens the sign-in flow, tagged with the weekly ad component and the print view page as its
     * starting point.
     */
    private fun navigateToSignIn() {
        startActivity(
            WeeklyAdSignInDelegateActivity.buildIntent(
                requireActivity(),
                SignInStartComponent.WeeklyAd,
                AnalyticsPageName.WeeklyAd.WeeklyAdPrintView
            )
        )
    }

    /**
     * Any action other than INCREMENT is treated as a decrement. The quantity passed on is the
     * stepper's new value, for example 3 after stepping up from 2.
     */
    private val listStepperListener = object : KdsStepper.Listener {
        override fun onQuantityChange(quantity: Int, stepperAction: KdsStepper.StepperAction) {
            if (stepperAction == KdsStepper.StepperAction.INCREMENT) {
                circularViewModel.onWeeklyAdItemAction(
                    -1,
                    weeklyAdItem,
                    ItemAction.LIST_INCREMENT,
                    quantity,
                    AnalyticsPageName.WeeklyAd.WeeklyAdPrintView
                )
                // Analytics are logged for increments only; decrements update the list without
                // sending a scenario.
                logAddToListScenario()
            } else {
                circularViewModel.onWeeklyAdItemAction(
                    -1,
                    weeklyAdItem,
                    ItemAction.LIST_DECREMENT,
                    quantity,
                    AnalyticsPageName.WeeklyAd.WeeklyAdPrintView
                )
            }
        }
    }

    /**
     * Sends a single-product add-to-list scenario for this item. It is marked as not coming from
     * search, filter, post-order or a recipe, and as coming from the weekly ad print view.
     */
    private fun logAddToListScenario() {
        analyticsManager.sendScenarioAnalytics(
            AddToListScenario(
                AddToListEvent.AddToList,
                AddToListComponentName.WeeklyAdDetails,
                AnalyticsPageName.WeeklyAd.WeeklyAdPrintView,
                listOf(
                    ProductValueBuilder.AddToListProduct(
                        weeklyAdItem.title.orEmpty(),
                        AddToListInput.WeeklyAd(
                            listOf(weeklyAdItem.categoryId.toInt()),
                            listOf(weeklyAdItem.categoryName)
                        ),
                        ProductRecipe.IsNotRecipe,
                        null,
                        null
                    )
                ),
                AddToListSearch.IsNotFromSearch,
                AddToListFilter.IsNotFromFilter,
                AddToListPostOrder.IsNotFromPostOrder,
                AddToListWeeklyAd.IsFromWeeklyAd(
                    weeklyAdItem.circularId.toString(),
                    weeklyAdItem.circularItemId.toString(),
                    AnalyticsObject.WeeklyAdView.PrintView
                ),
                emptyList(),
                null
            )
        )
    }

    companion object {
        /**
         * Lets callers write WeeklyAdItemDetailsBottomSheetFragment(modality, item, analytics).
         * All three values go into the arguments bundle, and a null modality or analytics value is
         * stored as null.
         */
        operator fun invoke(
            modality: Modality?,
            weeklyAdItem: WeeklyAdItem,
            weeklyAdAnalytics: WeeklyAdAnalytics?
        ): WeeklyAdItemDetailsBottomSheetFragment {
            return WeeklyAdItemDetailsBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_MODALITY, modality)
                    putParcelable(EXTRA_WEEKLY_AD_ITEM, weeklyAdItem)
                    putParcelable(EXTRA_WEEKLY_AD_ANALYTICS, weeklyAdAnalytics)
                }
            }
        }

        /**
         * These bundle keys are shared by invoke, which writes them, and initFromBundle, which
         * reads them.
         */
        private const val EXTRA_MODALITY = "modality"
        private const val EXTRA_WEEKLY_AD_ITEM = "weeklyAdItem"
        private const val EXTRA_WEEKLY_AD_ANALYTICS = "WeeklyAdAnalytics"

        /**
         * Callers should show the sheet under this tag, because the close button finds the sheet
         * by it.
         */
        const val WEEKLY_AD_ITEM_DETAILS_BOTTOMSHEET = "WeeklyAdItemDetailsBottomSheetFragment"
    }
}
