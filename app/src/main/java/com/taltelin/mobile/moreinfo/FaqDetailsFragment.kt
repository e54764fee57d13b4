/*
 * Lists the FAQ entries of one topic. onCreateView fetches the entries for displayTopic from
 * FaqMap and builds the adapter, and onViewCreated attaches that adapter to the RecyclerView. The
 * topic comes from a companion variable rather than from arguments, so every instance shares it,
 * and it must be set before the view is created.
 */
package com.taltelin.mobile.moreinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.moreinfo.domain.FaqMap

class FaqDetailsFragment : AbstractFragment() {
    private var adapter: FaqDetailsAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val faqList = FaqMap.getFaqList(displayTopic)
        // With no container the adapter stays null, and the list shows nothing.
        adapter =
            container?.context?.let { FaqDetailsAdapter(faqList, it, getTaltelinContext()) }
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.faq_recycler_view)
        recyclerView.adapter = adapter
    }

    override fun getLayoutId(): Int = R.layout.app_faq_recycler_view

    companion object {
        /**
         * Holds a string resource id and defaults to the general topic; a change here affects
         * every instance created afterwards.
         */
        var displayTopic = R.string.faq_topic_general
    }
}
