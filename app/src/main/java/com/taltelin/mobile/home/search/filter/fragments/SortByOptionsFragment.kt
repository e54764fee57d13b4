/*
 * Lets the user choose the sort order from a radio group, using the same activity-scoped
 * SortAndFilterViewModel as the main filter screen. On view creation the button matching the
 * applied sort item is checked, and a listener then sends each later selection change to the view
 * model.
 */
package com.taltelin.mobile.home.search.filter.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.taltelin.design.extensions.enable
import com.taltelin.mobile.R
import com.taltelin.mobile.home.search.filter.model.SortItem
import com.taltelin.mobile.home.search.filter.viewModel.SortAndFilterViewModel
import com.taltelin.mobile.ui.BaseFragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_sort_by_options.*

/**
 * Fragment class to display SortBy filter options
 */
class SortByOptionsFragment : BaseFragment(R.layout.fragment_sort_by_options) {
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory
    private val viewModel: SortAndFilterViewModel by activityViewModels { viewModelFactory }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The saved choice is checked before the listener is attached, so restoring it does not
        // call applySortByOption.
        initializeSortByOption()
        // Any checked id other than the two known buttons, including the -1 a cleared group
        // reports, falls back to relevance.
        sort_radio_group.setOnCheckedChangeListener { _, checkedId ->
            val sortByOptionCheckedChanged = when (checkedId) {
                R.id.relevance -> SortItem.relevance
                R.id.alphabetical -> SortItem.alphabetic
                else -> SortItem.relevance
            }
            viewModel.applySortByOption(sortByOptionCheckedChanged)
        }
    }

    private fun initializeSortByOption() {
        // With no applied filters the choice defaults to relevance; matching is by id, so an item
        // whose id is neither known id leaves both buttons unchecked.
        val sortItem = viewModel.filtersAppliedLiveData.value?.sortItem ?: SortItem.relevance
        when (sortItem.id) {
            SortItem.relevance.id -> relevance.apply { isChecked = true }.enable()
            SortItem.alphabetic.id -> alphabetical.apply { isChecked = true }.enable()
        }
    }

    companion object {
        const val TAG = "SortByOptionsFragment"
    }
}
