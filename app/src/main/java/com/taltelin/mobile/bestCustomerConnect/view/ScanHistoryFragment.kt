/*
 * Shows a vertical list of scanned items held by a view model shared with the host activity, and
 * asks for the history again in every onResume. A loading flag shows or hides a loader overlay.
 * The adapter is rebound whenever the observed list arrives non-empty. Tapping a row first sends
 * click analytics and then opens that item's in-app deep link through an ACTION_VIEW intent.
 */
package com.taltelin.mobile.bestCustomerConnect.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.LayoutRes
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.bestCustomerConnect.adapter.ScanHistoryAdapter
import com.taltelin.mobile.bestCustomerConnect.model.ScanItem
import com.taltelin.mobile.bestCustomerConnect.viewmodel.BestCustomerConnectViewModel
import com.taltelin.mobile.fragments.common.AbstractFragment

import javax.inject.Inject

class ScanHistoryFragment : AbstractFragment() {

    @LayoutRes
    override fun getLayoutId(): Int {
        return R.layout.best_customer_connect_scan_history_fragment
    }

    /**
     * Must be injected before viewModel is first read, because the activityViewModels delegate
     * calls this factory lazily on first access.
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to the activity, so other fragments of the same activity get this same instance and
     * its LiveData.
     */
    private val viewModel: BestCustomerConnectViewModel by activityViewModels { viewModelFactory }

    /**
     * Created on first access in onViewCreated; the click callback passes the row position as the
     * analytics item index before building the deep link from the item's scanUrlId.
     */
    private val scanHistoryAdapter: ScanHistoryAdapter by lazy {
        ScanHistoryAdapter { mScanItem: ScanItem, position: Int ->
            viewModel.sendScanItemClickScenarioAnalytics(
                pageName = AnalyticsPageName.BestCustomerConnect.History,
                componentName = ComponentName.ScannedItems,
                itemIndex = position,
                scanItem = mScanItem
            )
            val mWebUri = viewModel.getInAppDeepLinkUrl(mScanItem.scanUrlId)
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(mWebUri))
            startActivity(intent)
        }
    }

    companion object {
        /**
         * A string resource id rather than text, so callers must resolve it.
         */
        const val PAGE_TITLE = R.string.best_customer_connect_scan_history_title

        fun newInstance() = ScanHistoryFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sent once per fragment creation, not on every resume; a recreated fragment sends it
        // again.
        viewModel.sendInitAppScenarioAnalytics(
            pageName = AnalyticsPageName.BestCustomerConnect.History
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        return inflater.inflate(R.layout.best_customer_connect_scan_history_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Change animations are turned off so that notifyDataSetChanged redraws rows without a
        // cross-fade.
        with(requireView().findViewById<RecyclerView>(R.id.scan_history_recyclerView)) {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = scanHistoryAdapter
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }

        viewModel.loading.observe(
            viewLifecycleOwner,
            object : Observer<Boolean> {
                override fun onChanged(loading: Boolean) {
                    // The loader is removed from layout with GONE rather than hidden, so it takes
                    // no space while idle.
                    requireView().findViewById<FrameLayout>(R.id.scan_history_loader).visibility =
                        if (loading) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                }
            }
        )

        viewModel.scanHistoryList.observe(
            viewLifecycleOwner,
            object : Observer<List<ScanItem>> {
                override fun onChanged(scanners: List<ScanItem>?) {
                    // Null or empty lists are ignored, so the rows already shown stay; if the
                    // history goes from three items to none, the three remain.
                    if (scanners != null && scanners.isNotEmpty()) {
                        scanHistoryAdapter.apply {
                            // Copied into a new mutable list so the adapter does not hold the
                            // instance the LiveData emitted.
                            scanItemsList = scanners.toMutableList()
                            notifyDataSetChanged()
                        }
                    }
                }
            }
        )
    }

    override fun onResume() {
        super.onResume()
        // Refetched on every resume, so coming back from an opened deep link shows current
        // history.
        viewModel.getScanHistory()
    }
}
