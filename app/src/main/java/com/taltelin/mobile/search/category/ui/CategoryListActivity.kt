/*
 * Shows a vertical list of categories from the view model inside the shared content container, and
 * on a tap records an analytics event and opens a category search screen for the tapped category.
 * Args carries a source view, fulfillment type, modality and order id in through the intent.
 * onCreate rebuilds Args with from(), and onCategoryClick passes those values on unchanged with
 * the tapped category's id and title.
 */
package com.taltelin.mobile.search.category.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.components.ActivityArgs
import com.taltelin.mobile.home.search.CategorySearchActivity
import com.taltelin.mobile.home.search.util.SourceView
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.search.category.ui.adapter.ViewAllCategoryAdapter
import com.taltelin.mobile.search.category.viewmodel.CategoryListViewModel
import com.taltelin.mobile.ui.navigation.BaseNavigationActivity
import javax.inject.Inject

class CategoryListActivity :
    BaseNavigationActivity(
        R.layout.menu_fragment_container,
        com.taltelin.mobile.cart.R.id.toolbar,
        R.id.drawer_layout
    ) {

    /**
     * Created lazily on first access, using viewModelFactory to build the instance.
     */
    private val viewModel: CategoryListViewModel by viewModels { viewModelFactory }

    private lateinit var args: Args

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpActionBar()

        val recyclerView = RecyclerView(this).apply {
            // The adapter gets viewModel.categories once, here, and reports taps to
            // onCategoryClick with the category id, title and list position.
            adapter = ViewAllCategoryAdapter(viewModel.categories, ::onCategoryClick)
            layoutManager = LinearLayoutManager(context)
        }
        findViewById<FrameLayout>(R.id.content_container).addView(recyclerView)

        // The click handler reads args, so it has to be set by the end of onCreate, before any tap
        // can arrive.
        args = Args.from(intent)
    }

    private fun onCategoryClick(categoryId: String, categoryTitle: String, position: Int) {
        viewModel.sendCategorySelectedAnalytics(
            index = position,
            categoryName = categoryTitle,
            isInternalSearch = false
        )
        // Inside with(args) the bare names resolve to the Args fields, so the activity is named
        // explicitly for the Intent context.
        with(args) {
            startActivity(
                CategorySearchActivity.Args(
                    sourceView = sourceView,
                    fulfillmentType = fulfillmentType,
                    categoryId = categoryId,
                    categoryName = categoryTitle,
                    modality = modality,
                    orderId = orderId
                ).intent(this@CategoryListActivity)
            )
        }
    }

    private fun setUpActionBar() {
        supportActionBar?.apply {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun getNavigationMenuSelectionId(): Int = 44

    data class Args(
        val sourceView: SourceView,
        val fulfillmentType: FulfillmentType? = null,
        val modality: Modality? = null,
        val orderId: String? = null
    ) : ActivityArgs {

        override fun intent(activity: Context): Intent {
            return Intent(activity, CategoryListActivity::class.java).apply {
                // The cast selects the Parcelable overload of putExtra, matching the
                // getParcelableExtra read in from().
                putExtra(EXTRA_SOURCE_VIEW, sourceView as Parcelable)
                // from() reads this back with getSerializableExtra and a safe cast, so a missing
                // or mismatched value becomes null.
                putExtra(EXTRA_FULFILLMENT_TYPE, fulfillmentType)
                putExtra(EXTRA_MODALITY, modality)
                putExtra(EXTRA_ORDER_NUMBER, orderId)
            }
        }

        companion object {
            private const val EXTRA_SOURCE_VIEW = "EXTRA_SOURCE_VIEW"
            private const val EXTRA_FULFILLMENT_TYPE = "EXTRA_FULFILLMENT_TYPE"
            private const val EXTRA_MODALITY = "EXTRA_MODALITY"
            private const val EXTRA_ORDER_NUMBER = "EXTRA_ORDER_NUMBER"

            /**
             * A missing source view falls back to SourceView.NONE, and the other three fields stay
             * null when their extras are absent.
             */
            fun from(intent: Intent) = Args(
                sourceView = intent.getParcelableExtra(EXTRA_SOURCE_VIEW) ?: SourceView.NONE,
                fulfillmentType = intent.getSerializableExtra(EXTRA_FULFILLMENT_TYPE) as? FulfillmentType,
                modality = intent.getParcelableExtra(EXTRA_MODALITY),
                orderId = intent.getStringExtra(EXTRA_ORDER_NUMBER)
            )
        }
    }
}
