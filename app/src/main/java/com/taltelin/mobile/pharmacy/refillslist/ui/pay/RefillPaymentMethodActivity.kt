/*
 * Hosts a two-tab refill payment screen: pay now is at position 0 and pay at store is at position
 * 1, and each has its own footer button. Page changes go through pagerListener to the presenter,
 * which calls back into showPayNowFooter or showPayAtStoreFooter to swap the visible button.
 * Button clicks are forwarded to the fragments registered through setHost and setPayAtStoreHost,
 * so those must be set before a click. On each resume a checkout alert fragment is added or
 * removed by tag, depending on a toggle.
 */
package com.taltelin.mobile.pharmacy.refillslist.ui.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.taltelin.design.extensions.disable
import com.taltelin.design.extensions.enable
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.cart.ui.cart.CheckoutAlertFragment
import com.taltelin.mobile.cart.ui.cart.CheckoutAlertUtil
import com.taltelin.mobile.pharmacy.BasePharmacyFragmentActivity

import java.util.ArrayList

class RefillPaymentMethodActivity : BasePharmacyFragmentActivity(), RefillPaymentMethodContract.View,
        CheckoutAlertFragment.CheckoutAlertCallback {

    companion object {
        const val TAG = "RefillPaymentMethodActivity"

        @JvmStatic
        fun buildIntent(context: Context): Intent =
                Intent(context, RefillPaymentMethodActivity::class.java)
    }

    var presenter: RefillPaymentMethodContract.Presenter = RefillPaymentMethodPresenter()
    /**
     * Set by hidePayNowFooter; when true, returning to the pay-now tab hides both footers and
     * notifies the pay-now host instead of asking the presenter.
     */
    private var getCards: Boolean = false
    private var refillPaymentPayNowMethodHost: RefillPaymentMethodPayNowHost? = null
    private var refillPaymentMethodPayAtStoreHost: RefillPaymentMethodPayAtStoreHost? = null
    /**
     * Mirrors whether the checkout alert is shown and is recomputed on every onResume.
     */
    private var showCheckoutAlertFlag: Boolean = false

    interface RefillPaymentMethodPayNowHost {
        fun payNowContinueButtonClicked()
        fun payNowSwitchedToPayAtStore()
    }

    interface RefillPaymentMethodPayAtStoreHost {
        fun payAtStoreContinueButtonClicked()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.pharmacy_activity_refill_payment_method)

        analyticsManager.sendScenarioAnalytics(InitAppScenario(AnalyticsPageName.Rx.CheckoutStep2))

        val toolbar = findViewById<Toolbar>(com.taltelin.mobile.ui.R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.apply {
            setDisplayShowHomeEnabled(true)
        }

        // Attached before the pager listener is added, because onPageSelected calls the presenter,
        // which dereferences its view with !!.
        presenter.attachView(this)

        findViewById<ViewPager>(R.id.container).adapter = newAdapter()
        findViewById<TabLayout>(R.id.tabs).setupWithViewPager(findViewById(R.id.container))

        replaceDrawerIconWithBackButton()

        findViewById<ViewPager>(R.id.container).addOnPageChangeListener(pagerListener)

        // Pay-now continue starts disabled until enablePayNowContinue(true) is called.
        findViewById<Button>(R.id.pharmacy_payment_continue_pay_now).disable()
        // The click throws if no pay-now host has been registered through setHost yet; the
        // pay-at-store button below has the same requirement for setPayAtStoreHost.
        findViewById<Button>(R.id.pharmacy_payment_continue_pay_now).setOnClickListener {
            refillPaymentPayNowMethodHost!!.payNowContinueButtonClicked()
        }

        findViewById<Button>(R.id.pharmacy_payment_continue_pay_at_store).setOnClickListener {
            refillPaymentMethodPayAtStoreHost!!.payAtStoreContinueButtonClicked()
        }

        // Passing false shows the pay-now button and hides pay-at-store, matching the tab
        // initially selected at position 0.
        showPayNowFooter(false)
        defaultActionBarIcon()
    }

    override fun getFragmentAnalyticsFeatureName() =
            getString(R.string.pharmacy_refills_analytic_feature_name)

    fun setHost(context: PharmacyRefillPagerFragment) {
        // The cast throws ClassCastException if the fragment does not implement the pay-now host
        // interface.
        refillPaymentPayNowMethodHost = context as RefillPaymentMethodPayNowHost
    }

    fun setPayAtStoreHost(context: PharmacyRefillPagerFragment) {
        refillPaymentMethodPayAtStoreHost = context as RefillPaymentMethodPayAtStoreHost
    }

    private val pagerListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            // intentionally left empty
        }

        override fun onPageScrollStateChanged(state: Int) {
            // intentionally left empty
        }

        // Positions follow the order of addFragment in newAdapter: 0 is pay now and any other
        // position is treated as pay at store.
        override fun onPageSelected(position: Int) {
            if (position == 0) {
                if (getCards) {
                    // change Pay now back to Pay at store
                    refillPaymentPayNowMethodHost!!.payNowSwitchedToPayAtStore()
                    showPayNowFooter(true)
                } else {
                    presenter.setMethodPayNow()
                }
            } else {
                presenter.setMethodPayAtStore()
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Insertion order sets tab order, which onPageSelected depends on.
     */
    private fun newAdapter(): RefillPaymentSectionsPagerAdapter {
        val adapter = RefillPaymentSectionsPagerAdapter(supportFragmentManager)
        val refillPayNowFragment = RefillPayNowFragment.newInstance()
        adapter.addFragment(
            refillPayNowFragment,
            resources.getString(R.string.pharmacy_refills_payment_pay_now_tab)
        )
        val refillPayAtStoreFragment = RefillPayAtStoreFragment.newInstance()
        adapter.addFragment(
            refillPayAtStoreFragment,
            resources.getString(R.string.pharmacy_refills_payment_pay_at_store_tab)
        )
        return adapter
    }

    inner class RefillPaymentSectionsPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {
        val fragments: MutableList<PharmacyRefillPagerFragment> = ArrayList()
        val titles: MutableList<String> = ArrayList()

        override fun getItem(position: Int): PharmacyRefillPagerFragment = fragments[position]

        override fun getCount(): Int = fragments.size

        override fun getPageTitle(position: Int): CharSequence? = titles[position]

        fun addFragment(
            fragment: PharmacyRefillPagerFragment,
            title: String
        ) {
            fragments.add(fragment)
            titles.add(title)
        }
    }

    override fun enablePayNowContinue(enabled: Boolean) {
        if (enabled) findViewById<Button>(R.id.pharmacy_payment_continue_pay_now).enable()
        else findViewById<Button>(R.id.pharmacy_payment_continue_pay_now).disable()
    }

    /**
     * A false argument shows pay now and hides pay at store, while true hides both buttons, so
     * neither footer is visible.
     */
    override fun showPayNowFooter(hidden: Boolean) {
        if (!hidden) {
            findViewById<Button>(R.id.pharmacy_payment_continue_pay_now).visibility = View.VISIBLE
            findViewById<Button>(R.id.pharmacy_payment_continue_pay_at_store).visibility = View.GONE
        } else {
            findViewById<Button>(R.id.pharmacy_payment_continue_pay_now).visibility = View.GONE
            findViewById<Button>(R.id.pharmacy_payment_continue_pay_at_store).visibility = View.GONE
        }
    }

    override fun showPayAtStoreFooter() {
        findViewById<Button>(R.id.pharmacy_payment_continue_pay_at_store).visibility = View.VISIBLE
        findViewById<Button>(R.id.pharmacy_payment_continue_pay_now).visibility = View.GONE
    }

    /**
     * Only records the flag, and no view changes until position 0 is next selected.
     */
    override fun hidePayNowFooter(hidden: Boolean) {
        getCards = hidden
    }

    override fun onResume() {
        super.onResume()
        showCheckoutAlertFlag =
            CheckoutAlertUtil.isCheckoutAlertToggleEnabled(taltelinContext)
        // The toggle is read again on each resume, so the alert can appear or disappear between
        // visits.
        if (showCheckoutAlertFlag) {
            showCheckoutAlert()
        } else {
            hideCheckoutAlert()
        }
    }

    override fun showCheckoutAlert() {
        val checkoutAlertFragment = CheckoutAlertFragment.checkoutAlertBuilder(true, true)
        // Checked by tag so repeated resumes don't stack duplicate alert fragments; the freshly
        // built fragment is unused when one already exists.
        if (supportFragmentManager.findFragmentByTag("CHECKOUT_ALERT_TAG") == null) {
            supportFragmentManager.beginTransaction()
                .add(
                    com.owensmarket.mobile.R.id.checkout_alert_fragment,
                    checkoutAlertFragment,
                    "CHECKOUT_ALERT_TAG"
                )
                .commit()
        }
        findViewById<FrameLayout>(R.id.checkout_alert_fragment).visibility = View.VISIBLE
        showCheckoutAlertFlag = true
    }

    override fun hideCheckoutAlert() {
        // The transaction is begun every time but committed only when a tagged alert exists, and
        // the container is hidden either way.
        supportFragmentManager.beginTransaction().apply {
            val fragment =
                supportFragmentManager.findFragmentByTag("CHECKOUT_ALERT_TAG")
            if (fragment != null) {
                this.remove(fragment).commit()
            }
        }
        findViewById<FrameLayout>(R.id.checkout_alert_fragment).visibility = View.GONE
        showCheckoutAlertFlag = false
    }

    /**
     * Called by the alert fragment when it is closed.
     */
    override fun onCheckoutAlertClose() {
        hideCheckoutAlert()
    }
}
