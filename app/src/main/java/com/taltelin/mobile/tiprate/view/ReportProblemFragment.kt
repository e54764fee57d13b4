/*
 * Screen that lists the order's items for problem reporting, backed by the TipRateViewModel shared
 * with the hosting activity.
 */
package com.taltelin.mobile.tiprate.view

import android.os.Bundle
import android.view.View

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.tiprate.TipRateViewModel

import javax.inject.Inject

class ReportProblemFragment : AbstractFragment() {

    private lateinit var adapter: ReportProblemAdapter

    override fun getLayoutId(): Int = R.layout.report_problem_fragment

    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    /**
     * Scoped to the activity, so rows here and the activity work on the same view model instance;
     * vmFactory must be injected before this is first read.
     */
    val viewModel by activityViewModels<TipRateViewModel> { vmFactory }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // set up recyclerview
        adapter = ReportProblemAdapter(viewModel)
        // requireView() is the view just passed in; the adapter is set up before
        // super.onViewCreated runs.
        requireView().findViewById<RecyclerView>(R.id.rv_tip_rate_report_problems).apply {
            // Tells the RecyclerView that its own size does not depend on adapter content changes.
            setHasFixedSize(true)
            adapter = this@ReportProblemFragment.adapter
        }

        super.onViewCreated(view, savedInstanceState)
    }
}
