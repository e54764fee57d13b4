/*
 * Shows a list of AddressEntity objects as address book cards in a RecyclerView and passes card
 * taps to an AdapterHost. setAddresses replaces the whole list. onBindViewHolder then shows the
 * mailing indicator for HOME addresses and fills the text through the holder. It also wires edit,
 * delete and, in selectable mode, whole-card taps to the host, passing the address and its
 * position.
 */
package com.taltelin.mobile.addressbook.util

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.addressbook.R
import com.taltelin.mobile.customer.profile.model.AddressEntity
import com.taltelin.mobile.store.model.Address
import com.taltelin.mobile.ui.extensions.visibleIf

class AddressBookAdapter(
    val host: AdapterHost,
    private val selectable: Boolean
) : RecyclerView.Adapter<AddressBookCardHolder>() {
    private var addresses: List<AddressEntity> = emptyList()

    init {
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        // An address without an addressId falls back to its position as its id, so the item at
        // index 3 gets id 3.
        return addresses[position].addressId?.hashCode()?.toLong() ?: position.toLong()
    }

    fun getAddresses() = addresses

    fun setAddresses(value: List<AddressEntity>) {
        addresses = value
        // The list is swapped in one step, so every card rebinds and no diffing is done.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressBookCardHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.address_book_card, parent, false)
        return AddressBookCardHolder(view)
    }

    override fun getItemCount(): Int {
        return addresses.size
    }

    override fun onBindViewHolder(holder: AddressBookCardHolder, position: Int) {
        val address = addresses[position]

        holder.mailingAddressIndicator.visibleIf(
            condition = address.resolvedAddressType == Address.Type.HOME
        )

        holder.bindAddress(address)

        holder.editButton.setOnClickListener {
            // The position sent to the host is the one captured when this card was bound.
            host.onEditAddressClicked(address, position)
        }

        holder.deleteButton.setOnClickListener {
            showDeleteConfirmationDialog(address, position)
        }

        // selectable is fixed for the adapter's life, so either every card gets a tap listener or
        // none does; the delete button is hidden in the same mode.
        if (selectable) {
            holder.itemView.setOnClickListener {
                host.onAddressSelected(address, position)
            }
        }
        holder.deleteButton.visibleIf(!selectable)
    }

    private fun showDeleteConfirmationDialog(
        address: AddressEntity,
        position: Int
    ) {
        // No dialog is shown here, so any confirmation is up to the host.
        host.onDeleteAddressClicked(address, position)
    }

    interface AdapterHost {
        fun onEditAddressClicked(address: AddressEntity, position: Int)

        /**
         * Notifies the host that the delete button of an address was pressed.
         */
        fun onDeleteAddressClicked(address: AddressEntity, position: Int)
        fun onAddressSelected(address: AddressEntity, position: Int)
    }
}
