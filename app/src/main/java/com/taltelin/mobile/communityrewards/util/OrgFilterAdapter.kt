package com.taltelin.mobile.communityrewards.util

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.communityrewards.domain.OrgType

/**
 * Adapter to allow data binding between organization types and filter rows.
 *
 */
class OrgFilterAdapter(
    val host: AdapterHost,
    private var selectedOrgTypeCode: String?
) : RecyclerView.Adapter<OrgTypeCardHolder>() {

    // Data source of filterable [OrgType]'s
    var orgTypes: List<OrgType> = listOf()
        set(value) {
            field = value
            // Update UI for when the data set has changed.
            notifyDataSetChanged()
        }

    init {
        // Store Org Type instances by stable IDs. (For each instance, this should never change)
        setHasStableIds(true)
    }

    /**
     * The ID is the org type code's hash, so rows with the same code share an ID.
     */
    override fun getItemId(position: Int) = orgTypes[position].orgTypeCode.hashCode().toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OrgTypeCardHolder(
        // Create new views (invoked by the layout manager)
        LayoutInflater.from(parent.context).inflate(
            R.layout.organization_type_row, parent, false
        )
    )

    override fun getItemCount() = orgTypes.size

    override fun onBindViewHolder(holder: OrgTypeCardHolder, position: Int) {
        // Get current NPO filter item
        val currentOrgType = orgTypes[position]
        holder.bindOrgType(currentOrgType)

        // Only the row whose code equals selectedOrgTypeCode is checked, so at most one row is
        // checked and a null code checks none.
        val isChecked = selectedOrgTypeCode == currentOrgType.orgTypeCode
        // Set up checkbox visuals
        holder.orgTypeCheckbox.text = currentOrgType.orgTypeDescription
        holder.orgTypeCheckbox.isChecked = isChecked
        // Organization type interactions
        holder.itemView.setOnClickListener {
            // Notify the host of the toggled checked state
            host.onChecked(position, holder.orgTypeCheckbox.isChecked.not())
            // Update view state
            selectedOrgTypeCode = currentOrgType.orgTypeCode
            // A full refresh is needed because the previously checked row may be anywhere in the
            // list and must be redrawn unchecked.
            notifyDataSetChanged()
        }
    }

    /**
     * Interface to communicate back to the host.
     */
    interface AdapterHost {
        /**
         * Sends a callback for organization type selection (checkable) state.
         *
         * @param position The item position in the adapters data set.
         * @param selected The toggled checked state of the clicked item.
         */
        fun onChecked(position: Int, selected: Boolean)
    }
}
