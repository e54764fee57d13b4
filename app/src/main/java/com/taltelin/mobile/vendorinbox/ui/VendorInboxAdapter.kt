/*
 * Shows a conversation as a list that draws each message with one of two row types.
 * getItemViewType maps isSeller to a layout id. onCreateViewHolder inflates that layout and wraps
 * it in the matching holder. onBindViewHolder hands the message at the position to that holder's
 * bind. Item count, row type and bound message all come from the messages list passed to the
 * constructor.
 */
package com.taltelin.mobile.vendorinbox.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.components.KdsStatefulButton
import com.taltelin.mobile.R
import com.taltelin.mobile.ui.extensions.inflate
import com.taltelin.mobile.vendorinbox.model.VendorInboxMessage

class VendorInboxAdapter(val messages: List<VendorInboxMessage>) :
        ListAdapter<VendorInboxMessage, VendorInboxAdapter.VendorInboxViewHolder>(VendorInboxCallback()) {

    /**
     * Lets onBindViewHolder call bind without knowing which of the two row types it holds.
     */
    abstract class VendorInboxViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(message: VendorInboxMessage)
    }

    class VendorInboxSellerViewHolder(itemView: View) : VendorInboxViewHolder(itemView) {
        val tvSellerName = itemView.findViewById<TextView>(R.id.tv_messaging_seller_name)
        val tvSellerMessage = itemView.findViewById<TextView>(R.id.tv_messaging_seller_message)
        val tvSellerTime = itemView.findViewById<TextView>(R.id.tv_messaging_seller_time)
        val kbtnSellerDownload = itemView.findViewById<KdsStatefulButton>(R.id.kbtn_messaging_download)

        override fun bind(message: VendorInboxMessage) {
            tvSellerName.text = message.sellerName
            tvSellerMessage.text = message.message
            tvSellerTime.text = message.time
            // A blank or whitespace-only attachment hides the download button. GONE also removes
            // the button's space from the row.
            kbtnSellerDownload.visibility = if (message.attachment.isNotBlank()) View.VISIBLE else View.GONE
            // The listener is replaced on every bind, so a recycled row acts on its current
            // message's attachment.
            kbtnSellerDownload.setOnClickListener {
                startDownload(message.attachment)
            }
        }

        private fun startDownload(path: String) {
            // Download is not implemented; this is a no-op.
        }
    }

    class VendorInboxBuyerViewHolder(itemView: View) : VendorInboxViewHolder(itemView) {
        val tvClientMessage = itemView.findViewById<TextView>(R.id.tv_messaging_client_message)
        val tvClientTime = itemView.findViewById<TextView>(R.id.tv_messaging_client_time)

        override fun bind(message: VendorInboxMessage) {
            tvClientMessage.text = message.message
            tvClientTime.text = message.time
        }
    }

    class VendorInboxCallback : DiffUtil.ItemCallback<VendorInboxMessage>() {
        /**
         * Items match only when they are the same object, so an equal copy is treated as a removal
         * plus an insertion.
         */
        override fun areItemsTheSame(
                oldItem: VendorInboxMessage,
                newItem: VendorInboxMessage
        ): Boolean = oldItem === newItem

        /**
         * Data class equality compares all five fields.
         */
        override fun areContentsTheSame(
                oldItem: VendorInboxMessage,
                newItem: VendorInboxMessage
        ): Boolean = oldItem == newItem
    }

    /**
     * The view type is itself a layout resource id, so onCreateViewHolder can inflate it directly;
     * for example, isSeller true yields the seller layout id.
     */
    override fun getItemViewType(position: Int): Int =
            if (messages[position].isSeller) VENDOR_INBOX_SELLER_VIEW else VENDOR_INBOX_BUYER_VIEW

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VendorInboxViewHolder =
            when (viewType) {
                VENDOR_INBOX_BUYER_VIEW ->
                    VendorInboxBuyerViewHolder(
                            parent.inflate(
                                    viewType
                            )
                    )
                VENDOR_INBOX_SELLER_VIEW ->
                    VendorInboxSellerViewHolder(
                            parent.inflate(
                                    viewType
                            )
                    )
                else -> throw Exception("Messaging View Type($viewType) is Invalid for VendorInboxViewHolder")
            }

    override fun onBindViewHolder(holder: VendorInboxViewHolder, position: Int) {
        // The holder's type was chosen from this position's view type, so a seller holder always
        // receives a seller message here.
        holder.bind(messages[position])
    }

    override fun getItemCount() = messages.size

    companion object {
        /**
         * Layout ids serve directly as view-type values.
         */
        const val VENDOR_INBOX_BUYER_VIEW = R.layout.vendor_inbox_buyer_layout
        const val VENDOR_INBOX_SELLER_VIEW = R.layout.vendor_inbox_seller_layout
    }

    /**
     * After the list goes to ListAdapter, every row is redrawn; binding and counting still read
     * the constructor's messages.
     */
    override fun submitList(list: MutableList<VendorInboxMessage>?) {
        super.submitList(list)
        notifyDataSetChanged()
    }
}
