/*
 * Shows a horizontal strip of categories and routes each pick either to a listener the host
 * supplies or, for the special "-1" entry, to a full category screen whose result is routed the
 * same way. buildFragment packs the categories and context flags into the arguments Bundle, and
 * onCreate unpacks them into fields, builds the adapter and view model, and picks the layout.
 * onViewCreated then attaches the adapter to the list view. The host must call
 * setCategoryClickListener before the user picks a category, because both the inline path and
 * onActivityResult forward to that listener.
 */
package com.taltelin.mobile.search.category.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.search.category.model.Category
import com.taltelin.mobile.search.category.ui.adapter.PrimaryCategoryAdapter
import com.taltelin.mobile.search.category.viewmodel.CategoriesViewModel
import javax.inject.Inject

/**
 * Fragment displays list of categories
 */
class CategoryFilterFragment : AbstractFragment(), CategoryClickListener {

    /**
     * Supplies the CategoriesViewModel in onCreate, so it must be injected before onCreate reaches
     * the view model lookup.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var primaryCategoryAdapter: PrimaryCategoryAdapter
    /**
     * These flags and the two nullable values below are read from the arguments and later passed
     * unchanged to CategoriesActivity.buildIntent.
     */
    private var fromShoppingList = false
    private var fromWeeklyCollection = false
    private var isFromHome = false
    private var isFromInStore = false
    private var isFromCartSearch = false
    private var modality: Modality? = null
    private var fulfillmentType: FulfillmentType? = null
    /**
     * Set only through setCategoryClickListener; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listener: CategoryClickListener
    private lateinit var viewModel: CategoriesViewModel
    /**
     * Holds -1 until onCreate picks a real layout from the home-page flag.
     */
    @LayoutRes
    private var layoutId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every field set below is set only when arguments exist, as buildFragment ensures.
        arguments?.let { bundle ->

            val categories = bundle.getParcelableArrayList<Category>(EXTRA_CATEGORY_LIST)
                ?.filterNotNull() ?: emptyList()
            // This literal key must match the one written in buildFragment.
            isFromInStore = bundle.getBoolean("isInStoreComponent", false)
            // Passing ::onCategoryClick sends adapter taps back through this fragment, so the "-1"
            // check in onCategoryClick sees every tap.
            primaryCategoryAdapter = PrimaryCategoryAdapter(
                categories,
                ::onCategoryClick
            )
            fromShoppingList = bundle.getBoolean(EXTRA_FROM_SHOPPING_LIST)
            fromWeeklyCollection = bundle.getBoolean(EXTRA_FROM_WEEKLY_COLLECTION)
            isFromHome = bundle.getBoolean(EXTRA_FROM_HOME_PAGE)
            fulfillmentType = bundle.getSerializable(EXTRA_FULFILLMENT_TYPE) as? FulfillmentType
            isFromCartSearch = bundle.getBoolean(EXTRA_FROM_CART_SEARCH, false)
            modality = bundle.getParcelable(EXTRA_MODALITY)

            viewModel = ViewModelProviders.of(this, viewModelFactory).get(
                CategoriesViewModel::class.java
            )
            // For example, EXTRA_FROM_HOME_PAGE set to true selects home_shop_by_departments, and
            // any other value selects search_by_categories.
            layoutId = if (isFromHome) {
                R.layout.home_shop_by_departments
            } else {
                R.layout.search_by_categories
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each layout chosen in onCreate needs a RecyclerView with id categoryList for this
        // lookup.
        requireView().findViewById<RecyclerView>(R.id.categoryList).apply {
            // The final false keeps items in normal left-to-right order rather than reversed.
            layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            adapter = primaryCategoryAdapter
        }
    }

    override fun getLayoutId(): Int = layoutId

    /**
     * An id of "-1" opens the full list; any other id is reported to the view model and then
     * forwarded to the host listener with the same arguments.
     */
    override fun onCategoryClick(categoryId: String, categoryName: String, index: Int) {
        when (categoryId) {
            // "-1" marks the entry that opens the full category list
            "-1" -> {
                viewModel.sendStartNavigateScenarioFromProductsSearch(index)
                navigateToViewAllCategories()
            }
            else -> {
                viewModel.sendSelectCategoryEvent(index, categoryName, true)
                listener.onCategoryClick(categoryId, categoryName, index)
            }
        }
    }

    fun setCategoryClickListener(categoryClickListener: CategoryClickListener) {
        listener = categoryClickListener
    }

    /**
     * Starts the process to navigate to view all categories
     */
    private fun navigateToViewAllCategories() {
        // Does nothing when the fragment is not attached to an activity.
        activity?.also { activity ->
            startActivityForResult(
                CategoriesActivity.buildIntent(
                    activity,
                    fromWeeklyCollection,
                    isFromInStore,
                    isFromHome,
                    fulfillmentType,
                    isFromCartSearch,
                    modality,
                    fromShoppingList
                ),
                CATEGORY_SEARCH_REQUEST_CODE
            )
        }
    }

    @Suppress("MagicNumber")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Cancelled results and results without data are ignored, so the listener is not
            // called.
            CATEGORY_SEARCH_REQUEST_CODE -> if (resultCode == Activity.RESULT_OK && data != null) {
                // Both name extras may be absent and are passed on as null in that case.
                val categoryId = data.getStringExtra("EXTRA_CATEGORY_ID")
                val categoryName = data.getStringExtra("EXTRA_CATEGORY_NAME")
                val categoryIndex =
                    data.getIntExtra("EXTRA_CATEGORY_INDEX", 0)
                // Repeats the same view model call and listener forwarding as an inline pick, so a
                // choice from the full list reaches the host the same way.
                viewModel.sendSelectCategoryEvent(categoryIndex, categoryName, true)
                listener.onCategoryClick(categoryId, categoryName, categoryIndex)
            }
        }
    }

    companion object {
        const val FRAGMENT_TAG = "CategoryFilterFragment"
        private const val EXTRA_FROM_SHOPPING_LIST = "EXTRA_FROM_SHOPPING_LIST"
        private const val EXTRA_FROM_WEEKLY_COLLECTION = "EXTRA_FROM_WEEKLY_COLLECTION"
        private const val EXTRA_CATEGORY_LIST = "EXTRA_CATEGORY_LIST"
        private const val EXTRA_FROM_CART_SEARCH = "EXTRA_FROM_CART_SEARCH"
        const val EXTRA_FULFILLMENT_TYPE = "EXTRA_FULFILLMENT_TYPE"
        const val EXTRA_FROM_HOME_PAGE = "EXTRA_FROM_HOME_PAGE"
        /**
         * onActivityResult matches results from CategoriesActivity against this code.
         */
        const val CATEGORY_SEARCH_REQUEST_CODE = 10
        private const val EXTRA_MODALITY = "EXTRA_MODALITY"

        /**
         * Used to instantiate a [CategoryFilterFragment]
         *
         * @param categories A list of [Category]s to display
         * @param fromHomePage Whether this fragment should be displayed in the Home page
         * @param componentName The name of the fragment component
         * @param pageName The name of the page the categories should be displayed on
         */
        @JvmStatic
        fun buildFragment(
            categories: List<Category>,
            fromHomePage: Boolean,
            componentName: String,
            pageName: String,
            fromShoppingList: Boolean,
            fromWeeklyCollection: Boolean,
            isFromInStore: Boolean,
            fulfillmentType: FulfillmentType?,
            isFromCartSearch: Boolean,
            modality: Modality?
        ): CategoryFilterFragment {
            // Builds the arguments here, so onCreate can later read them.
            return CategoryFilterFragment().apply {
                arguments = Bundle().apply {
                    // The list is copied into an ArrayList because the Bundle method accepts only
                    // that type.
                    putParcelableArrayList(EXTRA_CATEGORY_LIST, ArrayList(categories))
                    putBoolean(EXTRA_FROM_HOME_PAGE, fromHomePage)
                    putBoolean(EXTRA_FROM_SHOPPING_LIST, fromShoppingList)
                    putBoolean(EXTRA_FROM_WEEKLY_COLLECTION, fromWeeklyCollection)
                    putBoolean("isInStoreComponent", isFromInStore)
                    putSerializable(EXTRA_FULFILLMENT_TYPE, fulfillmentType)
                    putBoolean(EXTRA_FROM_CART_SEARCH, isFromCartSearch)
                    putParcelable(EXTRA_MODALITY, modality)
                }
            }
        }
    }
}
