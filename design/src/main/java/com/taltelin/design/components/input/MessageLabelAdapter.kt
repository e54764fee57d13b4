/*
 * Shows a list of validation messages in a RecyclerView, one KdsMessage view per item.
 * onCreateViewHolder builds each view with a top margin, and onBindViewHolder picks a position
 * style from where the item sits in the list. It passes that style and the item to the ViewHolder,
 * which sets the label, link and state on the view.
 */
package com.taltelin.design.components.input

import android.content.Context
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.R
import com.taltelin.design.components.KdsMessage
import com.taltelin.design.util.KdsMessagePosition
import com.taltelin.design.util.KdsMessageType

class MessageLabelAdapter(
    private val items: List<KdsGenericMultiValidationInput.ValidationMessage>,
    val context: Context
) : RecyclerView.Adapter<MessageLabelAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val message = KdsMessage(parent.context)
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        // Only the top margin is set; the dimension in pixels is truncated to Int.
        params.setMargins(0, parent.resources.getDimension(R.dimen.kds_space_4).toInt(), 0, 0)
        message.layoutParams = params
        return ViewHolder(message)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // An empty or single-item list keeps DEFAULT; with three items the styles run TOP, BODY,
        // BOTTOM, and with two items TOP, BOTTOM.
        var messagePosition = KdsMessagePosition.DEFAULT

        if (items.size > 1) {
            when (holder.adapterPosition) {
                0 -> messagePosition = KdsMessagePosition.TOP
                items.size - 1 -> messagePosition = KdsMessagePosition.BOTTOM
                else -> messagePosition = KdsMessagePosition.BODY
            }
        }

        holder.onBindView(messagePosition, items[position])
    }

    inner class ViewHolder(itemView: KdsMessage) : RecyclerView.ViewHolder(itemView) {
        fun onBindView(position: KdsMessagePosition, message: KdsGenericMultiValidationInput.ValidationMessage) {
            (itemView as? KdsMessage)?.let { kdsMessage ->
                kdsMessage.setMessageLabel(message.messageLabel)
                // A null link is passed on as an empty string.
                kdsMessage.setMessageLink(message.messageLink ?: "")
                // The message type is always INPUT here.
                kdsMessage.configureMessage(message.messageState, KdsMessageType.INPUT, position)
            }
        }
    }
}
