package com.taltelin.mobile.deeplink

import android.content.Context
import android.content.Intent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.coupon.analytics.model.CouponAnalytics
import com.taltelin.mobile.coupon.view.CouponActivity
import com.taltelin.mobile.digitalcoupons.domain.Coupon
import com.taltelin.mobile.digitalcoupons.domain.CouponId
import com.taltelin.mobile.digitalcoupons.service.CouponDetailTask
import com.taltelin.mobile.ui.dialog.ProgressDialogFragment
import com.taltelin.mobile.ui.util.GUIUtil
import com.taltelin.mobile.util.StringUtil

/**
 * HeroCouponFeatureNavigator handles identifying & navigating to the appropriate display for a
 * coupon (i.e. id(s), category, etc.) for a particular device size.
 *
 * @param hasAuxFeature Whether this device size includes support for auxiliary features.
 * @param isDeviceSmall Whether the coupon details are downloaded before being displayed.
 */
class HeroCouponFeatureNavigator(
    private val hasAuxFeature: Boolean,
    private val isDeviceSmall: Boolean
) : CouponDetailTask.CouponDetailTaskHost {

    /**
     * These fields hold the values from the latest navigateToCouponActivity call and are read
     * later by the task callbacks and launch methods.
     */
    private var activity: Context? = null
    private var position: String? = null
    private var progressDialog: ProgressDialogFragment? = null
    private var couponDetailServiceAsyncTask: CouponDetailTask? = null
    private var taltelinContext: TaltelinContext? = null

    /**
     * Handles a navigation to a single coupon.
     *
     * @param activity      Activity from which the coupon navigation was performed.
     * @param taltelinContext TaltelinContext to operate upon.
     * @param withExtras    String containing either a CouponID or a Coupon Category.
     * @param position      Position of the carousel which contained the coupon from which the
     * navigation was performed.
     */
    fun navigateToCouponActivity(
        activity: Context,
        taltelinContext: TaltelinContext,
        withExtras: String,
        position: String?
    ) {
        this.taltelinContext = taltelinContext
        this.activity = activity
        // A null or blank carousel position is stored as "-2".
        this.position = if (StringUtil.isNullOrBlank(position)) "-2" else position

        // Without the auxiliary feature, withExtras is read as a category. With it, withExtras is
        // a coupon id: small devices download the coupon before showing it, and other devices open
        // the details screen by id.
        if (hasAuxFeature) {
            if (isDeviceSmall) {
                downloadCouponDetailFromService(withExtras)
            } else {
                launchCouponActivityWithId(withExtras)
            }
        } else {
            launchCouponActivityWithCategory(withExtras)
        }
    }

    /**
     * Logic to execute when the request to download the coupon details fails.
     */
    override fun couponDetailTaskError(errorMessage: String) {
        hideProgress()
        GUIUtil.displayMessage(activity, errorMessage)
    }

    /**
     * Logic to execute when the request to download the coupon details completes.
     *
     * @param coupon Coupon that was downloaded, if any.
     */
    override fun couponDetailTaskComplete(coupon: Coupon?) {
        hideProgress()
        // A null coupon only hides the progress; no screen is opened and no message is shown.
        if (coupon != null) {
            launchCouponDetailActivity(coupon)
        }
    }

    /**
     * Starts the coupon category activity with the given category.
     *
     * @param catId  Category from which all of the coupons need to be displayed.
     */
    private fun launchCouponActivityWithCategory(catId: String) {
        activity?.let {
            val intent = CouponActivity.build(
                it,
                categoryName = catId,
                disableOnboarding = true,
                analytics = CouponAnalytics()
            )
            // Assigning flags replaces any flags the builder set. NEW_TASK is required because the
            // stored Context may not be an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            it.startActivity(intent)
        }
    }

    /**
     * Starts the coupon activity showing the details of the given coupon id.
     *
     * @param couponId  Identifier of the coupon to present.
     */
    private fun launchCouponActivityWithId(couponId: String) {
        activity?.let {
            val intent = CouponActivity.buildForDetails(
                it,
                id = CouponId(couponId),
                disableOnboarding = true,
                analytics = CouponAnalytics()
            )
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            it.startActivity(intent)
        }
    }

    /**
     * Launches the coupon detail activity with a single coupon.
     *
     * @param coupon Coupon to display.
     */
    private fun launchCouponDetailActivity(coupon: Coupon) {
        activity?.let {
            val intent = CouponActivity.buildForDetails(it, coupon, true, CouponAnalytics())
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            it.startActivity(intent)
        }
    }

    private fun hideProgress() {
        // If no dialog is set, this does nothing.
        progressDialog?.safelyDismiss()
    }

    /**
     * Utility method for getting the coupon from the supplied Coupon Id and launches the detail
     * screen. The download is only started if no download task has been created yet.
     *
     * @param couponId Coupon identifier to lookup the coupon details by.
     */
    private fun downloadCouponDetailFromService(couponId: String) {
        // The task is never cleared, so only the first download request on an instance runs; later
        // ones are ignored even after it finishes.
        if (couponDetailServiceAsyncTask == null) {
            couponDetailServiceAsyncTask = CouponDetailTask(activity)
            // The host is set before the request starts so that the error and complete callbacks
            // reach this navigator.
            couponDetailServiceAsyncTask?.host = this
            // Surrounding whitespace is removed from the id before the lookup.
            couponDetailServiceAsyncTask?.performGetCouponDetailAsyncTask(couponId.trim())
        }
    }
}
