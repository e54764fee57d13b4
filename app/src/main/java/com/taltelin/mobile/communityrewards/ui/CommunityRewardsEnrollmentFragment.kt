/*
 * Shows the user's community rewards enrollment: the current organization and enrollment date,
 * plus any contribution from the previous quarter, with buttons to change or cancel. onViewCreated
 * attaches observers and then asks the activity-scoped view model to load enrollment details. The
 * enrollments LiveData then drives populateCurrentQuarterEnrollment and
 * populatePreviousQuarterEnrollment, which set view texts and visibility and report an enrollment
 * status back to the view model. Cancelling goes through a confirmation dialog, and a true
 * unenroll event triggers a fresh load. The previous-quarter step reads the cancel button's
 * visibility that the current-quarter step sets, so the current-quarter step must run first.
 */
package com.taltelin.mobile.communityrewards.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.invisible
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject.EnrollmentStatus
import com.taltelin.mobile.communityrewards.domain.CommunityRewardsEnrollment
import com.taltelin.mobile.communityrewards.domain.CommunityRewardsView
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.util.time.DateTimeUtil
import javax.inject.Inject

/**
 *
 * Fragment to represent the enrollment details screen for community rewards
 *
 */
class CommunityRewardsEnrollmentFragment : AbstractFragment() {

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to the hosting activity, so other fragments of that activity that request this type
     * share this instance, including enrolledNpoNumber. The injected factory must be set before
     * first access.
     */
    private val viewModel: CommunityRewardsViewModel by activityViewModels {
        viewModelFactory
    }

    @Suppress("MultipleReturnStatements")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bannerizedChangeHeader = requireView().findViewById<TextView>(
            R.id.change_organization_button_header
        )
        // Sets the not-enrolled header text before any data arrives.
        // populateCurrentQuarterEnrollment overwrites it once the list loads.
        bannerizedChangeHeader.text = viewModel.getBannerizedOrgChangeText(
            getString(R.string.community_rewards_not_enrolled_org_change_text)
        )

        // Observers are attached before the load is requested, and the loaded list reaches the UI
        // through communityRewardsEnrollmentsLiveData.
        observeAll()
        viewModel.getCommunityRewardsEnrollmentDetails()

        requireView()
            .findViewById<Button>(R.id.change_enrollment_button)
            .setOnClickListener {
                // The analytics scenario is sent before the view model switches to the
                // organization search screen.
                viewModel.sendChangeOrgStartNavigateScenario()
                viewModel.switchScreen(CommunityRewardsView.OrganizationSearch)
            }

        requireView()
            .findViewById<Button>(R.id.cancel_enrollment_button)
            .setOnClickListener { showCancelEnrollmentDialog() }
    }

    private fun observeAll() {
        viewModel.communityRewardsEnrollmentsLiveData.observe(
            viewLifecycleOwner,
            Observer {
                // A missing list is treated like an empty one: never enrolled
                val enrollments: List<CommunityRewardsEnrollment> = it ?: emptyList()
                // With exactly one record, it fills both sections. For example, a record that is
                // not enrolled but has a donation of 5 hides the current details and shows that
                // donation as last quarter's.
                if (enrollments.size == 1) {
                    populateCurrentQuarterEnrollment(enrollments[0])
                    populatePreviousQuarterEnrollment(enrollments[0])
                    return@Observer
                }
                // With several records, the first one flagged as currently enrolled fills the
                // current section and the first one with a positive donation fills the previous
                // section. A blank record stands in when none matches. For example, [A enrolled
                // with donation 0, B not enrolled with donation 12] shows A as current and B as
                // last quarter.
                if (enrollments.size > 1) {
                    populateCurrentQuarterEnrollment(
                        enrollments.firstOrNull { it.isCurrentlyEnrolled }
                            ?: CommunityRewardsEnrollment()
                    )
                    populatePreviousQuarterEnrollment(
                        enrollments.firstOrNull { it.previousQuarterDonation > 0 }
                            ?: CommunityRewardsEnrollment()
                    )
                    return@Observer
                }
                // An empty or null list is recorded as NeverEnrolled before both sections are
                // cleared with blank records.
                viewModel.setEnrollmentStatus(EnrollmentStatus.NeverEnrolled)
                populateCurrentQuarterEnrollment(CommunityRewardsEnrollment())
                populatePreviousQuarterEnrollment(CommunityRewardsEnrollment())
            }
        )

        viewModel.unEnrollEventLiveData.observe(
            viewLifecycleOwner,
            Observer {
                val unEnrolled: Boolean = it
                // Only a true event reloads the details, and a false value is ignored. The reload
                // sends the new list through the enrollments observer above.
                if (unEnrolled) {
                    viewModel.getCommunityRewardsEnrollmentDetails()
                }
            }
        )
    }

    @SuppressWarnings("ComplexMethod")
    private fun populateCurrentQuarterEnrollment(communityRewardsEnrollment: CommunityRewardsEnrollment) {
        if (communityRewardsEnrollment.isCurrentlyEnrolled) {
            requireView().findViewById<TextView>(R.id.organization_name).visible()
            requireView().findViewById<Button>(R.id.cancel_enrollment_button).visible()
            requireView().findViewById<TextView>(R.id.enrollment_status).text =
                getString(R.string.community_rewards_currently_enrolled)
            // The date row is shown only when a date exists. Otherwise it keeps whatever
            // visibility it already had.
            communityRewardsEnrollment.enrollmentDate?.let {
                requireView().findViewById<TextView>(R.id.enrollment_date).visible()
                requireView().findViewById<TextView>(R.id.enrollment_date).text =
                    DateTimeUtil.formatWithNormalDisplay(it)
            }
            requireView().findViewById<TextView>(R.id.organization_name).text =
                communityRewardsEnrollment.npoName
            requireView().findViewById<TextView>(R.id.change_organization_button_header).text =
                getString(R.string.community_rewards_enrolled_org_change_text)
            requireView().findViewById<Button>(R.id.change_enrollment_button).text =
                getString(R.string.community_rewards_change_org_button_text)
            // Stores the organization number on the shared view model, and the not-enrolled branch
            // clears it to null.
            viewModel.enrolledNpoNumber = communityRewardsEnrollment.npoNumber
            viewModel.setEnrollmentStatus(EnrollmentStatus.Enrolled)
        } else {
            // The date and name rows become invisible, keeping their space, but the cancel button
            // becomes gone. That gone state is the signal populatePreviousQuarterEnrollment
            // checks.
            requireView().findViewById<TextView>(R.id.enrollment_date).invisible()
            requireView().findViewById<TextView>(R.id.organization_name).invisible()
            requireView().findViewById<Button>(R.id.cancel_enrollment_button).gone()
            requireView().findViewById<TextView>(R.id.enrollment_status).text =
                getString(R.string.community_rewards_not_enrolled)
            requireView()
                .findViewById<TextView>(R.id.change_organization_button_header)
                .text = viewModel.getBannerizedOrgChangeText(
                    getString(R.string.community_rewards_not_enrolled_org_change_text)
                )
            requireView().findViewById<Button>(R.id.change_enrollment_button).text =
                getString(R.string.community_rewards_search_org_button_text)
            viewModel.enrolledNpoNumber = null
        }
    }

    private fun populatePreviousQuarterEnrollment(communityRewardsEnrollment: CommunityRewardsEnrollment) {
        // Only a strictly positive donation shows the previous-quarter block, so zero or negative
        // amounts hide all six views.
        val displayPreviousQuarter: Boolean = communityRewardsEnrollment.previousQuarterDonation > 0

        val visibleOrGone: Int = if (displayPreviousQuarter) {
            View.VISIBLE
        } else {
            View.GONE
        }
        requireView().findViewById<TextView>(R.id.previous_quarter_header).visibility = visibleOrGone
        requireView().findViewById<TextView>(R.id.quarterly_contributions_text).visibility = visibleOrGone
        requireView().findViewById<TextView>(R.id.prev_quarter_org_name_header).visibility = visibleOrGone
        requireView().findViewById<TextView>(R.id.prev_quarter_org_contribution_header).visibility = visibleOrGone
        requireView().findViewById<TextView>(R.id.prev_quarter_org_name).visibility = visibleOrGone
        requireView().findViewById<TextView>(R.id.prev_quarter_org_contribution).visibility = visibleOrGone

        if (displayPreviousQuarter) {
            requireView().findViewById<TextView>(R.id.prev_quarter_org_name).text =
                communityRewardsEnrollment.npoName
            requireView().findViewById<TextView>(R.id.prev_quarter_org_contribution).text =
                viewModel.getFormattedCurrency(communityRewardsEnrollment.previousQuarterDonation)
            // A gone cancel button means the current-quarter step found no active enrollment, so a
            // past donation marks the user as PreviouslyEnrolled. This overrides the status set
            // just before.
            if (requireView().findViewById<Button>(R.id.cancel_enrollment_button).visibility == View.GONE) {
                viewModel.setEnrollmentStatus(EnrollmentStatus.PreviouslyEnrolled)
            }
        }
    }

    private fun showCancelEnrollmentDialog() {
        // Confirming sends the unenroll analytics scenario and then calls unEnroll. The outcome
        // comes back through unEnrollEventLiveData, so this dialog does not refresh the screen
        // itself.
        AlertDialog.Builder(requireContext(), R.style.Theme_AlertDialog_Action)
            .setTitle(getString(R.string.community_rewards_cancel_dialog_title))
            .setMessage(getString(R.string.community_rewards_cancel_dialog_message))
            .setPositiveButton(R.string.common_yes) { _, _ ->
                viewModel.sendUnenrollScenario()
                viewModel.unEnroll()
            }
            .setNegativeButton(R.string.common_no) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * This layout must contain every view id looked up in this class. The lookups are used without
     * null checks and would throw if an id were missing.
     */
    override fun getLayoutId(): Int {
        return R.layout.community_rewards_enrollment
    }

    companion object {
        const val FRAGMENT_TAG = "CommunityRewardsEnrollmentFragment"
    }
}
