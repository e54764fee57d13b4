/*
 * Shows a horizontal carousel of up to fifteen item-cache products whose source is Usuals and
 * whose UPC is not among the user's synced regular items, and lets the user add them as regulars.
 * Each emission of the synced regulars LiveData rebuilds weeklyItems and addedUpcs and restarts a
 * CursorLoader. The loader callbacks turn the cursor into CartProducts, hand them to the adapter
 * and show or hide the card. A ContentObserver on the items URI restarts the same loader when the
 * cache changes; it is registered in onResume and removed in onPause. Adding a product puts its
 * UPC into addedUpcs and drops it from the shown list at once.
 */
package com.taltelin.mobile.regulars

import android.database.ContentObserver
import android.database.Cursor
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.ItemSource
import com.taltelin.mobile.components.carousel.ProductCarouselAdapter
import com.taltelin.mobile.components.carousel.ProductCarouselAdapterModel
import com.taltelin.mobile.components.carousel.ProductCarouselViewHolder
import com.taltelin.mobile.espot.Espot
import com.taltelin.mobile.itemcache.domain.Item
import com.taltelin.mobile.itemcache.sql.ItemCursorReader
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.productcatalog.productdetails.ui.ItemOffsetDecoration
import com.taltelin.mobile.regulars.data.model.RegularsItem
import com.taltelin.mobile.regulars.data.model.RepurchaseRegularItem
import com.taltelin.mobile.regulars.repository.RepurchaseRegularsRepository
import com.taltelin.mobile.regulars.viewmodel.RepurchaseRegularsViewModel
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListItemEditor2Factory
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepository
import com.taltelin.mobile.ui.BaseFragment
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import com.taltelin.mobile.util.app.StoreUtil

import java.util.Locale
import java.util.concurrent.Executor

import javax.inject.Inject

/**
 * Acts as its own carousel listener, but only onItemAction does any work; the Espot and
 * max-quantity callbacks are empty.
 */
class RegularsSuggestionsCardFragment : BaseFragment(R.layout.repurchase_regulars_suggestion_card_fragment),
    ProductCarouselAdapter.ProductCarouselActionListener<CartProduct> {

    /**
     * Read lazily by the activityViewModels delegate, so it must be injected before viewModel is
     * first read, which happens in onItemAction.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var taltelinUserManagerComponent: TaltelinUserManagerComponent

    @Inject
    lateinit var storeUtil: StoreUtil

    @Inject
    lateinit var userModalityManager: UserModalityManager

    @Inject
    lateinit var shoppingListRepository: ShoppingListRepository

    @Inject
    lateinit var repurchaseRegularsRepository: RepurchaseRegularsRepository

    @Inject
    lateinit var shoppingListItemEditor2Factory: ShoppingListItemEditor2Factory

    @Inject
    lateinit var executor: Executor

    /**
     * Set when the removed product was the last in the list; the next loadFavoritesListItems
     * scrolls to the new last item and clears it.
     */
    private var isLastItemInSuggestion: Boolean = false

    // modality for the Loader
    private lateinit var modality: Modality

    /**
     * UPCs bound into the loader's NOT IN filter; replaced by the synced regulars' UPCs on each
     * LiveData emission and grown by one on each onItemAction.
     */
    private var addedUpcs: MutableSet<String> = mutableSetOf()

    /**
     * Adapter for the suggestions carousel
     */
    lateinit var productCarouselAdapter: ProductCarouselAdapter<CartProduct>

    /**
     * Products currently shown; the adapter is given a toList snapshot, so the clear and removeAt
     * calls here act on this list only.
     */
    private val favoriteItems: MutableList<CartProduct> = mutableListOf()


    /**
     * View model for this fragment
     */
    private val viewModel: RepurchaseRegularsViewModel by activityViewModels {
        // Scoped to the hosting activity, so other fragments of that activity that ask the same
        // factory share this instance.
        viewModelFactory
    }

    override fun onProductClick(position: Int, product: CartProduct, isAddIcon: Boolean) {
        super.onProductClick(position, product, isAddIcon)
    }

    /**
     * Synced regular items, rebuilt on every emission; only their UPCs are read.
     */
    private val weeklyItems: MutableList<RegularsItem> = mutableListOf()

    /**
     * Takes component1 of each RegularsItem as its UPC, in weeklyItems order and keeping
     * duplicates; the caller folds them into a HashSet.
     */
    private fun getUpcs(): List<String> {
        val upcs: MutableList<String> = mutableListOf()
        weeklyItems.forEach {
            val (upc) = it
            upcs.add(upc)
        }
        return upcs
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // modality stays unset when there is no active modality; onCreateLoader reads it, so no
        // load is started before it is set.
        userModalityManager.activeModality?.let { modality = it }

        // Observed with the fragment as owner, so emissions arrive only while it is at least
        // started, after onViewCreated, which lets renderFavoritesPresentState call requireView.
        repurchaseRegularsRepository.getSyncedRegularItems().observe(
            this,
            object : Observer<List<RepurchaseRegularItem>> {
                override fun onChanged(weeklyCollectionItems: List<RepurchaseRegularItem>) {
                    weeklyItems.clear()
                    weeklyCollectionItems.forEach {
                        // component1 of RepurchaseRegularItem is taken as its RegularsItem.
                        val (regularsItem) = it
                        weeklyItems.add(regularsItem)
                    }
                    // Replaces rather than merges: the set now holds exactly the synced UPCs, so a
                    // UPC added through onItemAction stays only if the synced list has it.
                    addedUpcs = HashSet(getUpcs())
                    // Example: regulars with UPCs A and B make the restarted query skip A and B.
                    restartFavoritesLoader()
                }
            }
        )

    }

    /**
     * Sets up the suggestions carousel list
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Must run before the adapter is attached below, since it is what creates
        // productCarouselAdapter.
        setAdapterForRedesignSuggestions()
        requireView().findViewById<RecyclerView>(R.id.favourite_card_list).apply {
            adapter = productCarouselAdapter
        }

        // The carousel does not take part in a parent's nested scrolling.
        ViewCompat.setNestedScrollingEnabled(requireView().findViewById(R.id.favourite_card_list), false)

    }

    /**
     * Configures the horizontal carousel list and creates its adapter
     */
    private fun setAdapterForRedesignSuggestions() {
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        val leftMargin = resources.getDimension(R.dimen.kds_space_4)
        val topMargin = resources.getDimension(R.dimen.kds_space_8)
        val bottomMargin = resources.getDimension(R.dimen.kds_space_8)
        // getDimension returns pixels as a float, truncated by toInt; the left margin uses the
        // space-4 dimension, top and bottom the space-8 one, and the right margin is zero.
        params.setMargins(leftMargin.toInt(), topMargin.toInt(), 0, bottomMargin.toInt())
        context?.let {
            requireView().findViewById<RecyclerView>(R.id.favourite_card_list).addItemDecoration(
                ItemOffsetDecoration(it, R.dimen.kds_space_4)
            )
        }
        val regularSuggestionFourLanesView: ViewGroup = requireView().findViewById(R.id.favourite_card_list)
        regularSuggestionFourLanesView.layoutParams = params
        requireView().findViewById<RecyclerView>(R.id.favourite_card_list).layoutManager = layoutManager
        // Falls back to the default type when no modality is active, whereas the loader then never
        // runs and the card stays hidden.
        val modalityType: ModalityType = userModalityManager.activeModality?.modalityType
            ?: ModalityType.getDefaultModalityType()

        // Starts with no products; they arrive later through setItems in the loader callbacks.
        val model = ProductCarouselAdapterModel<CartProduct>(
            products = listOf(),
            modalityType = modalityType,
            itemActionScope = ProductCarouselViewHolder.ItemActionScope.WITH_REGULARS,
            showFeaturedTag = false,
            showFeaturedTagBasedOnPlacementDetails = false,
            displayEmptyStateMessage = false,
            forceShowOrHideShoppingListIcon = null).also {
            productCarouselAdapter = ProductCarouselAdapter(it, this)
        }
    }

    /**
     * The cache observer is live only between onResume and onPause, so cache changes while paused
     * cause no reload here.
     */
    override fun onResume() {
        super.onResume()
        registerContentObservers()
    }

    override fun onPause() {
        super.onPause()
        unregisterContentObservers()
    }


    private fun restartFavoritesLoader() {
        // Both checks are needed: onCreateLoader reads the lateinit modality, which would throw if
        // it were never set.
        if (taltelinUserManagerComponent.isAuthenticated && ::modality.isInitialized) {
            // Loader id 0 is scoped to this fragment's LoaderManager.
            LoaderManager.getInstance(this)
                .restartLoader(0, null, callbacks)
        } else {
            // Signed-out users, or users without a modality, get no query; the card is simply hidden.
            renderFavoritesPresentState(false)
        }
    }

    /**
     * This will unregister the content observers for this fragment
     */
    private fun unregisterContentObservers() {
        context?.contentResolver?.unregisterContentObserver(favoriteItemObserver)
    }

    /**
     * This is the observer on the item cache
     */
    private val favoriteItemObserver: ContentObserver = object : ContentObserver(Handler()) {
        // Handler() binds to the looper of the thread that builds the fragment, normally the main
        // thread, so onChange runs there and may touch views.
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)

            // Only reload while attached to an activity
            if (activity != null) {
                restartFavoritesLoader()
            }
        }
    }

    /**
     * This will register the content observers for this fragment
     */
    private fun registerContentObservers() {
        // notifyForDescendants true makes changes to child URIs of the items URI trigger a reload
        // as well.
        context?.contentResolver?.registerContentObserver(
            Item.buildUriForItems(),
            true,
            favoriteItemObserver
        )
        context?.contentResolver?.registerContentObserver(
            Item.buildUriForItems(),
            false,
            favoriteItemObserver
        )
    }

    /**
     * Created once with the fragment, so each restartLoader call for id 0 reuses these callbacks
     * with the current modality and addedUpcs.
     */
    private val callbacks: LoaderManager.LoaderCallbacks<Cursor> = object : LoaderManager.LoaderCallbacks<Cursor> {
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
            val onlyAvailableInStore = storeUtil.filterAvailableInStore()
            val fulfillmentTypesToFilter = storeUtil.fulfillmentTypesToFilter
            // Query scoped to the active modality's division and store plus the store's
            // availability and fulfillment filters.
            val uri =
                Item.buildUriForItemsUi(
                    modality.divisionNumber,
                    modality.storeNumber,
                    onlyAvailableInStore,
                    fulfillmentTypesToFilter
                )
            // UPCs are bound as arguments; an empty set still needs one value for the list
            val upcArgs: List<String> = if (addedUpcs.isEmpty()) listOf("") else addedUpcs.toList()
            // Example: addedUpcs {A, B} gives "NOT IN (?,?)" with args [upper-cased Usuals source,
            // A, B]; upper() on the column makes itemSource match regardless of its stored case.
            val selection =
                "upper(itemSource) = ? AND itemUPC NOT IN (" + upcArgs.joinToString(",") { "?" } + ")"
            val selectionArgs =
                (listOf(ItemSource.Usuals.toString().toUpperCase(Locale.getDefault())) + upcArgs).toTypedArray()

            // Rows come ordered by itemCache._id, so the cap below keeps the first fifteen in that
            // order.
            return CursorLoader(
                requireContext(),
                uri,
                null,
                selection,
                selectionArgs,
                "itemCache._id"
            )
        }

        // loadFavoritesListItems already sets visibility from the cursor count; this call sets it
        // again from the final list size.
        override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor) {
            loadFavoritesListItems(data)
            renderFavoritesPresentState(isFavoritePresent())
        }

        // favoriteItems is not cleared here, so the card keeps the visibility of the last loaded
        // list.
        override fun onLoaderReset(loader: Loader<Cursor>) {
            renderFavoritesPresentState(isFavoritePresent())
        }

        private fun loadFavoritesListItems(cursor: Cursor) {
            favoriteItems.clear()
            if (cursor.count > 0) {
                renderFavoritesPresentState(true)

                cursor.moveToFirst()
                // The do-while converts the first row before any test and stops at
                // QUERY_COUNT_LIMIT or the cursor's end: 20 rows yield 15 products, 3 rows yield
                // 3.
                do {
                    val cartProduct: CartProduct = ItemCursorReader.getInstance().getCardProduct(cursor)
                    favoriteItems.add(cartProduct)
                } while (favoriteItems.size < QUERY_COUNT_LIMIT && cursor.moveToNext())
            } else {
                renderFavoritesPresentState(false)
            }
            productCarouselAdapter.setItems(favoriteItems.toList())

            // Example: removing index 4 of 5 sets the flag; a following load of 6 products scrolls
            // to index 5 and clears it.
            if(isLastItemInSuggestion && favoriteItems.size > 0) {
                requireView().findViewById<RecyclerView>(R.id.favourite_card_list).smoothScrollToPosition(favoriteItems.size -1)
                isLastItemInSuggestion = false
            }
        }
    }

    /**
     * If the current user has favorites, the favorite card will be displayed
     *
     * @param favoritesArePresent true when favorites are present for this user
     */
    fun renderFavoritesPresentState(
        favoritesArePresent: Boolean
    ) {


        // The list container and the title are always shown or hidden together.
        requireView().findViewById<LinearLayout>(R.id.favourite_list_container).visibility =
            if (favoritesArePresent) View.VISIBLE else View.GONE

        requireView().findViewById<TextView>(R.id.home_favorites_pager_title).visibility =
            if (!favoritesArePresent) View.GONE else View.VISIBLE

    }

    override fun onEspotVisible(espot: Espot, position: Int) {

    }

    override fun onEspotClicked(espot: Espot, position: Int) {

    }

    override fun onEspotGone(espot: Espot, position: Int) {

    }

    override fun onMaxQuantityReached() {
        // N/A for the suggestions card
    }

    private fun isFavoritePresent(): Boolean {
        return favoriteItems.size > 0
    }

    /**
     * Example: with 5 items, removing position 4 sets isLastItemInSuggestion, while removing
     * position 2 does not.
     */
    private fun removeItemFromFavorite(position: Int) {
        if (position == favoriteItems.size - 1) {
            isLastItemInSuggestion = true
        }
        favoriteItems.removeAt(position)
        productCarouselAdapter.setItems(favoriteItems.toList())
        renderFavoritesPresentState(isFavoritePresent())
    }

    /**
     * The UPC enters addedUpcs before removal, so an observer-driven restart excludes it even
     * before the regulars sync emits again.
     */
    override fun onItemAction(position: Int, product: CartProduct, itemAction: ItemAction, qty: Int) {
        viewModel.addProductToRegulars(product, position, itemAction, qty)
        addedUpcs.add(product.upc)
        removeItemFromFavorite(position)
    }

    companion object {
        const val FRAGMENT_TAG = "RegularsSuggestionsCardFragment"

        /**
         * Caps how many cursor rows become carousel products; the SQL query itself has no limit.
         */
        const val QUERY_COUNT_LIMIT = 15
    }

}
