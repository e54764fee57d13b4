/*
 * Shows a static page explaining the feature, whose third step offers two links: an FAQ icon that
 * opens the FAQ detail screen for a fixed topic, and a text link that opens customer service. Each
 * tap first reports a navigation event through BestCustomerConnectViewModel and then starts the
 * target activity. The view model is created lazily from the hosting activity's store with an
 * injected factory, so injection must finish before onCreate first touches it. Opening the page is
 * reported once per onCreate.
 */
package com.taltelin.mobile.bestCustomerConnect.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider

import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.bestCustomerConnect.viewmodel.BestCustomerConnectViewModel
import com.taltelin.mobile.customerfeedback.CustomerServiceFragmentActivity
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.moreinfo.FaqDetailFragmentActivity

import javax.inject.Inject

class HowitWorksFragment: AbstractFragment() {

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoping to the activity's ViewModelStore means ScanFragment, which uses the same store and
     * class, gets the same instance. The factory lambda reads viewModelFactory only on first
     * access of viewModel.
     */
    private val viewModelDelegate = createViewModelLazy(
        BestCustomerConnectViewModel::class,
        storeProducer = { requireActivity().viewModelStore },
        factoryProducer = { viewModelFactory })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs on every creation, so a fragment recreated by the system reports the page
        // again.
        viewModel.sendInitAppScenarioAnalytics(AnalyticsPageName.BestCustomerConnect.HowItWorks)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.best_customer_connect_how_it_works, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both listeners are looked up inside the step-three container, so btn_faq and
        // tc_customer_service must be children of layout_step_3.
        view.findViewById<View>(R.id.layout_step_3).apply {
            findViewById<ImageView>(R.id.btn_faq).setOnClickListener {
                sendFaqNavigateAnalytics()
                // The topic text comes from a string resource; the other arguments are fixed.
                val intent = FaqDetailFragmentActivity.buildFaqDetailIntent(
                    requireContext(),
                    getString(R.string.faq_topic_best_customer_connect),
                    "",
                    true,
                    null
                )
                startActivity(intent)
            }
            findViewById<TextView>(R.id.tc_customer_service).setOnClickListener {
                sendCustomerServiceNavigateAnalytics()
                val intent = CustomerServiceFragmentActivity.buildCustomerServiceFragmentActivityIntent(
                    requireContext(),
                    "",
                    null
                )
                // This is started through the host activity rather than the fragment, and no
                // request code is given, so no result comes back here.
                requireActivity().startActivity(intent)
            }
        }
    }

    private fun sendFaqNavigateAnalytics() {
        viewModel.sendStartNavigationFromHowItWorksAnalytics(
            UsageContext.Custom(
                getString(R.string.best_customer_connect_faq)
            )
        )
    }

    private fun sendCustomerServiceNavigateAnalytics() {
        viewModel.sendStartNavigationFromHowItWorksAnalytics(
            UsageContext.Custom(
                getString(R.string.best_customer_connect_customer_service)
            )
        )
    }

    /**
     * Properties initialize in declaration order, so viewModelDelegate is already set when this
     * delegation is evaluated; moving this line above it would delegate to a null field.
     */
    private val viewModel: BestCustomerConnectViewModel by viewModelDelegate

    @LayoutRes
    override fun getLayoutId(): Int {
        // This must name the same layout that onCreateView inflates.
        return R.layout.best_customer_connect_how_it_works
    }

    companion object {
        fun newInstance(): HowitWorksFragment {
            return HowitWorksFragment()
        }

        /**
         * This is a string resource id for the page title, exposed to whatever hosts the fragment.
         */
        const val PAGE_TITLE = R.string.best_customer_connect_how_it_works_title
    }
}
