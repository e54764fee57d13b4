/*
 * Backs the FAQ RecyclerView that FaqDetailsFragment sets up. onCreateViewHolder inflates a
 * faq_rv_item row into a holder that looks up the question and details TextViews once.
 * onBindViewHolder then fills those views for each position.
 */
package com.taltelin.mobile.moreinfo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.banner.BannerizeHelper
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.moreinfo.domain.FaqContents

/**
 * Shows one title/answer row per FaqContents entry; both strings pass through BannerizeHelper with
 * the given TaltelinContext.
 */
class FaqDetailsAdapter(private val data: List<FaqContents>, private val context: Context, private val taltelinContext: TaltelinContext) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holderParam: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder returns a FaqDetailsViewHolder for every view
        // type.
        val holder = holderParam as FaqDetailsViewHolder
        holder.faqTitle.text = BannerizeHelper.bannerize(context, data[position].title, taltelinContext)
        holder.faqAnswer.text = BannerizeHelper.bannerize(context, data[position].details, taltelinContext)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches rows itself; the parent is still
        // passed so the row's layout params resolve against it.
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.faq_rv_item, parent, false)
        return FaqDetailsViewHolder(view)
    }

    class FaqDetailsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both views are found once per holder, so rebinding a recycled row repeats no lookups.
         */
        var faqTitle: TextView = view.findViewById<View>(R.id.faq_question) as TextView
        var faqAnswer: TextView = view.findViewById<View>(R.id.faq_details) as TextView
    }

}
