/*
 * Shows a list of categories and opens a search screen for whichever category the user taps. The
 * screen is created through buildFragment, which stores the entry flags, fulfillment type,
 * modality and order id in a Bundle. onCreate reads that Bundle back and builds the view model and
 * adapter. onViewCreated attaches the adapter to the RecyclerView. Each tap goes from the adapter
 * into onCategoryClick, which logs the selection and picks the target activity from the stored
 * flags.
 */
package com.taltelin.mobile.search.category.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.home.search.CartSearchActivity
import com.taltelin.mobile.home.search.ModifyOrderSearchActivity
import com.taltelin.mobile.home.search.SearchComponentActivity
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.search.category.ui.adapter.ViewAllCategoryAdapter
import com.taltelin.mobile.search.category.viewmodel.CategoriesViewModel
import kotlinx.android.synthetic.main.fragment_categories.view.categories
import javax.inject.Inject

/**
 * This view shows complete details of all categories in a list.
 */
class CategoriesFragment : AbstractFragment() {


    /**
     * This must already be set when onCreate runs, because the view model is obtained through it
     * there.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    /**
     * Both this and categoryAdapter are assigned only inside the arguments block of onCreate, so
     * the fragment needs arguments such as those buildFragment sets before onViewCreated reads the
     * adapter.
     */
    private lateinit var viewModel: CategoriesViewModel
    private lateinit var categoryAdapter: ViewAllCategoryAdapter
    /**
     * These flags and values come from the arguments Bundle and later choose and fill the intent
     * in onCategoryClick.
     */
    private var fromWeeklyCollection: Boolean = false
    private var fromHome: Boolean = false
    private var fromShoppingList = false
    private var fulfillmentType: FulfillmentType? = null
    private var fromCartSearch = false
    private var modality: Modality? = null

    private var orderId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing boolean keys read as false.
        arguments?.let {
            fromWeeklyCollection = it.getBoolean(EXTRA_FROM_WEEKLY_COLLECTION)
            fromHome = it.getBoolean(EXTRA_FROM_HOME_PAGE)
            // The safe cast leaves the value null when the key is absent or holds another type.
            fulfillmentType = it.getSerializable(EXTRA_FULFILLMENT_TYPE) as? FulfillmentType
            fromCartSearch = it.getBoolean(EXTRA_FROM_CART_SEARCH, false)
            modality = it.getParcelable(EXTRA_MODALITY)
            fromShoppingList = it.getBoolean(EXTRA_FROM_SHOPPING_LIST, false)
            orderId = it.getString(EXTRA_ORDER_NUMBER)
            // The provider ties the view model to this fragment, so it is reused for this fragment
            // instance rather than rebuilt on each onCreate call.
            viewModel = ViewModelProviders.of(this, viewModelFactory).get(CategoriesViewModel::class.java)
            // The adapter shows viewModel.categories and reports the tapped item's id, name and
            // position back to onCategoryClick.
            categoryAdapter = ViewAllCategoryAdapter(viewModel.categories) { cateId, cateName, position ->
                onCategoryClick(cateId, cateName, position)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_categories, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list is laid out vertically in a single column.
        requireView().categories.layoutManager = LinearLayoutManager(activity)
        requireView().categories.adapter = categoryAdapter
    }


    companion object {
        const val FRAGMENT_TAG = "CategoriesFragment"
        const val EXTRA_CATEGORY_ID = "EXTRA_CATEGORY_ID"
        const val EXTRA_CATEGORY_NAME = "EXTRA_CATEGORY_NAME"
        const val EXTRA_CATEGORY_INDEX = "EXTRA_CATEGORY_INDEX"
        private const val EXTRA_FROM_WEEKLY_COLLECTION = "EXTRA_FROM_WEEKLY_COLLECTION"
        private const val EXTRA_FROM_HOME_PAGE = "EXTRA_FROM_HOME_PAGE"
        private const val EXTRA_FROM_CART_SEARCH = "EXTRA_FROM_CART_SEARCH"
        private const val EXTRA_FROM_SHOPPING_LIST = "EXTRA_FROM_SHOPPING_LIST"
        private const val EXTRA_FULFILLMENT_TYPE = "EXTRA_FULFILLMENT_TYPE"
        private const val EXTRA_MODALITY = "EXTRA_MODALITY"
        private const val EXTRA_ORDER_NUMBER = "EXTRA_ORDER_NUMBER"

        /**
         * fulfillmentType, fromShoppingList and orderId have defaults, so callers must pass only
         * the three flags and the modality.
         */
        fun buildFragment(
            fromWeeklyCollection: Boolean,
            fromHome: Boolean,
            fulfillmentType: FulfillmentType? = null,
            fromCartSearch: Boolean,
            modality: Modality?,
            fromShoppingList: Boolean = false,
            orderId: String? = null
        ): CategoriesFragment {
            val fragment = CategoriesFragment()
            val args = Bundle()
            args.putBoolean(EXTRA_FROM_SHOPPING_LIST, fromShoppingList)
            args.putBoolean(EXTRA_FROM_WEEKLY_COLLECTION, fromWeeklyCollection)
            args.putBoolean(EXTRA_FROM_HOME_PAGE, fromHome)
            args.putSerializable(EXTRA_FULFILLMENT_TYPE, fulfillmentType)
            args.putBoolean(EXTRA_FROM_CART_SEARCH, fromCartSearch)
            args.putParcelable(EXTRA_MODALITY, modality)
            args.putString(EXTRA_ORDER_NUMBER, orderId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The index is the adapter position, and it is logged through the view model before navigation
     * starts.
     */
    fun onCategoryClick(categoryId: String, categoryName: String, index: Int) {
        viewModel.sendSelectCategoryEvent(index, categoryName, false)
        // The branches are checked in order. fromCartSearch wins over fromHome, so
        // fromCartSearch=true with fromHome=true still opens CartSearchActivity. If both are
        // false, the intent goes to ModifyOrderSearchActivity.
        val intent: Intent = when {
            // Only this branch passes modality.
            fromCartSearch -> CartSearchActivity.buildIntentForCategory(
                requireContext(),
                categoryId,
                categoryName,
                fulfillmentType,
                fromShoppingList,
                modality)

            // This branch and the next take fromShoppingList at different positions in their
            // argument lists, so argument order matters when editing these calls.
            fromHome -> SearchComponentActivity.buildIntentForCategory(
                activity,
                categoryId,
                categoryName,
                fromWeeklyCollection,
                fromHome,
                fromShoppingList,
                fulfillmentType)

            else -> ModifyOrderSearchActivity.buildIntentForCategory(
                requireActivity(),
                categoryId,
                categoryName,
                fromShoppingList,
                fromWeeklyCollection,
                fromHome,
                fulfillmentType)
        }
        startActivity(intent)
        // No enter animation is played, and the closing screen uses the push_out_right exit
        // animation.
        requireActivity().overridePendingTransition(0, R.anim.push_out_right)
    }
}
