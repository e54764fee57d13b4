/*
 * Base fragment for coupon screens. On attach it hands its page scope and its analytics arguments
 * to the view model. It pushes action bar settings to the hosting activity and can send init
 * analytics on every resume. Subclasses supply couponViewModel and page.
 */
package com.taltelin.mobile.coupon.common.view

import android.content.Context
import androidx.annotation.CallSuper
import com.taltelin.mobile.R
import com.taltelin.mobile.coupon.analytics.model.CouponAnalytics
import com.taltelin.mobile.coupon.common.model.CouponActionBarSupport
import com.taltelin.mobile.coupon.common.util.CouponHost
import com.taltelin.mobile.coupon.common.util.RepeatingLifecycleCoroutineScope
import com.taltelin.mobile.coupon.common.vm.AbstractCouponViewModel
import com.taltelin.mobile.coupon.list.model.AnalyticsPageScope
import com.taltelin.mobile.fragments.common.AbstractFragment

/**
 * Base class for Taltelin specific coupon fragments.
 */
abstract class AbstractCouponFragment<PageScope : AnalyticsPageScope, ViewModelType : AbstractCouponViewModel<PageScope>> :
    AbstractFragment() {
    val repeatingLifecycleScope by lazy { RepeatingLifecycleCoroutineScope(lifecycle) }

    /**
     * Null when there is no activity or it is not a CouponHost, in which case every host update
     * below is skipped.
     */
    protected val host: CouponHost?
        get() {
            return activity as? CouponHost
        }

    /**
     * Get the ViewModel for the fragment.
     */
    abstract val couponViewModel: ViewModelType

    /**
     * Specify the analytics page scope of this fragment.
     */
    abstract val page: PageScope

    /**
     * Lazy because getString needs an attached context.
     */
    open val actionBarSupport: CouponActionBarSupport by lazy {
        CouponActionBarSupport.Search(getString(R.string.coupons))
    }
    /**
     * Subclasses override this with false to skip sendInitAnalytics in onResume.
     */
    open val fireInitAnalytics: Boolean = true

    /**
     * Null when there are no arguments or no entry under ARG_COUPON_ANALYTICS.
     */
    private val analytics by lazy { arguments?.getParcelable<CouponAnalytics>(ARG_COUPON_ANALYTICS) }

    @CallSuper
    override fun onAttach(context: Context) {
        super.onAttach(context)
        couponViewModel.scope = page
        // Falls back to a default CouponAnalytics when none was passed.
        couponViewModel._analytics = analytics ?: CouponAnalytics()
    }

    override fun updateActionBar() {
        host?.searchVisible = (actionBarSupport is CouponActionBarSupport.Search)
        // Sign-in is shown only when the action bar supports it and the user is not authenticated.
        host?.signInVisible = (actionBarSupport.supportSignIn && !couponViewModel.authenticated)
        host?.hasBottomNavigation = (actionBarSupport.hasBottomNavigation)
        // The title is a resource id, so a missing title or a detached context gives null.
        host?.actionBarTitle = (actionBarSupport.title?.let { context?.getString(it) })
        host?.queryHint = (actionBarSupport.queryHint)
        host?.hasUpNavigation = (actionBarSupport.hasUpNavigation)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the screen sends init analytics again.
        if (fireInitAnalytics) couponViewModel.sendInitAnalytics()
    }

    companion object {
        const val ARG_COUPON_ANALYTICS = "ARG_COUPON_ANALYTICS"
    }
}
