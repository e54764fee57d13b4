/*
 * Binds one weekly ad entry of a list: title, price text, thumbnail, a sign-in button for guests,
 * an add-to-list counter, and an expandable carousel of qualifying products. Which list position
 * is expanded, and whether its products still need loading, lives in a shared WeeklyAdItemHandler
 * rather than in the holder. Tapping the qualifying-products button only rewrites that handler
 * state. Each bind then reads it and either starts loading, shows the carousel or collapses the
 * section. Loading asks the action listener for products, and its callback stores them with
 * loading switched off, so a later bind of that position shows them.
 */
package com.taltelin.mobile.circular.view.adapter.holder

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.taltelin.design.extensions.invisible
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.MyApplication
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.circular.model.ExpandedSectionInformation
import com.taltelin.mobile.circular.view.adapter.WeeklyAdRecyclerAdapter
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.components.carousel.ProductCarouselAdapter
import com.taltelin.mobile.components.carousel.ProductCarouselAdapterModel
import com.taltelin.mobile.components.recyclerview.ProductListIconView
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.productcatalog.productdetails.ui.ItemOffsetDecoration
import com.taltelin.mobile.ui.extensions.loadImageWithGlideApp
import com.taltelin.mobile.ui.util.ListenerUtils
import com.taltelin.mobile.weeklyads.entity.WeeklyAdItem

/**
 * Holds one weekly ad row; all view lookups happen once here, and bind updates them for whichever
 * item the row is reused for.
 */
class WeeklyAdItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val container: CardView = view.findViewById(R.id.weekly_ad_item_container)
    val itemName: TextView = view.findViewById(R.id.weekly_ad_item_title)
    private val descriptionView: TextView = view.findViewById(R.id.weekly_ad_item_description)
    val imageView: ImageView = view.findViewById(R.id.weekly_ad_item_thumbnail)
    private val addToListView: ProductListIconView = view.findViewById(R.id.weekly_ad_add_to_list)
    private val addToListDivider: View = view.findViewById(R.id.weekly_ad_header_divider)
    private val qualifyingProductsContainer: View =
        view.findViewById(R.id.weekly_ad_qualifying_products_container)
    private val viewQualifyingProductsButton: Button =
        view.findViewById(R.id.weekly_ad_item_vqp_button)
    private val qualifyingProductsRecyclerView: RecyclerView =
        view.findViewById(R.id.weekly_ad_qualifying_products_recycler)
    private val qualifyingProductsViewAllButton: TextView =
        view.findViewById(R.id.view_all_qualifying_products)
    private val qualifyingProductsProgressBar: ProgressBar =
        view.findViewById(R.id.weekly_ad_qualifying_products_processing)
    private val qualifyingProductsNotAvailableView: TextView =
        view.findViewById(R.id.weekly_ad_no_qualifying_products)
    private val weeklyAdSignInButton: Button =
        view.findViewById(R.id.weekly_ad_item_sign_in_button)
    private val unavailableForShipText: TextView =
        view.findViewById(R.id.weekly_ad_item_availability)
    /**
     * Per-holder list quantity: bind reseeds it from initialCount, and each add-to-list tap raises
     * it by one until the next bind.
     */
    private var weeklyAdListCount = 0

    init {
        // The cast requires the application context to be MyApplication, otherwise construction
        // throws ClassCastException.
        val application = itemView.context.applicationContext as MyApplication
        application.getAppComponent().productViewHolderComponent().inject(this)

        // Added once in init rather than in bind, because each addItemDecoration call stacks
        // another offset and would widen spacing on every rebind.
        qualifyingProductsRecyclerView.addItemDecoration(
            ItemOffsetDecoration(
                qualifyingProductsRecyclerView.context, R.dimen.kds_space_4
            )
        )
    }

    private fun setRecyclerAdapter(recyclerAdapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>) {
        // Skips reassigning the same instance, since setting an adapter again makes the
        // RecyclerView recycle and rebind all its current children.
        if (recyclerAdapter != qualifyingProductsRecyclerView.adapter) {
            qualifyingProductsRecyclerView.adapter = recyclerAdapter
        }
    }

    /**
     * Picks one of three states: loading wins whatever the adapter is, a null adapter means no
     * products are available, and any other adapter is shown as the carousel.
     */
    private fun showQualifying(
        recyclerAdapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>? = null,
        isLoading: Boolean = false
    ) {

        when {
            // The loading state only swaps the button for the spinner; it leaves the container and
            // the not-available text as they were.
            isLoading ->
                with(qualifyingProductsProgressBar) {
                    viewQualifyingProductsButton.invisible()
                    visible()
                    recyclerAdapter?.run {
                        setRecyclerAdapter(this)
                    }
                }

            recyclerAdapter == null ->
                with(qualifyingProductsNotAvailableView) {
                    viewQualifyingProductsButton.invisible()
                    qualifyingProductsProgressBar.gone()
                    visible()
                    // The container is hidden here while the not-available message is shown, so
                    // the message must sit outside that container in the layout.
                    qualifyingProductsContainer.gone()
                }

            else -> {
                setRecyclerAdapter(recyclerAdapter)
                qualifyingProductsProgressBar.gone()
                qualifyingProductsNotAvailableView.gone()
                // The button now collapses the section, so its label switches to the hide text.
                viewQualifyingProductsButton.setText(R.string.coupon_hide_qualifying_products)
                viewQualifyingProductsButton.visible()
                qualifyingProductsContainer.visible()
            }
        }
    }

    /**
     * Returns the section to its collapsed state; clearing the adapter lets the carousel drop its
     * product views while this row shows another item.
     */
    private fun hideQualifying() {
        with(qualifyingProductsRecyclerView) {
            adapter = null
        }
        with(viewQualifyingProductsButton) {
            setText(R.string.coupon_view_qualifying_products)
        }
        with(qualifyingProductsContainer) {
            gone()
        }
        with(qualifyingProductsProgressBar) {
            gone()
        }
        with(qualifyingProductsNotAvailableView) {
            gone()
        }
    }

    /**
     * Shows the spinner first, then asks the listener for products; the callback stores them under
     * this position with shouldLoadQualifyingProducts false, so the next bind goes to the carousel
     * branch instead of loading again.
     */
    private fun loadQualifying(
        weeklyAdItem: WeeklyAdItem,
        actionListener: WeeklyAdRecyclerAdapter.WeeklyAdItemActionListener,
        absolutePosition: Int,
        handler: WeeklyAdItemHandler
    ) {
        showQualifying(isLoading = true)
        with(actionListener) {
            onWeeklyAdItemShowQualifyingProductsClicked(
                absolutePosition,
                weeklyAdItem
            ) { qualifyingProducts ->
                handler.currentlyExpandedQualifyingProductsInfo =
                    ExpandedSectionInformation(
                        expandedAbsolutePosition = absolutePosition,
                        shouldLoadQualifyingProducts = false,
                        qualifyingCartProducts = qualifyingProducts
                    )
            }
        }
    }

    /**
     * Rebinds every view for the given item and reapplies the expanded-section state from the
     * handler; because rows are reused, every visibility is set explicitly on each call.
     */
    fun bind(
        userModalityManager: UserModalityManager,
        weeklyAdItem: WeeklyAdItem,
        absolutePosition: Int,
        listPosition: Int,
        section: Int,
        initialCount: Int,
        productCarouselListener: ProductCarouselAdapter.ProductCarouselActionListener<CartProduct>,
        actionListener: WeeklyAdRecyclerAdapter.WeeklyAdItemActionListener,
        viewQualifyingProductsEnabled: Boolean,
        cartEnabled: Boolean,
        isAuthenticated: Boolean,
        isShipSelected: Boolean,
        handler: WeeklyAdItemHandler
    ) {
        weeklyAdListCount = initialCount

        itemName.text = weeklyAdItem.title
        descriptionView.text = weeklyAdItem.priceString
        imageView.loadImageWithGlideApp(weeklyAdItem.thumbnailFile)

        container.setOnClickListener {
            actionListener.onWeeklyAdItemClicked(
                absolutePosition = absolutePosition,
                section = section,
                listPosition = listPosition,
                item = weeklyAdItem
            )
        }

        // The availability notice appears whenever shipping is the selected mode.
        unavailableForShipText.visibility = if (isShipSelected) View.VISIBLE else View.GONE

        // Shown only when the feature is on and the user is signed in; cartEnabled is not checked
        // here, only for the click handlers below.
        viewQualifyingProductsButton.visibility =
            if (viewQualifyingProductsEnabled && isAuthenticated) View.VISIBLE else View.GONE

        // Exactly opposite to authentication: guests see the sign-in button, signed-in users do
        // not.
        weeklyAdSignInButton.visibility = if (!isAuthenticated) View.VISIBLE else View.GONE
        ListenerUtils.setSafeOnClickListener(weeklyAdSignInButton) { actionListener.onSignInTapped(absolutePosition) }

        // Add to list is only offered to signed-in users when view qualifying products is disabled
        if (weeklyAdItem.canBeAddedToList && !viewQualifyingProductsEnabled && isAuthenticated) {
            addToListView.visible()
            addToListDivider.gone()
            // A zero count shows the plain add icon; any other count shows the number.
            if (weeklyAdListCount == 0) {
                addToListView.showAddToListIcon()
            } else {
                addToListView.showListQuantityIcon(weeklyAdListCount)
            }
            addToListView.setOnClickListener {
                // Pre-increment, so with initialCount 2 the first tap shows 3 and reports
                // itemCount 3 to the listener.
                addToListView.showListQuantityIcon(++weeklyAdListCount)
                actionListener.onWeeklyAdItemAddedToList(
                    position = absolutePosition,
                    section = section,
                    listPosition = listPosition,
                    item = weeklyAdItem,
                    itemCount = weeklyAdListCount
                )
            }
        } else {
            addToListView.gone()
        }

        if (viewQualifyingProductsEnabled && isAuthenticated && cartEnabled) {
            viewQualifyingProductsButton.setOnClickListener {
                // Toggles through the handler: tapping a row that is not expanded makes it the
                // single expanded position and replaces any other, and tapping the expanded row
                // clears the state to collapse it.
                if(handler.currentlyExpandedQualifyingProductsInfo?.expandedAbsolutePosition != absolutePosition) {
                    handler.currentlyExpandedQualifyingProductsInfo =
                        ExpandedSectionInformation(
                            expandedAbsolutePosition = absolutePosition,
                            shouldLoadQualifyingProducts = true
                        )
                } else {
                    handler.currentlyExpandedQualifyingProductsInfo = null
                }
            }

            qualifyingProductsViewAllButton.setOnClickListener {
                actionListener.onWeeklyAdItemClicked(
                    absolutePosition = absolutePosition,
                    section = section,
                    listPosition = listPosition,
                    item = weeklyAdItem
                )
            }
        }

        with(handler) {
            // Three outcomes: the expanded position with the feature and cart on either loads or
            // shows products, any other position collapses, and the expanded position with the
            // feature or cart off is left unchanged. With position 5 expanded and loading pending,
            // binding 5 loads and binding 7 hides.
            currentlyExpandedQualifyingProductsInfo?.run {
                if (viewQualifyingProductsEnabled && cartEnabled && absolutePosition == expandedAbsolutePosition) {

                    if (shouldLoadQualifyingProducts) {
                        loadQualifying(weeklyAdItem, actionListener, absolutePosition, handler)
                    } else {
                        // Records which ad the carousel belongs to, so code holding the handler
                        // can tell whose products a carousel action came from.
                        handler.weeklyAdItemForProductCarouselScope = weeklyAdItem
                        showQualifying(
                            recyclerAdapter = createProductCarouselAdapter(
                                userModalityManager = userModalityManager,
                                productCarouselListener = productCarouselListener,
                                items = qualifyingCartProducts
                            )
                        )
                    }
                } else if (absolutePosition != expandedAbsolutePosition) {
                    hideQualifying()
                }
            } ?: run {
                hideQualifying()
            }
        }
    }

    private fun createProductCarouselAdapter(
        userModalityManager: UserModalityManager,
        productCarouselListener: ProductCarouselAdapter.ProductCarouselActionListener<CartProduct>,
        items: List<CartProduct>
    ): ProductCarouselAdapter<CartProduct> {
        // Falls back to the default modality when no active modality is set, so the carousel
        // always gets a non-null type.
        val modalityType =
            userModalityManager.getActiveModality()?.modalityType ?: ModalityType.getDefaultModalityType()
        val carouselAdapterModel = ProductCarouselAdapterModel(
            products = items,
            modalityType = modalityType
        )
        return ProductCarouselAdapter(carouselAdapterModel, productCarouselListener)
    }

    /**
     * Shared state for expanded qualifying products and analytics information.
     */
    interface WeeklyAdItemHandler {
        /**
         * Implemented by the owner of the list so that all holders share one expanded position and
         * its loaded products.
         */
        var weeklyAdItemForProductCarouselScope: WeeklyAdItem?
        var currentlyExpandedQualifyingProductsInfo: ExpandedSectionInformation?
        val analyticsPageName: AnalyticsPageName
    }
}
