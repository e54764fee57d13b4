/*
 * Makes three shortcut cards on the home screen, for coupons, sale items and weekly ads, open
 * their own screens. Each click first records a StartNavigateScenario through the injected
 * Telemeter and then starts the target activity, so the event is recorded before navigation
 * starts. The injected telemeter must be set before any card is tapped.
 */
package com.taltelin.mobile.home.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.cardview.widget.CardView

import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.circular.view.WeeklyAdCircularsActivity
import com.taltelin.mobile.coupon.view.CouponActivity
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.yellowtag.ui.controller.YellowTagItemsActivity

import javax.inject.Inject

/**
 * Fragment containing shortcut links for specified pages.
 */
class QuickNavigationFragment : AbstractFragment() {

    @Inject internal lateinit var telemeter: Telemeter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CardView>(R.id.quick_nav_coupons)!!.setOnClickListener {
            // If the fragment has no context, the coupons click does nothing at all, neither
            // telemetry nor navigation; the other two cards have no such guard.
            context?.let {
                sendStartNavigateScenario(ComponentName.Coupons, ITEM_INDEX_NAV_COUPONS)
                startActivity(CouponActivity.build(it))
            }
        }

        requireView().findViewById<CardView>(R.id.quick_nav_sale_items)!!.setOnClickListener {
            sendStartNavigateScenario(ComponentName.SaleItems, ITEM_INDEX_NAV_SALE_ITEMS)
            startActivity(Intent(activity, YellowTagItemsActivity::class.java))
        }

        requireView().findViewById<CardView>(R.id.quick_nav_weekly_ads)!!.setOnClickListener {
            sendStartNavigateScenario(ComponentName.WeeklyAd, ITEM_INDEX_NAV_WEEKLY_ADS)
            startActivity(Intent(activity, WeeklyAdCircularsActivity::class.java))
        }
    }

    override fun getLayoutId() = R.layout.fragment_quick_navigation

    /**
     * Every event shares the Home page, the same custom usage context and the not-leaving-app
     * flag. Only the component name and item index change; for example, tapping weekly ads sends
     * WeeklyAd with index 3.
     */
    private fun sendStartNavigateScenario(componentName: ComponentName, itemIndex: Int) {
        telemeter.record(
            StartNavigateScenario(
                AnalyticsPageName.HomePages.Home,
                componentName,
                UsageContext.Custom("browse special savings"),
                StartNavigateExitApp.IsNotLeavingApp,
                itemIndex
            )
        )
    }

    companion object {

        /**
         * Fixed indexes passed as itemIndex, numbered from 1 in the order coupons, sale items,
         * weekly ads.
         */
        private const val ITEM_INDEX_NAV_COUPONS = 1
        private const val ITEM_INDEX_NAV_SALE_ITEMS = 2
        private const val ITEM_INDEX_NAV_WEEKLY_ADS = 3
    }
}
