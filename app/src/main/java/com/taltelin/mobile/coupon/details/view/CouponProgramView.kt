/*
 * Custom FrameLayout that inflates a layout holding a RecyclerView and lists special savings
 * programs in it, one row each. Setting programs hands the list to a private adapter, which
 * refreshes every row, and hides the recycler when the list is empty. Each row fills a title, a
 * description and a content description built from the program's display name.
 */
package com.taltelin.mobile.coupon.details.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.taltelin.design.extensions.inflate
import com.taltelin.mobile.R
import com.taltelin.mobile.digitalcoupons.domain.Program

/**
 * Custom view for viewing the list of special saving programs.
 */
class CouponProgramView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    var programs: List<Program>
        get() = programAdapter.programs
        set(value) {
            programAdapter.programs = value

            // The recycler is looked up again on each set. An empty list makes it GONE, so it
            // takes no space, and any other list makes it VISIBLE.
            findViewById<RecyclerView>(R.id.coupon_detail_program_recycler).visibility =
                if (value.isEmpty()) View.GONE else View.VISIBLE
        }

    /**
     * Created on first access, which happens in init when the recycler is given its adapter. The
     * programs getter and setter use this same instance.
     */
    private val programAdapter by lazy { CouponProgramAdapter() }

    init {
        View.inflate(context, R.layout.coupon_detail_programs, this)
        val recyclerView = findViewById<RecyclerView>(R.id.coupon_detail_program_recycler)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = programAdapter
        // Nested scrolling is turned off so the list scrolls together with an enclosing scroll
        // container instead of on its own.
        recyclerView.isNestedScrollingEnabled = false
    }

    /**
     * RecyclerView.Adapter for the list of special savings programs.
     */
    private class CouponProgramAdapter :
        RecyclerView.Adapter<CouponProgramViewHolder>() {

        var programs: List<Program> = emptyList()
            set(value) {
                field = value
                // notifyDataSetChanged rebinds every row without diffing, so any assigned list
                // redraws all items, even one equal to the old list.
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): CouponProgramViewHolder {
            val itemView = parent.inflate(R.layout.coupon_detail_program)
            return CouponProgramViewHolder(itemView)
        }

        override fun getItemCount(): Int =
            programs.size

        override fun onBindViewHolder(holder: CouponProgramViewHolder, position: Int) {
            // getOrNull skips binding when the position is out of range instead of throwing.
            programs.getOrNull(position)?.let { holder.bind(it) }
        }
    }

    /**
     * RecyclerView.ViewHolder for each special savings program.
     */
    private class CouponProgramViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(program: Program) {
            itemView.findViewById<TextView>(R.id.program_title).text = program.displayName
            // The display name is formatted into the coupon_special_savings_type string, so screen
            // readers hear that phrase rather than the bare title.
            itemView.findViewById<TextView>(R.id.program_title).contentDescription = itemView.context.getString(
                R.string.coupon_special_savings_type,
                program.displayName
            )
            itemView.findViewById<TextView>(R.id.program_description).text = program.description
        }
    }
}
