/*
 * Binds each FaqListTopic to a row showing its icon, its title, a divider and, for topics with a
 * URL, an external-link icon. Each topic's visibility policy is evaluated against the
 * TaltelinContext. When the policy reports anything other than VISIBLE, the row's views are
 * collapsed rather than the item being removed, so adapter positions still match the data list.
 * Row taps go to the AdapterHost, guarded by canClickList so only one tap is handled until the
 * host re-enables it.
 */
package com.taltelin.mobile.moreinfo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible
import com.taltelin.design.extensions.visibleIf
import com.taltelin.mobile.R
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.moreinfo.domain.FaqListTopic
import com.taltelin.mobile.ui.util.ListenerUtils

/**
 * This is the FaqListAdapter to display the FAQ menu options in a RecyclerView.
 */
class FaqListAdapter(
    private val data: List<FaqListTopic>,
    private val taltelinContext: TaltelinContext,
    private val adapterHost: AdapterHost
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Cleared on the first handled tap and never reset in this class; FaqListFragment sets it back
     * to true in onResume, so repeated taps can't open several screens.
     */
    var canClickList = true
    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as FaqListViewHolder
        val topic = data[position]

        // A topic without a visibility policy is treated as visible.
        val visibility: Int = topic.visibilityPolicy?.getVisibility(taltelinContext) ?: View.VISIBLE
        if (visibility == View.VISIBLE) {
            viewHolder.faqTopic.visible()
            viewHolder.faqDivider.visible()
            viewHolder.faqIcon.visible()
            // Shown only when url is non-null and not blank, the same test FaqListFragment uses to
            // open an external link instead of the detail screen.
            viewHolder.externalLinkIcon.visibleIf(!topic.url.isNullOrBlank())

            viewHolder.faqTopic.setText(topic.title)
            viewHolder.faqIcon.setImageResource(topic.leftDrawable)
        } else {
            // The row keeps its slot: for example, a policy returning GONE for the third topic
            // leaves position 2 bound to that topic, just with no visible views.
            viewHolder.faqTopic.gone()
            viewHolder.faqDivider.gone()
            viewHolder.faqIcon.gone()
            viewHolder.externalLinkIcon.gone()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val rowView = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.faq_list_viewholder, parent, false)
        return FaqListViewHolder(rowView)
    }

    /**
     * Inner so the click listener can read and clear the adapter's canClickList and index its
     * data.
     */
    inner class FaqListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var faqIcon: ImageView
        var faqTopic: TextView
        var faqDivider: View
        var externalLinkIcon: ImageView

        init {
            faqIcon = itemView.findViewById(R.id.faq_icon)
            faqTopic = itemView.findViewById<View>(R.id.faq_topic) as TextView
            faqDivider = itemView.findViewById(R.id.faq_divider)
            externalLinkIcon = itemView.findViewById(R.id.navigation_icon_right)

            ListenerUtils.setSafeOnClickListener(itemView) {
                if (canClickList) {
                    canClickList = false
                    // A row being removed or rebound reports NO_POSITION, and taps on it are
                    // dropped.
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        data[adapterPosition].also {
                            adapterHost.selectFaq(it, adapterPosition)
                            // After the host is notified, the tapped topic's title resource is
                            // stored in FaqDetailsFragment's static field.
                            FaqDetailsFragment.displayTopic = it.title
                        }
                    }
                }
            }
        }
    }

    /**
     * Implemented by FaqListFragment, which receives the tapped topic and its adapter position.
     */
    interface AdapterHost {
        fun selectFaq(topic: FaqListTopic, position: Int)
    }
}
