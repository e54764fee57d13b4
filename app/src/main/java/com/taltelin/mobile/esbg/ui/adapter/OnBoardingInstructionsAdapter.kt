package com.taltelin.mobile.esbg.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R

/**
 * Each array entry becomes one instruction row. A null entry still takes a row, and its TextView
 * shows no text.
 */
class OnBoardingInstructionsAdapter(private val onBoardingDataSet: Array<String?>) :
    RecyclerView.Adapter<OnBoardingInstructionsAdapter.InstructionsViewHolder>() {

    /**
     * Provide a reference to the views for each data item.
     * Complex data items may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder.
     * Each data item is just a string in this case that is shown in a TextView.
     */
    class InstructionsViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InstructionsViewHolder {
        /**
         * attachToRoot is false because RecyclerView attaches the row itself. The parent is still
         * passed so the layout params are resolved.
         */
        val adapterLayout = LayoutInflater.from(parent.context)
            .inflate(R.layout.sbg_welcome_instruction_child_layout, parent, false)
        return InstructionsViewHolder(adapterLayout)
    }

    // Replace the contents of a view (invoked by the layout manager)
    /*
     * This code sets text on the TextView object inside the RecyclerView
     */
    override fun onBindViewHolder(holder: InstructionsViewHolder, position: Int) {
        // The holder does not cache the TextView, so it is looked up again on every bind.
        val item = holder.view.findViewById<TextView>(R.id.sbg_welcome_instruction)
        item.text = onBoardingDataSet[position]
    }

    /* Return the size of your dataset */
    override fun getItemCount(): Int {
        return onBoardingDataSet.size
    }
}
