/*
 * Shows community rewards enrollments in a list with one inflated row per entry, and
 * onBindViewHolder fills four text fields from each enrollment. The list passed to the constructor
 * is read by position and never changed here, so the item count follows its size.
 */
package com.taltelin.mobile.myaccount.domain

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.communityrewards.domain.CommunityRewardsEnrollment
import com.taltelin.mobile.util.time.DateTimeUtil
import java.text.DecimalFormat
import java.util.Locale

/**
 * Adapter for community rewards
 */
class CommunityRewardsAdapter(
    private val context: Context,
    private val objects: ArrayList<CommunityRewardsEnrollment>
) : RecyclerView.Adapter<CommunityRewardsAdapter.CommunityRewardsViewHolder>() {

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself; the holder
     * only wraps the view, and each bind looks up the fields again.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CommunityRewardsViewHolder {
        return CommunityRewardsViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.profile_community_rewards_row, viewGroup, false)
        )
    }

    override fun onBindViewHolder(communityRewardsViewHolder: CommunityRewardsViewHolder, position: Int) {
        val enrollment = objects[position]
        // A donation of exactly 0.0 shows the not-available text instead of an amount. Otherwise
        // 12.5 displays as $12.50 in US currency format, whatever the device locale is.
        val previousQuarterMoney: String = if (enrollment.previousQuarterDonation == 0.0) {
            context.getString(R.string.community_rewards_not_available)
        } else {
            val format = DecimalFormat.getCurrencyInstance(Locale.US)
            format.format(enrollment.previousQuarterDonation)
        }

        val npoName = enrollment.npoName
        val enrollmentDate = enrollment.enrollmentDate
        // The date starts as not available and is replaced only when a date exists and the
        // enrollment is current. A past enrollment that has a date still shows not available.
        var formattedEnrollmentDate: String? = context.getString(R.string.community_rewards_not_available)
        if (enrollmentDate != null) {
            if (enrollment.isCurrentlyEnrolled) {
                formattedEnrollmentDate = DateTimeUtil.formatWithNormalDisplay(enrollmentDate)
            }

            // Puts back the not-available text if the formatter produced null, so the field is not
            // left blank.
            if (formattedEnrollmentDate == null) {
                formattedEnrollmentDate = context.getString(R.string.community_rewards_not_available)
            }
        }

        (communityRewardsViewHolder.itemView.findViewById<View>(R.id.community_orgination_name) as TextView).text =
            npoName?.toUpperCase(Locale.getDefault())
        (communityRewardsViewHolder.itemView.findViewById<View>(R.id.community_number_value) as TextView).text =
            enrollment.npoNumber
        (communityRewardsViewHolder.itemView.findViewById<View>(R.id.community_enrollment_value) as TextView).text =
            formattedEnrollmentDate
        (communityRewardsViewHolder.itemView.findViewById<View>(R.id.community_donation_value) as TextView).text =
            previousQuarterMoney
    }

    override fun getItemCount(): Int {
        return objects.size
    }

    /**
     * View holder for community rewards
     */
    class CommunityRewardsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
