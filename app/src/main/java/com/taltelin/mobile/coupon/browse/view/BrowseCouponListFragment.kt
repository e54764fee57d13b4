/*
 * Shows the coupons of one browse category. `build` stores the category id, short title and
 * analytics in the arguments, and lazy properties read them to make the page, action bar and
 * adapter. `onAttach` passes the id and analytics into the view model. A coroutine started at
 * construction collects the view model's category state, gives it to the adapter and, once loaded,
 * replaces the search hint that `onStart` set from the argument title.
 */
package com.taltelin.mobile.coupon.browse.view

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.taltelin.mobile.coupon.analytics.model.CouponAnalytics
import com.taltelin.mobile.coupon.browse.model.BrowseCategoryState
import com.taltelin.mobile.coupon.browse.view.adapter.BrowseCouponEspotAdapter
import com.taltelin.mobile.coupon.browse.view.adapter.BrowseCouponEspotAdapter.BrowseCouponActionListener
import com.taltelin.mobile.coupon.browse.vm.BrowseCouponListViewModel
import com.taltelin.mobile.coupon.common.model.CouponActionBarSupport
import com.taltelin.mobile.coupon.list.model.CouponPage
import com.taltelin.mobile.coupon.list.view.AbstractCouponListFragment
import javax.inject.Inject
import kotlinx.coroutines.flow.collect

/**
 * List of coupons within a specific browse category
 */
class BrowseCouponListFragment: AbstractCouponListFragment<
    CouponPage.BrowseCouponList,
    BrowseCouponListViewModel,
    BrowseCouponActionListener,
    BrowseCouponEspotAdapter
    >(), BrowseCouponActionListener {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    // Lazy, so the arguments are read only after `build` has set them; this is null when no id was
    // given.
    private val browseCategoryId: String? by lazy { arguments?.getString(ARG_BROWSE_CATEGORY_ID) }
    private val browseCategoryShortTitle: String? by lazy {
        arguments?.getString(ARG_BROWSE_CATEGORY_SHORT_TITLE)
    }

    override val actionBarSupport: CouponActionBarSupport by lazy {
        CouponActionBarSupport.Search(browseCategoryShortTitle)
    }

    override val page: CouponPage.BrowseCouponList by lazy {
        CouponPage.BrowseCouponList(browseCategoryId)
    }
    // The factory lambda runs on first access, which here is in `onAttach`, so `viewModelFactory`
    // must be set by then.
    override val couponViewModel by viewModels<BrowseCouponListViewModel>() { viewModelFactory }

    override val couponsAdapter: BrowseCouponEspotAdapter by lazy {
        BrowseCouponEspotAdapter(this, couponViewModel.qualifyingProductSupport)
    }

    init {
        // This waits until the lifecycle reaches CREATED, so the view model and adapter are not
        // touched while the fragment is being constructed.
        lifecycleScope.launchWhenCreated {
            couponViewModel.browseCategoryFlow.collect { browseCategory ->
                couponsAdapter.browseCategoryState = browseCategory
                // The state is set on the adapter as a whole, so every item is rebound after each
                // emission.
                couponsAdapter.notifyDataSetChanged()
                // We can only update the view when it exists
                if (context != null) {
                    // Other states leave the hint from `onStart` unchanged.
                    if (browseCategory is BrowseCategoryState.Loaded) {
                        searchHost?.queryHint =
                            browseCategory.browseCategory.shortTitle
                    }
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // `copy` keeps the other analytics fields and only sets the category id.
        couponViewModel._analytics = couponViewModel.analytics.copy(
            selectedBrowseCategoryWithHyphens = browseCategoryId
        )
        couponViewModel.browseCategoryId = browseCategoryId
    }

    override fun onStart() {
        super.onStart()
        searchHost?.queryHint = browseCategoryShortTitle
    }

    companion object {
        const val TAG_BROWSE_COUPON_LIST = "TAG_BROWSE_COUPON_LIST"
        private const val ARG_BROWSE_CATEGORY_ID = "ARG_BROWSE_CATEGORY_ID"
        private const val ARG_BROWSE_CATEGORY_SHORT_TITLE = "ARG_BROWSE_CATEGORY_SHORT_TITLE"

        @JvmStatic
        fun build(
            browseCategoryId: String?,
            browseCategoryShortTitle: String?,
            analytics: CouponAnalytics? = null
        ): BrowseCouponListFragment =
            BrowseCouponListFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_BROWSE_CATEGORY_ID, browseCategoryId)
                    putString(ARG_BROWSE_CATEGORY_SHORT_TITLE, browseCategoryShortTitle)
                    // Uses the analytics key defined outside this class; when `analytics` is null,
                    // a null value is stored under it.
                    putParcelable(ARG_COUPON_ANALYTICS, analytics)
                }
            }
    }
}
