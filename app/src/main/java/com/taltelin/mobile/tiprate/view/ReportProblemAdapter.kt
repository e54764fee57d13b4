/*
 * Shows tip-rate items in a RecyclerView. Each row has an image, a description and a quantity,
 * plus a report button that reveals a problem spinner and reason text, and a cancel button that
 * hides them again. Rows read their items from the view model's items LiveData rather than from
 * the ListAdapter's submitted list. Every show or hide writes hasProblem, problemString and
 * problemIndex back into the item and then calls viewModel.updateProblems(), so the view model
 * sees each change as it happens.
 */
package com.taltelin.mobile.tiprate.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.taltelin.design.components.input.KdsSpinner
import com.taltelin.design.extensions.loadSpinner
import com.taltelin.mobile.R
import com.taltelin.mobile.tiprate.setFormattedText
import com.taltelin.mobile.tiprate.TipRateViewModel
import com.taltelin.mobile.tiprate.model.TipRateItem
import com.taltelin.mobile.ui.extensions.inflate

class ReportProblemAdapter(
    val viewModel: TipRateViewModel
) : ListAdapter<TipRateItem, ReportProblemAdapter.TipRateViewHolder>(TipRateCallback()) {

    /**
     * Each holder gets the inflated row, not attached to the parent, and the shared view model so
     * its row can report problem changes.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = TipRateViewHolder(
        itemView = parent.inflate(R.layout.tip_rate_report_problems_item, attachToRoot = false),
        viewModel = viewModel
    )

    override fun onBindViewHolder(
        holder: TipRateViewHolder,
        position: Int
    ) {
        // items come from the view model rather than the submitted list
        holder.bind((viewModel.items.value ?: emptyList())[position])
    }

    /**
     * Count and binding both read viewModel.items, so every bound position falls inside the same
     * list; a null value gives zero rows.
     */
    override fun getItemCount(): Int = viewModel.items.value?.size ?: 0

    class TipRateCallback : DiffUtil.ItemCallback<TipRateItem>() {
        /**
         * Uses reference identity: an equal but newly created TipRateItem counts as a different
         * item, so DiffUtil never compares its contents with the old one.
         */
        override fun areItemsTheSame(
            oldItem: TipRateItem,
            newItem: TipRateItem
        ) = oldItem === newItem

        /**
         * Only reached for the same instance, and compares with TipRateItem's equals.
         */
        override fun areContentsTheSame(
            oldItem: TipRateItem,
            newItem: TipRateItem
        ) = oldItem == newItem
    }

    class TipRateViewHolder(
        itemView: View,
        val viewModel: TipRateViewModel
    ) : RecyclerView.ViewHolder(itemView) {

        val ivProduct: ImageView = itemView.findViewById(R.id.iv_tip_rate_problem)

        val tvTitle: TextView = itemView.findViewById(R.id.tv_tip_rate_problem_name)
        val tvQty: TextView = itemView.findViewById(R.id.tv_tip_rate_problem_qty)
        val tvReason: TextView = itemView.findViewById(R.id.tv_tip_rate_problem_reason)

        val btnReport: Button = itemView.findViewById(R.id.btn_tip_rate_problem_report)
        val btnCancel: Button = itemView.findViewById(R.id.btn_tip_rate_problem_report_cancel)

        val ksProblems: KdsSpinner = itemView.findViewById(R.id.ks_tip_rate_problem)

        val context: Context = itemView.context

        /**
         * Listeners are set again on every bind, replacing those of whatever item this recycled
         * view showed before, so clicks always act on the item just bound.
         */
        fun bind(item: TipRateItem) {
            // image
            ivProduct.loadSpinner(item.imageUrl)
            // title
            tvTitle.text = item.description
            // quantity
            tvQty.setFormattedText(R.string.tip_rate_qty, item.quantity)

            // report button listener
            btnReport.setOnClickListener {
                // Report reveals the spinner and reason and records the current spinner entry as
                // the problem.
                showHideReason(true, item)
            }

            // cancel button listener
            btnCancel.setOnClickListener {
                // reset status
                showHideReason(false, item)
            }

            // spinner selected listener
            ksProblems.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                // Fires for user picks and may also fire after setSelection; either way the chosen
                // index is stored first, so the restore step in showHideReason reselects that same
                // entry.
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    index: Int,
                    id: Long
                ) {
                    // set selection
                    item.problemIndex = index
                    // Re-running showHideReason refreshes problemString from the spinner label and
                    // notifies the view model of the new choice.
                    showHideReason(true, item)
                }

                // Leaving this empty keeps the last stored problem when the spinner reports no
                // selection.
                override fun onNothingSelected(parent: AdapterView<*>?) {
                    // do nothing
                }
            })

            // initial show/hide
            showHideReason(item.hasProblem, item)
        }

        /**
         * Show/hide views depending on visible to user
         *
         * Also, update the item object and view model
         */
        private fun showHideReason(
            visibleToUser: Boolean,
            item: TipRateItem
        ) {
            // The reason text, cancel button and spinner share one visibility, and the report
            // button always takes the opposite one.
            tvReason.visibility = if (visibleToUser) View.VISIBLE else View.GONE
            btnCancel.visibility = if (visibleToUser) View.VISIBLE else View.GONE
            ksProblems.visibility = if (visibleToUser) View.VISIBLE else View.GONE
            btnReport.visibility = if (visibleToUser) View.GONE else View.VISIBLE

            // restore a previous selection
            if (visibleToUser && item.problemIndex >= 0) {
                // A saved index is reapplied, for example problemIndex 2 selects the third entry,
                // because a recycled spinner may still show another row's choice.
                ksProblems.setSelection(item.problemIndex)
            } else if (visibleToUser) {
                // No saved selection: start from the first entry, not a recycled row's choice.
                ksProblems.setSelection(0)
            }

            // update local status
            item.hasProblem = visibleToUser
            // Read after the selection is set, so the label matches the entry just selected;
            // hiding clears it to an empty string.
            item.problemString = if (visibleToUser) {
                ksProblems.messageLabel // get label whether selected or not
            } else {
                ""
            }
            // Stores whatever position the spinner now reports, so a shown item always keeps an
            // index the restore step can reuse.
            item.problemIndex = if (visibleToUser) {
                ksProblems.getSelectedItemPosition() // get position whether selected or not
            } else {
                // NO_POSITION is -1, which fails the ">= 0" check above, so a cancelled item
                // starts from the first entry next time.
                RecyclerView.NO_POSITION
            }

            // update view model
            viewModel.updateProblems()
        }
    }
}
