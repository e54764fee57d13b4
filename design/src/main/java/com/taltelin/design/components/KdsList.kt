/*
 * Hosts a list screen. onCreateView inflates the layout, and onViewCreated sets up the
 * RecyclerView with a vertical LinearLayoutManager and an InStockListAdapter driven by an
 * anonymous ItemAdapter. That ItemAdapter maps each KdsListItem to its title and icon and supplies
 * the rules for comparing items.
 */
package com.taltelin.design.components

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.taltelin.design.R

/**
 * Shows itemList in a vertical RecyclerView, built once when the view is created. A fragment that
 * the framework re-creates, e.g. with its activity, starts with an empty list.
 */
class KdsList(private val itemList: List<KdsListItem> = emptyList()) : Fragment() {
    internal val TAG = KdsList::class.java.simpleName

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.kds_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getView() is non-null at this point, since onCreateView returned the inflated layout.
        this.view!!.findViewById<RecyclerView>(R.id.kds_list_recyclerView).layoutManager =
            LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        val itemAdapter = InStockListAdapter(object: ItemAdapter<KdsListItem>(){
            override fun title(item: KdsListItem): String {
                return item.title
            }

            // Every item gets the same listener, and it only writes a log line.
            override fun listener(item: KdsListItem): View.OnClickListener = View.OnClickListener {
                Log.d(TAG, "Item Clicked!!!")
            }

            override fun icon(item: KdsListItem): Drawable? {
                return item.icon
            }

            override fun areItemsTheSame(
                oldItem: KdsListItem,
                newItem: KdsListItem
            ): Boolean {
                // Item identity relies on the class's own == equality.
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: KdsListItem,
                newItem: KdsListItem
            ): Boolean {
                // Only titles are compared, so an item whose icon changes while its title stays
                // the same counts as unchanged content.
                return oldItem.title == newItem.title
            }
        })
        itemAdapter.submitList(itemList)
        this.view!!.findViewById<RecyclerView>(R.id.kds_list_recyclerView).adapter = itemAdapter
    }
}
