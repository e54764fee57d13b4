/*
 * Shows a list of org types, lets the user pick one, and writes the pick to a view model shared
 * with the host activity when the apply button is tapped. In onViewCreated the code starts
 * observing the view model, seeds the choice from the view model or "All", builds the adapter, and
 * then fills the list from a cached result or asks for a fetch. Each loaded list is shown with the
 * "All" entry placed first. Picks stay local until apply is tapped.
 */
package com.taltelin.mobile.communityrewards.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.dynatrace.android.callback.Callback
import com.taltelin.mobile.R
import com.taltelin.mobile.communityrewards.domain.OrgType
import com.taltelin.mobile.communityrewards.util.OrgFilterAdapter
import com.taltelin.mobile.fragments.common.AbstractFragment
import javax.inject.Inject

/**
 * Lets the user pick one org type from the list of org types to filter by.
 */
class CommunityRewardsOrgTypeFilterFragment : AbstractFragment(), OrgFilterAdapter.AdapterHost {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to the host activity, so other fragments of that activity see the same
     * selectedOrgTypeCode; the injected factory must be set before first access in onViewCreated.
     */
    private val viewModel by activityViewModels<CommunityRewardsViewModel> {
        viewModelFactory
    }
    private var orgTypeList: List<OrgType> = defaultOrgTypeList
    private lateinit var adapter: OrgFilterAdapter
    private lateinit var selectedOrgTypeCode: String

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observers only deliver once the view lifecycle is started, so the adapter assigned
        // below already exists when they first run.
        observeAll()
        selectedOrgTypeCode = viewModel.selectedOrgTypeCode ?: DEFAULT_ORG_TYPE_CODE
        adapter = OrgFilterAdapter(this, selectedOrgTypeCode)
        initViews()
        setupListeners()
    }

    override fun onChecked(position: Int, selected: Boolean) {
        // Position indexes the list with "All" first, so position 0 picks "All" and position 1
        // picks the first loaded type; the selected flag is not used.
        selectedOrgTypeCode = orgTypeList[position].orgTypeCode
    }

    private fun initViews() {
        requireView().findViewById<RecyclerView>(R.id.org_filter_recyclerView).apply {
            adapter = this@CommunityRewardsOrgTypeFilterFragment.adapter
        }
        // Fetch the org types when none have been loaded yet
        viewModel.orgTypesResultLiveData.value?.let {
            // A cached non-empty result is reused, while an empty or null result triggers a fetch.
            if (it.isNotEmpty()) {
                orgTypeList = defaultOrgTypeList + it
                adapter.orgTypes = orgTypeList
            } else {
                viewModel.getOrgTypes()
            }
        } ?: viewModel.getOrgTypes()
    }

    private fun observeAll() {
        viewModel.orgTypesResultLiveData.observe(
                viewLifecycleOwner,
                Observer { orgTypes ->
                    orgTypes.let {
                        // With no loaded types, only the "All" entry is shown.
                        if (it == null || it.isEmpty()) {
                            orgTypeList = defaultOrgTypeList
                            adapter.orgTypes = orgTypeList
                        } else {
                            orgTypeList = defaultOrgTypeList + it
                            adapter.orgTypes = orgTypeList
                        }
                    }
                }
        )

        viewModel.orgTypesLoadingEventLiveData.observe(
                viewLifecycleOwner,
                Observer {
                    requireView().findViewById<LinearLayout>(R.id.org_types_loading_layout)
                            .visibility = if (it) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
        )
    }

    private fun setupListeners() {
        requireView()
                .findViewById<Button>(R.id.apply_org_filter_btn)
                .setOnClickListener {
                    // Only this click stores the pick, so leaving by back without tapping apply
                    // keeps the previous selection.
                    viewModel.selectedOrgTypeCode = selectedOrgTypeCode
                    requireActivity().onBackPressed()
                }
    }

    override fun getLayoutId(): Int = R.layout.community_rewards_org_type_filter

    companion object {
        const val FRAGMENT_TAG = "CommunityRewardsOrgTypeFilterFragment"
        const val DEFAULT_ORG_TYPE_CODE = "All"

        val defaultOrgTypeList: List<OrgType> = listOf(OrgType("All", "All"))
    }
}
