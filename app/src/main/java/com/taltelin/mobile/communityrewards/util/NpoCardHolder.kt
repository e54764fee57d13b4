/*
 * Binds one NPO card: fills in the name and address text and shows either the enrolled badge with
 * an Unenroll button or only an Enroll button. The two buttons are public so NpoAdapter can attach
 * click handlers after each bind. The address line is built by string concatenation.
 */
package com.taltelin.mobile.communityrewards.util

import android.annotation.SuppressLint
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.communityrewards.domain.Npo
import com.owensmarket.mobile.R

/**
 * Expose viewholders for NPO data binding in the NpoAdapter.
 *
 */
class NpoCardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val organizationName: TextView = itemView.findViewById(R.id.organization_name)
    private val streetAddress: TextView = itemView.findViewById(com.taltelin.mobile.R.id.npo_street_address)
    private val cityStateZip: TextView = itemView.findViewById(com.taltelin.mobile.R.id.city_state_zip)
    private val enrolledSubIcon: ImageView = itemView.findViewById(com.taltelin.mobile.R.id.enrolled_sub_icon)
    private val enrolledSubText: TextView = itemView.findViewById(com.taltelin.mobile.R.id.enrolled_sub_text)

    // Enroll | Unenroll button
    val unenrollButton: Button = itemView.findViewById(com.taltelin.mobile.R.id.unenroll_npo_btn)
    val enrollButton: Button = itemView.findViewById(com.taltelin.mobile.R.id.enroll_npo_btn)

    /**
     * The city/state/zip line is concatenated rather than taken from a string resource. This
     * annotation silences the lint warning about that.
     */
    @SuppressLint("SetTextI18n")
    fun bindNpo(npo: Npo, isEnrolled: Boolean) {
        // Set proper enrolled UI | enroll vs. unenroll button visibility based on enrollment state.
        enrolledSubIcon.visibility = if (isEnrolled) View.VISIBLE else View.GONE
        enrolledSubText.visibility = if (isEnrolled) View.VISIBLE else View.GONE
        unenrollButton.visibility = if (isEnrolled) View.VISIBLE else View.GONE
        enrollButton.visibility = if (isEnrolled) View.GONE else View.VISIBLE
        // Add values to views
        organizationName.text = npo.name
        streetAddress.text = npo.streetAddress
        // For example, city "Austin", state "TX" and zip "78701" give "Austin, TX 78701".
        cityStateZip.text = "${npo.city}, ${npo.state} ${npo.zipCode}"
    }
}
