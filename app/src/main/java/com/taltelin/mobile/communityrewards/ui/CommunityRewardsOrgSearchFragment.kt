/*
 * Runs organization (NPO) search against a view model shared with the host activity and reacts to
 * enroll and unenroll outcomes. Searches start from the search view or from onViewCreated, pass
 * through organizationSearch to viewModel.npoSearch, and return through LiveData observers that
 * feed the adapter and switch the count, empty-state and error views. The fragment keeps the last
 * result list and the org type code it last searched with, so that a recreated view can skip a
 * repeat search. Enroll clicks go straight to the view model, while unenroll clicks go through a
 * confirmation dialog first.
 */
package com.taltelin.mobile.communityrewards.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.taltelin.design.components.KdsSnackbar
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.communityrewards.domain.CommunityRewardsView
import com.taltelin.mobile.communityrewards.domain.Npo
import com.taltelin.mobile.communityrewards.util.NpoAdapter
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.productcatalog.productdetails.ui.ItemOffsetDecoration
import com.taltelin.mobile.ui.util.GUIUtil
import javax.inject.Inject
import kotlinx.android.synthetic.main.community_rewards_org_search.view.*

/**
 * Community Rewards Org Search screen that allows the user to search for organizations
 */
class CommunityRewardsOrgSearchFragment : AbstractFragment(), NpoAdapter.AdapterHost {

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory
    private val viewModel: CommunityRewardsViewModel by activityViewModels { viewModelFactory }
    // "All" means no type filter. It is compared with viewModel.selectedOrgTypeCode to tell
    // whether the filter changed since this fragment last searched.
    private var selectedOrgTypeCode: String? = "All"
    // Last non-null search result. A null result leaves it unchanged, and it is reused to refill a
    // rebuilt adapter and to pass the list size on enroll.
    private var npoList: List<Npo> = emptyList()

    override fun getLayoutId() = R.layout.community_rewards_org_search

    private val textChangeListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextChange(newText: String?): Boolean {
            // Only clearing the text triggers a search, with a null term. Typing non-blank text
            // waits for submit.
            if (newText.isNullOrBlank()) {
                organizationSearch(null)
            }
            return true
        }
        override fun onQueryTextSubmit(query: String?): Boolean {
            searchInputSubmit()
            return true
        }
    }

    private lateinit var adapter: NpoAdapter

    // The observers read adapter, which is assigned after this call in onViewCreated. LiveData
    // delivers values only once the view lifecycle is started, so adapter is set by then.
    private fun observeAll() {
        viewModel.npoSearchResultsLiveData.observe(viewLifecycleOwner, Observer { npoList ->
            GUIUtil.hideSoftKeyboard(requireView().org_search_view)

            val hasQuery = requireView().org_search_view.query.isNotEmpty()
            val hasFilter = selectedOrgTypeCode != "All"
            when {
                // A null list is treated as a failed lookup: the empty text and the API error
                // message are shown, and the count is hidden.
                npoList == null -> {
                    requireView().organization_search_result_count.gone()
                    requireView().npo_search_empty_list_text.visible()
                    requireView().community_rewards_api_error_message.visible()
                }
                npoList.isEmpty() -> {
                    this.npoList = npoList
                    // The count appears only when a query or a non-"All" filter is active. With an
                    // empty query and filter "All", the count stays hidden even for 12 results.
                    requireView().organization_search_result_count.visibility =
                        if (hasQuery || hasFilter) View.VISIBLE else View.GONE
                    requireView().organization_search_result_count.text =
                        getString(R.string.community_rewards_npo_organizations_found)
                            .format(EMPTY_LIST_SIZE)
                    requireView().npo_search_empty_list_text.visible()
                    requireView().community_rewards_api_error_message.gone()
                }
                else -> {
                    requireView().npo_search_empty_list_text.gone()
                    this.npoList = npoList
                    adapter.npoList = this.npoList

                    requireView().organization_search_result_count.visibility =
                        if (hasQuery || hasFilter) View.VISIBLE else View.GONE
                    requireView().organization_search_result_count.text =
                        getString(R.string.community_rewards_npo_organizations_found)
                            .format(this.npoList.size)
                    requireView().community_rewards_api_error_message.gone()
                }
            }
        })

        viewModel.enrollEventLiveData.observe(viewLifecycleOwner, Observer { enrollSuccess ->
            if (enrollSuccess) {
                requireActivity().onBackPressed()
            } else {
                showKdsSnackbar(getString(R.string.community_rewards_enroll_error_message))
            }
        })

        // The enrolled number is cleared before the adapter is rebuilt, because NpoAdapter
        // receives it only at construction. Refilling from npoList keeps the same rows on screen.
        viewModel.unEnrollEventLiveData.observe(viewLifecycleOwner, Observer { unenrollSuccess ->
            if (unenrollSuccess) {
                viewModel.enrolledNpoNumber = null
                adapter = NpoAdapter(this, viewModel.enrolledNpoNumber)
                adapter.npoList = npoList
                requireView().npo_recyclerview.adapter = adapter
                showKdsSnackbar(getString(R.string.community_rewards_cancel_enrollment_success_message))
            } else {
                showKdsSnackbar(getString(R.string.community_rewards_cancel_enrollment_error_message))
            }
        })

        // When loading starts, the status views and the old rows are hidden. When loading stops,
        // only the loading layout changes, and the result observer sets the other views.
        viewModel.orgSearchLoadingEventLiveData.observe(viewLifecycleOwner, Observer { loading ->
            if (loading) {
                requireView().npo_search_empty_list_text.gone()
                requireView().organization_search_result_count.gone()
                requireView().community_rewards_api_error_message.gone()
                if (adapter.npoList.isNotEmpty()) {
                    adapter.npoList = emptyList() // this makes sure we don't see previously loaded NPOs
                }
            }
            requireView().npo_search_loading_layout.visibility = if (loading) View.VISIBLE else View.GONE
        })
    }

    // observeAll runs before adapter is created here. initViews needs adapter to attach it to the
    // RecyclerView.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeAll()
        adapter = NpoAdapter(this, viewModel.enrolledNpoNumber)
        initViews()
        setListeners()
        // The search reruns when the view model's filter differs from the one last used, or when
        // nothing is cached. For example, coming back from the filter screen with a new type code
        // searches again using the text still in the search view.
        if (selectedOrgTypeCode != viewModel.selectedOrgTypeCode || npoList.isEmpty()) {
            organizationSearch(requireView().org_search_view.query.toString())
        }
    }

    // The click position, the current list size and the query text are passed with the
    // organization so the view model has them along with the enroll request.
    override fun onEnrollClicked(npoName: String, npoNumber: String, position: Int) {
        viewModel.enrollInOrganization(
            position,
            npoList.size,
            requireView().org_search_view.query.toString(),
            npoName,
            npoNumber
        )
    }

    override fun onUnenrollClicked(position: Int) {
        showCancelEnrollmentDialog()
    }

    private fun initViews() {
        requireView().npo_recyclerview.adapter = adapter
        requireView().npo_recyclerview.addItemDecoration(
            ItemOffsetDecoration(
                requireContext(),
                R.dimen.kds_space_8
            )
        )
    }

    private fun setListeners() {
        requireView().organization_filter_button.setOnClickListener {
            viewModel.switchScreen(
                CommunityRewardsView.OrganizationTypeFilter
            )
        }

        requireView().org_search_view.setOnQueryTextListener(textChangeListener)
    }

    private fun searchInputSubmit() {
        val searchTerm = requireView().org_search_view.query.toString()
        // Clearing focus before searching takes the cursor out of the search view.
        requireView().org_search_view.clearFocus()
        organizationSearch(searchTerm)
    }

    private fun organizationSearch(searchTerm: String?) {
        GUIUtil.hideSoftKeyboard(requireView().org_search_view)
        // The adapter is emptied and all status views hidden before the request, so results from
        // the earlier search are not shown while the new one loads.
        adapter.npoList = listOf()
        requireView().organization_search_result_count.gone()
        requireView().npo_search_empty_list_text.gone()
        requireView().community_rewards_api_error_message.gone()
        // The code used is recorded here, so onViewCreated can later tell whether the filter
        // changed.
        selectedOrgTypeCode = viewModel.selectedOrgTypeCode
        viewModel.npoSearch(
            selectedOrgTypeCode,
            searchTerm
        )
    }

    private fun showKdsSnackbar(message: String) {
        KdsSnackbar(
            viewLifecycleOwner,
            requireView().npo_recyclerview,
            message,
            0
        ).noAction()
    }

    private fun showCancelEnrollmentDialog() {
        AlertDialog.Builder(requireContext(), R.style.Theme_AlertDialog_Action)
            .setTitle(getString(R.string.community_rewards_cancel_dialog_title))
            .setMessage(getString(R.string.community_rewards_cancel_dialog_message))
            .setPositiveButton(R.string.common_yes) { _: DialogInterface, _: Int ->
                viewModel.sendUnenrollScenario()
                viewModel.unEnroll()
            }
            .setNegativeButton(R.string.common_no) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
            }
            .show()
    }

    companion object {
        const val FRAGMENT_TAG = "CommunityRewardsOrgSearchFragment"
        /**
         * Used in place of a list size when formatting the "organizations found" text for an empty
         * result.
         */
        const val EMPTY_LIST_SIZE = 0
    }
}
