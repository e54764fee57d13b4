/*
 * Shows the shop departments as a three-column grid inside a scrolling home screen and routes taps
 * to category screens. The adapter reports a tapped category back through onCategoryClick, and the
 * button and the arrow both call viewAllDepartments. Each path first sends an analytics event
 * through the lazily created HomeActivityViewModel. It then picks the destination activity from
 * the isSearchRewriteToggleEnabled flag, so one flag decides the screen for both the full list and
 * a single category.
 */
package com.taltelin.mobile.home.departments.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.home.departments.adapters.ShopAllDepartmentsAdapter
import com.taltelin.mobile.home.search.CategorySearchActivity
import com.taltelin.mobile.home.search.SearchComponentActivity
import com.taltelin.mobile.home.search.util.SourceView
import com.taltelin.mobile.home.viewmodel.HomeActivityViewModel
import com.taltelin.mobile.search.category.ui.CategoriesActivity
import com.taltelin.mobile.search.category.ui.CategoryClickListener
import com.taltelin.mobile.search.category.ui.CategoryListActivity
import javax.inject.Inject

class ShopAllDepartmentFragment : AbstractFragment(), CategoryClickListener {

    /**
     * Must be injected before homeViewModel is first read. That read happens only on a click or a
     * category tap, because the view model is created lazily.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val homeViewModel: HomeActivityViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[HomeActivityViewModel::class.java]
    }

    /**
     * Built lazily with this fragment as its CategoryClickListener, so taps on grid items come
     * back to onCategoryClick.
     */
    private val categoriesAdapter by lazy { ShopAllDepartmentsAdapter(this) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With COLUMN_COUNT of 3, seven departments, for example, fill two full rows and put one
        // item on a third.
        val layoutManager = GridLayoutManager(activity, COLUMN_COUNT)

        requireView().findViewById<RecyclerView>(R.id.shop_department_recycler_view).apply {
            this.layoutManager = layoutManager
            hasFixedSize()
            adapter = categoriesAdapter
        }
        // Turning off nested scrolling makes the grid scroll with its parent instead of on its
        // own.
        ViewCompat.setNestedScrollingEnabled(requireView().findViewById<RecyclerView>(R.id.shop_department_recycler_view), false)

        requireView().findViewById<Button>(R.id.shop_all_departments).setOnClickListener {
            viewAllDepartments()
        }

        requireView().findViewById<ImageView>(R.id.cta_arrow).setOnClickListener {
            viewAllDepartments()
        }
    }

    private fun viewAllDepartments() {
        homeViewModel.sendAnalyticsForNavigateToViewAllDepartmets(getString(R.string.shop_all_departments))
        // With no attached activity there is no context for the intent, so nothing starts, but the
        // analytics event above has already been sent.
        activity?.let {
            val intent = if (homeViewModel.isSearchRewriteToggleEnabled) {
                CategoryListActivity.Args(SourceView.HOME).intent(it)
            } else {
                CategoriesActivity.buildIntent(it, false, false, true, null, false)
            }
            startActivity(intent)
        }
    }

    override fun onCategoryClick(categoryId: String, categoryName: String, index: Int) {
        homeViewModel.sendSelectCategoryAnalytics(index = index, categoryName = categoryName)
        activity?.let {
            // The flag chooses CategorySearchActivity, which is given only the id and name, over
            // the SearchComponentActivity builder with its fixed positional flags.
            val intent = if (homeViewModel.isSearchRewriteToggleEnabled) {
                CategorySearchActivity.Args(
                    categoryId = categoryId,
                    categoryName = categoryName
                ).intent(it)
            } else {
                SearchComponentActivity.buildIntentForCategory(
                    it,
                    categoryId,
                    categoryName,
                    false,
                    true,
                    false,
                    null
                )
            }
            startActivity(intent)
        }
    }

    override fun getLayoutId(): Int
        = R.layout.fragment_shop_departments

    companion object {
        const val FRAGMENT_TAG = "SHOP_ALL_DEPARTMENT_FRAGMENT_TAG"
        private const val COLUMN_COUNT = 3

        fun newInstance(): ShopAllDepartmentFragment {
            return ShopAllDepartmentFragment()
        }
    }
}
