/*
 * Shows the shopping list's sort options in a vertical list and passes a tapped option to the view
 * model shared with the host activity. Each time the options LiveData emits, a new adapter is
 * built from those options and the view model's current sort order, so the checkmark follows
 * whatever order the view model holds at that moment. Resuming the page also sends analytics
 * marked as coming from the sort page.
 */
package com.taltelin.mobile.shopping_list.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.shopping_list.view_models.ShoppingListViewModel
import com.taltelin.mobile.shoppinglist.domain.ShoppingListSort
import com.taltelin.mobile.ui.BaseFragment
import javax.inject.Inject

/**
 * The sort page of the shopping list: lists the enabled sort options with the selected one
 * checked; choosing one sorts the list and goes back to the list page (the view model emits the
 * navigation action).
 */
class ShoppingListSortFragment : BaseFragment(R.layout.shopping_list_sort_fragment) {

    /**
     * Must be set before the view model is first read; activityViewModels resolves lazily, so the
     * factory has to be injected by the time onViewCreated runs.
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    // Shared with the list page and the tabs activity.
    private val viewModel: ShoppingListViewModel by activityViewModels { viewModelFactory }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.shopping_list_sort_options)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Observed on the view's lifecycle, so the observer stops when the view is destroyed; a
        // null options list shows an empty list instead of failing.
        viewModel.getSortOptions().observe(viewLifecycleOwner) { options ->
            recyclerView.adapter = SortOptionsAdapter(options.orEmpty(), viewModel.sortOrder) { option ->
                viewModel.sortItems(option)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so returning to this page reports again.
        viewModel.sendInitAppAnalytics(fromSortPage = true)
    }

    private class SortOptionsAdapter(
        private val options: List<ShoppingListSort>,
        private val selected: ShoppingListSort,
        private val onSelected: (ShoppingListSort) -> Unit
    ) : RecyclerView.Adapter<SortOptionsAdapter.SortOptionViewHolder>() {

        /**
         * The row layout's root must be a CheckedTextView, or this cast throws.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SortOptionViewHolder =
            SortOptionViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.shopping_list_sort_row, parent, false) as CheckedTextView
            )

        override fun onBindViewHolder(holder: SortOptionViewHolder, position: Int) {
            val option = options[position]
            holder.textView.setText(option.descriptionResource)
            // Checked by equality with the order captured when the adapter was built, so exactly
            // the options equal to it show a checkmark.
            holder.textView.isChecked = option == selected
            // Set on every bind because a recycled holder would otherwise keep the click of the
            // option it showed before.
            holder.textView.setOnClickListener { onSelected(option) }
        }

        override fun getItemCount(): Int = options.size

        class SortOptionViewHolder(val textView: CheckedTextView) : RecyclerView.ViewHolder(textView)
    }
}
