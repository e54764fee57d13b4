package com.taltelin.mobile.communityrewards.util

import android.view.View
import android.widget.CheckBox

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.communityrewards.domain.OrgType

/**
 * Expose viewholders for filterable organization type data binding in the OrgFilterAdapter class.
 *
 */
class OrgTypeCardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Exposed so the adapter can set the checked state and read it on click.
     */
    val orgTypeCheckbox: CheckBox = itemView.findViewById(R.id.org_type_checkbox)

    fun bindOrgType(orgType: OrgType) {
        // Sets the label only; OrgFilterAdapter sets the checked state after this call.
        orgTypeCheckbox.text = orgType.orgTypeDescription
    }
}
