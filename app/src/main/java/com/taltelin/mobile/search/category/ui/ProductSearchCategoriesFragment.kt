/*
 * Shows a horizontal strip of primary categories and sends each tap either to a category search
 * screen or to the full category list. Arguments written by build() are read once in onCreate into
 * fields, and those fields are passed unchanged to whichever activity a tap opens. onViewCreated
 * fetches the categories from the view model, gives them to the adapter and hides the container
 * when there are none. The adapter calls back into onCategoryClick, which tells the view-all entry
 * apart from real categories by its ID.
 */
package com.taltelin.mobile.search.category.ui

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.home.search.CategorySearchActivity
import com.taltelin.mobile.home.search.util.SourceView
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.search.category.ui.adapter.PrimaryCategoryAdapter
import com.taltelin.mobile.search.category.ui.adapter.PrimaryCategoryAdapter.Companion.VIEW_ALL_CATEGORY_ID
import com.taltelin.mobile.search.category.viewmodel.CategoryListViewModel
import com.taltelin.mobile.ui.BaseFragment
import com.taltelin.mobile.util.LayoutTypeSpecifications
import javax.inject.Inject

class ProductSearchCategoriesFragment :
    BaseFragment(R.layout.home_shop_by_departments) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var taltelinContext: TaltelinContext

    private val viewModel: CategoryListViewModel by viewModels { viewModelFactory }

    private lateinit var primaryCategoryAdapter: PrimaryCategoryAdapter

    private var sourceView: SourceView = SourceView.NONE
    private var fulfillmentType: FulfillmentType? = null
    private var modality: Modality? = null
    private var orderId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is created here, before onViewCreated uses it, and once per fragment
        // instance, so it outlives view recreation and gets its list reassigned each time.
        primaryCategoryAdapter = PrimaryCategoryAdapter(
            onItemClick = this::onCategoryClick
        )

        arguments?.apply {
            // A missing key falls back to HOME, but with no arguments bundle at all the apply
            // block is skipped and sourceView keeps its NONE initializer.
            sourceView = getParcelable(EXTRA_SOURCE_VIEW) ?: SourceView.HOME
            // The safe cast yields null both when build() was given a null fulfillment type and
            // when the stored value is of another type.
            fulfillmentType = getSerializable(EXTRA_FULFILLMENT_TYPE) as? FulfillmentType
            modality = getParcelable(EXTRA_MODALITY)
            orderId = getString(EXTRA_ORDER_NUMBER)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Categories scroll left to right, not reversed.
        requireView().findViewById<RecyclerView>(R.id.categoryList).apply {
            layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        }

        val isThisDeviceSmall = LayoutTypeSpecifications.isThisDeviceSmall(context)

        // The list is fetched synchronously on every view creation, using the device-size flag.
        val categories = viewModel.getPrimaryCategories(isThisDeviceSmall)
        primaryCategoryAdapter.primaryCategories = categories
        requireView().findViewById<RecyclerView>(R.id.categoryList).adapter =
            primaryCategoryAdapter

        // The adapter always reports one extra item for view-all, so with zero categories the
        // strip would show only that entry; hiding the container avoids this.
        requireView().findViewById<ConstraintLayout>(R.id.filter_categories_container)?.isGone =
            categories.isEmpty()
    }

    private fun onCategoryClick(categoryId: String, categoryName: String, rank: Int) {
        when (categoryId) {
            VIEW_ALL_CATEGORY_ID -> {
                // Here rank is the adapter position of the view-all entry, which equals the number
                // of categories, e.g. 5 for five categories.
                viewModel.sendStartNavigateScenarioFromProductsSearch(rank)
                navigateToViewAllCategories()
            }
            else -> {
                viewModel.sendCategorySelectedAnalytics(rank, categoryName, true)
                // If the fragment is detached and has no context, the tap is silently dropped.
                context?.let {
                    val args = CategorySearchActivity.Args(
                        sourceView = sourceView,
                        fulfillmentType = fulfillmentType,
                        categoryId = categoryId,
                        categoryName = categoryName,
                        modality = modality,
                        orderId = orderId
                    )
                    it.startActivity(args.intent(it))
                }
            }
        }
    }

    private fun navigateToViewAllCategories() {
        // No activity means no navigation; the current arguments are carried over so the full list
        // opens in the same context.
        activity?.let {
            val intent =
                CategoryListActivity.Args(sourceView, fulfillmentType, modality, orderId).intent(it)
            startActivity(intent)
        }
    }

    companion object {
        const val TAG = "CategoryFilterFragment"
        const val EXTRA_SOURCE_VIEW = "EXTRA_SOURCE_VIEW"
        const val EXTRA_FULFILLMENT_TYPE = "EXTRA_FULFILLMENT_TYPE"
        /**
         * Only build() writes these two keys, so they stay private, while the other two keys are
         * public.
         */
        private const val EXTRA_MODALITY = "EXTRA_MODALITY"
        private const val EXTRA_ORDER_NUMBER = "EXTRA_ORDER_NUMBER"

        @JvmStatic
        fun build(
            sourceView: SourceView,
            fulfillmentType: FulfillmentType?,
            modality: Modality?,
            orderId: String? = null
        ): ProductSearchCategoriesFragment {
            val fragment = ProductSearchCategoriesFragment()
            // A null orderId is stored as null, so getString in onCreate returns null for it.
            fragment.arguments = Bundle().apply {
                putParcelable(EXTRA_SOURCE_VIEW, sourceView)
                putSerializable(EXTRA_FULFILLMENT_TYPE, fulfillmentType)
                putParcelable(EXTRA_MODALITY, modality)
                putString(EXTRA_ORDER_NUMBER, orderId)
            }
            return fragment
        }
    }
}
