/*
 * Shows each NotificationsItem as one row holding four texts. onCreateViewHolder inflates the row
 * layout and looks up its views once, and onBindViewHolder copies the item at a position into
 * them. getItemCount limits positions to the list's size. The adapter keeps the list it was given
 * and raises no change notifications itself.
 */
package com.taltelin.mobile.pharmacy.patientnotifications

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.pharmacy.domain.notification.NotificationsItem

/**
 * One row a notification: whom it is for, its title, message and date.
 */
class PatientNotificationsRecyclerAdapter(
    private val context: Context?,
    private val notifications: List<NotificationsItem>
) : RecyclerView.Adapter<PatientNotificationsRecyclerAdapter.ViewHolder>() {

    /**
     * The four lookups run once per inflated row, so binding only sets text; the row layout must
     * contain all four ids or creating the holder fails.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val patientName: TextView = view.findViewById(R.id.pharmacy_patient_notification_patient_name)
        val title: TextView = view.findViewById(R.id.pharmacy_patient_notification_title)
        val message: TextView = view.findViewById(R.id.pharmacy_patient_notification_message)
        val date: TextView = view.findViewById(R.id.pharmacy_patient_notification_date)
    }

    /**
     * With no context passed, the parent's context inflates the row; attachToRoot false leaves
     * adding the row to RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(context ?: parent.context)
                .inflate(R.layout.pharmacy_patient_notification_row, parent, false)
        )

    /**
     * Positions run from 0 up to getItemCount, which is the list size.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = notifications[position]
        holder.patientName.text = item.patientName
        holder.title.text = item.title
        holder.message.text = item.message
        holder.date.text = item.date
    }

    override fun getItemCount(): Int = notifications.size
}
