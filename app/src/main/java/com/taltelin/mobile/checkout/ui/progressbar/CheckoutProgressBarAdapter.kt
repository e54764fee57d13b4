/*
 * Lays out checkout steps in a RecyclerView as step cells alternating with divider cells, with
 * steps at even positions and dividers at odd ones. setSteps stores the list and rebuilds a
 * position-to-step map before telling the adapter to refresh. onCreateViewHolder gives every cell,
 * step or divider, an equal share of the parent's measured width, and onBindViewHolder looks each
 * step cell up in the map.
 */
package com.taltelin.mobile.checkout.ui.progressbar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R

class CheckoutProgressBarAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var checkoutProgressSteps: List<CheckoutProgressStep> = ArrayList()
    /**
     * Assigned only by buildPositionToCheckoutStepMap; until setSteps runs the list is empty, the
     * item count is 0, and nothing is bound that would read it.
     */
    private lateinit var positionToCheckoutProgressStepMap: HashMap<Int, CheckoutProgressStep>

    fun setSteps(checkoutProgressSteps: List<CheckoutProgressStep>) {
        this.checkoutProgressSteps = checkoutProgressSteps
        // The map must be rebuilt before notifyDataSetChanged, because the rebinding that follows
        // reads steps from it.
        buildPositionToCheckoutStepMap()
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            position % 2 != 0 -> R.layout.checkout_progress_step_divider
            else -> R.layout.checkout_progress_step
        }
    }

    /**
     * n steps need n cells plus n-1 dividers: 3 steps give 2 + 3 = 5 items, while an empty list
     * gives -1, which is raised to 0.
     */
    override fun getItemCount(): Int = ((checkoutProgressSteps.size - 1) + checkoutProgressSteps.size).coerceAtLeast(0)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val parentViewWidth = parent.measuredWidth
        val layoutParams: ConstraintLayout.LayoutParams
        val viewHolder = when (viewType) {
            R.layout.checkout_progress_step -> {
                // Integer division by the total cell count: a 1000 px parent with 5 items gives
                // each step 200 px.
                val stepWidth = parentViewWidth / this.itemCount
                layoutParams = ConstraintLayout.LayoutParams(stepWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                CheckoutProgressBarStepViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.checkout_progress_step, parent, false))
            }
            R.layout.checkout_progress_step_divider -> {
                // Dividers get the same width share as steps but fill the parent's height instead
                // of wrapping.
                val dividerWidth = parentViewWidth / this.itemCount
                layoutParams = ConstraintLayout.LayoutParams(dividerWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                CheckoutProgressBarStepDividerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.checkout_progress_step_divider, parent, false))
            }
            else -> {
                // getItemViewType only returns the two layouts above, so this branch runs only for
                // any other view type.
                throw IllegalArgumentException("Unable to bind a view holder for unknown item type")
            }
        }


        // The width set in the chosen branch replaces whatever layout params the inflated view
        // had.
        viewHolder.itemView.layoutParams = layoutParams
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            R.layout.checkout_progress_step -> {
                (holder as CheckoutProgressBarStepViewHolder).bind(positionToCheckoutProgressStepMap[position]!!, itemCount)
            }
            // Divider cells show no step data, so they need no binding.
            R.layout.checkout_progress_step_divider -> {
                (holder as CheckoutProgressBarStepDividerViewHolder)
            }
        }
    }

    /**
     * Maps each even position to its step. With steps s0, s1, s2 it yields 0→s0, 1→s1, 2→s1, 3→s2,
     * 4→s2, so the even positions 0, 2 and 4 hold s0, s1 and s2. Odd positions also get entries,
     * but bind never reads them because they are dividers.
     */
    private fun buildPositionToCheckoutStepMap() {
        positionToCheckoutProgressStepMap = hashMapOf()
        var position = 0
        for (progressStepItem in checkoutProgressSteps) {
            if (position % 2 != 0) {
                positionToCheckoutProgressStepMap[position] = progressStepItem
                positionToCheckoutProgressStepMap[position + 1] = progressStepItem
                position += 2
                continue
            }

            positionToCheckoutProgressStepMap[position] = progressStepItem
            position++
        }
    }

    class CheckoutProgressBarStepDividerViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
