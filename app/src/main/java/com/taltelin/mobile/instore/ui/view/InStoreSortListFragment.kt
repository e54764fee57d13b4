/*
 * Shows the sort options for the in-store shopping list and writes the chosen one back to a view
 * model it shares with its host activity. onCreate fetches that view model from the activity
 * scope, and onViewCreated then reads its option list and current choice to build the adapter, so
 * the two must run in that order. A tap stores the choice and leaves the screen, and other screens
 * of the activity can read the new value.
 */
package com.taltelin.mobile.instore.ui.view

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.instore.model.InStoreShoppingListViewModel
import com.taltelin.mobile.instore.ui.adapter.InStoreSortListAdapter
import javax.inject.Inject

class InStoreSortListFragment @Inject constructor() : AbstractFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var vmShoppingList: InStoreShoppingListViewModel

    /**
     * Runs on every resume, so the title is set again after returning here; a host with no action
     * bar gets no title.
     */
    override fun onResume() {
        super.onResume()
        if (activity is AppCompatActivity) {
            (activity as AppCompatActivity).supportActionBar?.setTitle(getString(R.string.in_store_sortby_title))
        } else {
            activity?.actionBar?.setTitle(getString(R.string.in_store_sortby_title))
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_in_store_sort_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, the toolbar home button never reaches onOptionsItemSelected.
        setHasOptionsMenu(true)
        activity?.let {
            // Scoping to the activity rather than the fragment gives every screen in that activity
            // the same instance, which is how the choice made here reaches them.
            vmShoppingList = ViewModelProviders.of(it, viewModelFactory)
                .get(InStoreShoppingListViewModel::class.java)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.shopping_list_sort_recycler)?.layoutManager =
            LinearLayoutManager(view.context)

        activity?.run {
            InStoreSortListAdapter(taltelinContext,
                vmShoppingList.sortItemList,
                vmShoppingList.selectedSortItem.value) {
                vmShoppingList.setSelectedSortItem(it)
                onBackPressed()
            }.apply {
                requireView().findViewById<RecyclerView>(R.id.shopping_list_sort_recycler)?.adapter = this
            }
            requireView().findViewById<RecyclerView>(R.id.shopping_list_sort_recycler)?.apply {
                isNestedScrollingEnabled = false
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                activity?.onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val FRAGMENT_TAG = "InStoreSortListFragment"
    }
}
