/*
 * Shows each NPO as a card in a RecyclerView, marking the one whose upc matches the enrolled upc
 * and sending Enroll and Unenroll clicks to the host. Assigning npoList rebinds every card, and
 * stable ids come from each upc's hash.
 */
package com.taltelin.mobile.communityrewards.util

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.communityrewards.domain.Npo

/**
 * Adapter to allow data binding between NPO entities and NPO cards.
 *
 */
class NpoAdapter(
    val host: AdapterHost,
    private val enrolledNpoUpc: String?
) : RecyclerView.Adapter<NpoCardHolder>() {

    /**
     * Stable ids let RecyclerView match cards across full-list replacements. This relies on
     * getItemId giving the same id for the same upc.
     */
    init {
        setHasStableIds(true)
    }

    var npoList: List<Npo> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Hashing the upc keeps an NPO's id the same wherever it moves in a new list.
     */
    override fun getItemId(position: Int) = npoList[position].upc.hashCode().toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = NpoCardHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.npo_card, parent, false
        )
    )

    override fun getItemCount() = npoList.size

    override fun onBindViewHolder(holder: NpoCardHolder, position: Int) {
        val currentNpo = npoList[position]
        // Uses string equality against the upc fixed at construction. That upc is a private val,
        // so a new enrollment shows only in a new adapter.
        val isEnrolledOrg = enrolledNpoUpc == currentNpo.upc
        holder.bindNpo(currentNpo, isEnrolledOrg)
        // The lambda captures the position from bind time, which is the index the host receives.
        holder.unenrollButton.setOnClickListener { host.onUnenrollClicked(position) }
        holder.enrollButton.setOnClickListener {
            host.onEnrollClicked(
                currentNpo.name,
                currentNpo.upc,
                position
            )
        }
    }

    interface AdapterHost {
        /**
         * Invoked when the UnEnroll button is clicked from the NPO item.
         */
        fun onUnenrollClicked(position: Int)

        /**
         * Invoked when the Enroll button is clicked from the NPO item.
         */
        fun onEnrollClicked(npoName: String, npoNumber: String, position: Int)
    }
}
