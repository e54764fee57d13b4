/*
 * Shows the coupon filter and sort options in a RecyclerView and returns the user's choices to the
 * hosting activity. The view model supplies filter categories through LiveData. Each emission
 * rebinds the adapter with the selected sort option, the expanded category and a clicklist flag,
 * which comes from the my-coupons or the all-coupons variant depending on LegacyCouponPreferences.
 * Both Apply and Reset (which then applies) commit the filters in the view model, set an OK result
 * with the analytics lists, and close the activity. They then send a filter-and-sort analytics
 * scenario built from the fragment's arguments.
 */
package com.taltelin.mobile.digitalcoupons.refinement.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.FilterAndSortScenario
import com.taltelin.mobile.digitalcoupons.utils.LegacyCouponPreferences
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.home.search.filter.model.FilterCategoryCollection

import java.util.ArrayList

import javax.inject.Inject

/**
 * The view for the activity and fragment host for the coupon filters and sort screen.
 */
class CouponFilterAndSortActivityFragment : AbstractFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Created on first access, so viewModelFactory must already be injected by then; the first
     * access is in onCreate.
     */
    private val viewModel: CouponFilterAndSortViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(CouponFilterAndSortViewModel::class.java)
    }

    @Inject
    lateinit var analyticsManager: AnalyticsManager
    private lateinit var couponFilterAdapter: CouponFilterAdapter

    /**
     * Recomputed on every read, so each adapter bind picks up the preference the host activity
     * set.
     */
    private val clicklistFilterOptionSelected: Boolean
        get() {
            return if (LegacyCouponPreferences.isFromMyCoupons(taltelinContext)) {
                viewModel.getSelectedClicklistFilterOptionForMyCoupons()
            } else {
                viewModel.getSelectedClicklistFilterOption()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The adapter is created only when a context is attached; onViewCreated and the observer
        // both use it afterwards.
        context?.let {
            couponFilterAdapter = CouponFilterAdapter(it, viewModel)
        }

        // Observed with the fragment as lifecycle owner; a null collection is ignored and does not
        // rebind the adapter.
        viewModel.filterCategories.observe(this,
            Observer { filterCategoryCollection: FilterCategoryCollection? ->
                filterCategoryCollection?.let {
                    couponFilterAdapter.bind(viewModel.getSelectedSortOption(),
                        filterCategoryCollection,
                        viewModel.expandedCategoryId,
                        clicklistFilterOptionSelected)
                }
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_coupon_filter_and_sort, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val filters: RecyclerView = requireView().findViewById(R.id.filters)
        filters.adapter = couponFilterAdapter
        val applyButton: Button = requireView().findViewById(R.id.applyButton)
        applyButton.setOnClickListener { applyFiltersAndNavigateToCouponList() }
        val resetButton: Button = requireView().findViewById(R.id.resetButton)
        // Reset clears the filters for the current list type, then applies them and closes at
        // once, with no separate apply tap.
        resetButton.setOnClickListener {
            viewModel.resetFilters(LegacyCouponPreferences.isFromMyCoupons(taltelinContext))
            applyFiltersAndNavigateToCouponList()
        }
    }

    private fun applyFiltersAndNavigateToCouponList() {
        viewModel.applyFilters()
        // Missing arguments fall back to the all-coupons names, the same values
        // buildIntentForAllCoupons sets.
        val pageName =
            arguments?.getString(CouponFilterAndSortActivity.PAGE_NAME) ?: "app:coupon:list:coupons"
        val componentName =
            arguments?.getString(CouponFilterAndSortActivity.COMPONENT_NAME) ?: "Coupons"

        activity?.let {
            val intent = Intent()
            // An empty list becomes null, so the extra holds null rather than an empty list; the
            // safe cast also gives null for a list that is not an ArrayList.
            intent.putExtra("EXTRA_FILTER_CHOICES",
                viewModel.getFilterChoicesListForAnalytics().ifEmpty { null } as? ArrayList<String>)
            intent.putExtra("EXTRA_FILTER_OPTIONS",
                viewModel.getFilterOptionListForAnalytics().ifEmpty { null } as? ArrayList<String>)
            it.setResult(Activity.RESULT_OK, intent)
            it.onBackPressed()
        }

        val analyticsFilterChoices = viewModel.getFilterChoicesListForAnalytics()
            .ifEmpty { null }
        // Options are fetched only when choices exist, so with no choices both lists sent to
        // analytics are empty.
        val analyticsFilterOptions = analyticsFilterChoices?.let { viewModel.getFilterOptionListForAnalytics() }

        // Any component name other than exactly "Coupons" is reported as my coupons; for example,
        // "my coupons" maps to ComponentName.MyCoupons, and page names are mapped the same way
        // below.
        val couponComponentName = if (componentName == "Coupons") {
            ComponentName.Coupons
        } else {
            ComponentName.MyCoupons
        }

        val analyticsPageName = if (pageName == "app:coupon:list:coupons") {
            AnalyticsPageName.Coupons.AllCoupons
        } else {
            AnalyticsPageName.Coupons.MyCouponsClipped
        }

        analyticsManager.sendScenarioAnalytics(
            FilterAndSortScenario(
                couponComponentName,
                analyticsPageName,
                analyticsFilterChoices.orEmpty(),
                analyticsFilterOptions.orEmpty(),
                viewModel.getSelectedSortText().toLowerCase()
            )
        )
    }

    companion object {
        const val FRAGMENT_TAG = "CouponFilterAndSortActivityFragment"
        const val DEFAULT_EXPANDED_CATEGORY = ""

        /**
         * Stores both values as arguments so they survive fragment recreation and are read back
         * when filters are applied.
         */
        fun build(pageName: String, componentName: String): CouponFilterAndSortActivityFragment {
            val args = Bundle()
            args.putString(CouponFilterAndSortActivity.COMPONENT_NAME, componentName)
            args.putString(CouponFilterAndSortActivity.PAGE_NAME, pageName)
            val fragment = CouponFilterAndSortActivityFragment()
            fragment.setArguments(args)
            return fragment
        }
    }
}
