/*
 * Supplies order-complete instruction rows to a RecyclerView. setInstructionsList swaps in a whole
 * new list, and each row is inflated from one layout. Binding is handed to InstructionsViewHolder
 * together with the host, so a tapped link inside a row reaches the host's navigateTo.
 */
package com.taltelin.mobile.checkout.ui.ordercomplete

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.ui.ordercomplete.OrderCompleteViewModel.InstructionDetails
import com.taltelin.mobile.checkout.ui.ordercomplete.OrderCompleteViewModel.OrderCompleteNavigation

class InstructionsAdapter(private val host: InstructionsAdapterHost) : RecyclerView.Adapter<InstructionsViewHolder>() {
    private var instructionList: List<InstructionDetails> = emptyList()

    init {
        // Ids come from getItemId, which returns the position, so an id identifies a slot in the
        // list and not a particular instruction.
        setHasStableIds(true)
    }
    fun setInstructionsList(instructionsList: List<InstructionDetails>) {
        this.instructionList = instructionsList
        // Redraws every row, with no item-level diffing.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InstructionsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.instructions_view_holder, parent, false)
        return InstructionsViewHolder(view)
    }

    override fun getItemCount(): Int {
        return instructionList.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onBindViewHolder(holder: InstructionsViewHolder, position: Int) {
        instructionList[position].run {
            holder.bind(this, host)
        }
    }

    interface InstructionsAdapterHost {
        fun navigateTo(linkText: String, destination: OrderCompleteNavigation)
    }
}
