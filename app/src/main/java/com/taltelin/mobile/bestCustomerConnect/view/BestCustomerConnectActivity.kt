/*
 * Hosts a ViewPager of the scan feature's pages with a TabLayout bound to it. One view model
 * instance goes to the pager adapter along with the fragment manager, and the adapter also
 * supplies the listener for page changes.
 */
package com.taltelin.mobile.bestCustomerConnect.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.taltelin.mobile.R
import com.taltelin.mobile.bestCustomerConnect.adapter.BestCustomerConnectPagerAdapter
import com.taltelin.mobile.bestCustomerConnect.viewmodel.BestCustomerConnectViewModel
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity
import javax.inject.Inject

/**
 * The in-store scan screen: tabs to scan a code, learn how it works, and see past scans.
 */
class BestCustomerConnectActivity : AbstractFragmentActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The delegate reads viewModelFactory only on first access, here in onCreate. The lateinit
     * must already be injected by then, or reading it throws.
     */
    private val viewModel: BestCustomerConnectViewModel by viewModels { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_best_customer_connect)
        val adapter = BestCustomerConnectPagerAdapter(supportFragmentManager, this, viewModel)
        val pager = findViewById<ViewPager>(R.id.best_customer_connect_pager)
        pager.adapter = adapter
        pager.addOnPageChangeListener(adapter.onPageChangeListener)
        // setupWithViewPager takes the tab titles from the adapter and keeps tab selection and
        // paging in step, so it must run after pager.adapter is set.
        findViewById<TabLayout>(R.id.best_customer_connect_tabs).setupWithViewPager(pager)
    }

    companion object {
        /**
         * The intent that opens this screen.
         */
        operator fun invoke(context: Context): Intent = Intent(context, BestCustomerConnectActivity::class.java)
    }
}
