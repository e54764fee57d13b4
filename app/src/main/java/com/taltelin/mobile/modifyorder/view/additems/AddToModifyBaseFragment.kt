/*
 * Runs the add-items screen of an order modification, leaving the item source, analytics names and
 * empty-state view to subclasses. onCreate starts the first load through retrieveItems. Each
 * onResume attaches observers to the subclass's dataSource and to the view model's event stream,
 * and onPause removes them again. A Success state is converted by the view model and shown in a
 * RecyclerView, and a Failure reveals the retry layout. Quantity changes go through the
 * activity-scoped view model, which then checks for unsaved changes, and a date-of-birth event
 * opens a dialog that writes its result back before proceeding.
 */
package com.taltelin.mobile.modifyorder.view.additems

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.annotation.VisibleForTesting
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductComponent
import com.taltelin.mobile.cart.repository.toCartItem
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.components.extensions.toLocalDate
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modifyorder.datamodel.ModifyOrderEvent
import com.taltelin.mobile.modifyorder.datamodel.state.ModifyAddItemsNetworkState
import com.taltelin.mobile.modifyorder.domain.ModifyOrderScenarios
import com.taltelin.mobile.modifyorder.view.ModifyDateOfBirthCaptureFragment
import com.taltelin.mobile.modifyorder.viewmodels.ModifyOrderViewModel
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragmentActivity
import com.taltelin.mobile.util.log.Log
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Shared base functionality for fragments with the purpose of modify flows add items functionality
 */
@Suppress("TooManyFunctions", "FunctionOnlyReturningConstant")
public abstract class AddToModifyBaseFragment :
    AbstractFragment(),
    ModifyDateOfBirthCaptureFragment.ModifyDateOfBirthCaptureInterface {
    /**
     * Must be injected before viewModel is first read, because the delegate below uses it to build
     * the view model.
     */
    @Inject
    internal lateinit var vmFactory: ViewModelProvider.Factory
    /**
     * Scoped to the activity, so every fragment of the flow shares one view model, with the same
     * modality, basket and order.
     */
    protected val viewModel: ModifyOrderViewModel by activityViewModels { vmFactory }
    /**
     * Created on the first non-empty Success and reused afterwards; isInitialized guards the check
     * in handleItems.
     */
    private lateinit var adapter: AddToModifyAdapter
    @Inject
    public lateinit var analytics: ModifyOrderScenarios

    /**
     * Called from onCreate and from the retry button; the returned Job is not awaited here.
     */
    public abstract fun retrieveItems(): Job
    public abstract val dataSource: LiveData<ModifyAddItemsNetworkState>
    public abstract val addToCartComponentName: AddToCartComponentName
    public abstract val categoryName: String
    public abstract val componentName: ComponentName
    /**
     * The index is the adapter position passed to showItemDetails.
     */
    public abstract fun getViewProductComponent(index: Int): ViewProductComponent
    /**
     * Called when a Success state carries a null or empty list; the adapter is left untouched.
     */
    public abstract fun showEmptyState()

    /**
     * Runs on every onResume, and onPause removes both observers, so they never stack up.
     * Re-observing delivers the latest state again, which is why handleItems reuses the adapter.
     */
    @Suppress("LongMethod")
    public fun setupObservers() {
        dataSource.observe(
            viewLifecycleOwner,
            Observer {
                val state = it ?: return@Observer
                // States other than Success and Failure change nothing on screen.
                when (state) {
                    is ModifyAddItemsNetworkState.Success -> handleItems(state.items)
                    is ModifyAddItemsNetworkState.Failure -> showNetworkError()
                    else -> Unit
                }
            }
        )
        viewModel.eventStream.observe(
            viewLifecycleOwner,
            Observer {
                when (it) {
                    ModifyOrderEvent.DOBDialog -> {
                        promptForDOBDialog()
                    }
                    else -> Unit
                }
                // Runs after every delivery, whatever the event type.
                viewModel.clearEvent()
            }
        )
    }

    override fun getLayoutId(): Int = R.layout.fragment_modify_add_items

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The list loads once per fragment instance; later reloads happen only through the retry
        // button.
        retrieveItems()
    }

    override fun onResume() {
        super.onResume()
        analytics.addItemsToOrderScreenLoad()
        setupObservers()
        // Cart contents are fetched again on each resume, including the return from the product
        // detail screen.
        viewModel.fetchCartItems()
    }

    override fun onPause() {
        super.onPause()
        dataSource.removeObservers(viewLifecycleOwner)
        viewModel.eventStream.removeObservers(viewLifecycleOwner)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val retryButton = requireView().findViewById<Button>(R.id.btnModifyFailedRefresh)
        // The progress bar shows again while reloading; the error layout stays until a Success
        // hides it in handleItems.
        retryButton.setOnClickListener {
            analytics.refreshOnError(componentName)
            val progressBar = requireView().findViewById<ProgressBar>(R.id.modifyAddItemsProgressBar)
            progressBar.visibility = View.VISIBLE
            retrieveItems()
        }
    }

    private fun handleItems(items: List<CartProduct>?) {
        if (items.isNullOrEmpty()) {
            showEmptyState()
        } else {
            // Conversion runs in the view's lifecycle scope, so destroying the view cancels it.
            viewLifecycleOwner.lifecycleScope.launch {
                val convertedItems = viewModel.convertItems(items)
                val recycler = requireView().findViewById<RecyclerView>(R.id.modifyAddItemsRecyclerView)
                // The adapter already on this view's list only takes the new items, so a
                // redelivered state keeps the scroll position.
                if (::adapter.isInitialized && recycler?.adapter === adapter) {
                    adapter.setItems(convertedItems)
                } else {
                    adapter = AddToModifyAdapter(
                        taltelinContext,
                        convertedItems,
                        viewModel.modality.modalityType,
                        ::onItemActionPressed,
                        ::showItemDetails
                    )
                }
                // If the activity is gone by now, the list and views are not updated.
                activity?.runOnUiThread {
                    requireView().findViewById<ProgressBar>(R.id.modifyAddItemsProgressBar)?.isGone = true
                    requireView().findViewById<View>(R.id.failedToLoadLayout)?.isGone = true
                    requireView().findViewById<ConstraintLayout>(R.id.modifyOrderAddItemsEmptyState)?.isGone = true
                    // The adapter is set only when it differs, so a reused adapter does not reset
                    // the list.
                    if (recycler?.adapter !== adapter) recycler?.adapter = adapter
                    // Both the reused and the new adapter fully redraw here.
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    @VisibleForTesting
    public fun onItemActionPressed(
        items: List<CartProduct>,
        position: Int,
        itemAction: ItemAction?,
        cartQty: Int,
        modalityType: ModalityType
    ) {
        // Uses the fragment's lifecycle scope, not the view's, so the change goes on across a view
        // rebuild until the fragment is destroyed.
        lifecycleScope.launch {
            // A null action does nothing.
            if (itemAction != null) {
                // Snapshot of the list as cart items taken before the change, for the dirty check.
                val originalCartItems = items.map { it.toCartItem(modalityType) }
                // items[position] must be a valid index; for example, position 2 in a 3-item list
                // changes the third product.
                val itemChangeJob = viewModel.onItemQuantityChange(
                    item = items[position],
                    cartQty = cartQty,
                    itemAction = itemAction,
                    position = position,
                    componentName = addToCartComponentName,
                    pageName = AnalyticsPageName.ModifyOrder.AddItemsToOrder
                )
                // Waits for the quantity change to finish, so checkIfDirty compares against the
                // updated cart and not a half-done one.
                itemChangeJob.join()
                viewModel.checkIfDirty(originalCartItems)
            }
        }
    }

    /**
     * The list, if already shown, is left in place under the error layout.
     */
    private fun showNetworkError() {
        requireView().findViewById<ProgressBar>(
            R.id.modifyAddItemsProgressBar
        ).visibility = View.GONE
        requireView().findViewById<View>(R.id.failedToLoadLayout).visibility = View.VISIBLE
    }

    @VisibleForTesting
    public fun showItemDetails(item: EnrichedProduct, position: Int) {
        // Without an activity only a warning is logged, and no analytics event or navigation
        // happens.
        activity?.let {
            val intent =
                ProductDetailFragmentActivity.buildIntentForModifyOrderFlow(
                    it,
                    upc = item.upc,
                    modality = viewModel.modality,
                    productAnalytic =
                    analytics.getProductAnalytic(
                        adapterPos = position,
                        basketId = viewModel.basketId,
                        orderNo = viewModel.orderId,
                        selectedCategory = categoryName
                    ),
                    fulfillmentType = viewModel.fulfillmentType
                )
            // The view event uses the same category and position that were passed into the product
            // analytic above.
            analytics.viewProduct(
                product = item,
                category = categoryName,
                component = getViewProductComponent(index = position)
            )
            startActivityForResult(intent, 2)
            // Applied right after starting the detail activity, so it replaces that launch's
            // default transition.
            it.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
        }
            ?: Log.w(tag, "launchPDP called before Activity has been initialized")
    }

    private fun promptForDOBDialog() {
        activity?.let { activity ->
            val dialog = ModifyDateOfBirthCaptureFragment.build()
            // Registers this fragment so that it receives onDateOfBirthCaptured.
            dialog.attachInterface(this)
            dialog
                .showDialogInActivity(activity)
        }
    }

    override fun onDateOfBirthCaptured(date: Date) {
        // The date must be stored before proceed() so the view model can use it when continuing.
        viewModel.dateOfBirth = date.toLocalDate()
        viewModel.proceed()
    }
}
