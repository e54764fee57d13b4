/*
 * Binds the confirmation header and decides where the subtitle goes: it is either shown in a
 * second text view or only spoken as the header's accessibility description.
 */
package com.taltelin.mobile.substitutions.adapters

import android.view.View
import android.widget.TextView

import com.taltelin.mobile.R
import com.taltelin.mobile.substitutions.models.ConfirmationHeader

class HeaderViewHolder(
    itemView: View
) : BaseViewHolder(itemView), ITypedBinder<ConfirmationHeader> {

    override fun bindItem(data: ConfirmationHeader) {
        with(itemView) {
            val header = findViewById<TextView>(R.id.header)
            val footer = findViewById<TextView>(R.id.footer)
            // Each branch sets visibility and contentDescription explicitly, so no value from an
            // earlier bind of this view remains. A whitespace-only title hides the header.
            if (data.title.isNotBlank()) {
                header.visibility = View.VISIBLE
                header.text = data.title
            } else {
                header.visibility = View.GONE
            }
            if (!data.subTitle.isNullOrBlank()) {
                // When accSubTitle is true, the subtitle is not shown on screen and is only read
                // by screen readers as the header's description. When it is false, the subtitle
                // appears visibly in the footer view.
                if (data.accSubTitle) {
                    header.contentDescription = data.subTitle
                    footer.visibility = View.GONE
                } else {
                    header.contentDescription = null
                    footer.visibility = View.VISIBLE
                    footer.text = data.subTitle
                }
            } else {
                // A null or blank subtitle clears the description and hides the footer.
                header.contentDescription = null
                footer.visibility = View.GONE
            }
        }
    }
}
