/*
 * Shows a person's community rewards enrollments as a list, or an empty-state message when there
 * are none, with a tappable web link in the footer. onViewCreated prepares the empty-state text,
 * the list and a footer link for the no-rewards case, then asks the view model to load
 * enrollments. Observers are added in onStart and removed in onStop. Each enrollment emission
 * updates mRewards and calls populateRewardsData, which switches between list and empty state and
 * rebuilds the footer link. Tapping the link opens a confirmation dialog, and its positive button
 * launches a browser intent.
 */
package com.taltelin.mobile.communityrewards.ui

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.components.KdsSnackbar
import com.taltelin.mobile.R
import com.taltelin.mobile.banner.BannerizeHelper
import com.taltelin.mobile.banner.Banners
import com.taltelin.mobile.communityrewards.domain.CommunityRewardsEnrollment
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.myaccount.domain.CommunityRewardsAdapter
import com.taltelin.mobile.ui.dialog.AlertDialogFragment
import com.taltelin.mobile.util.IntentUtil
import com.taltelin.mobile.util.app.TextViewHelper
import javax.inject.Inject

/**
 * Shows details about the Community Rewards program.
 */
class LegacyCommunityRewardsFragment : AbstractFragment() {
    /**
     * Must be injected before viewModel is first read, because the lazy delegate uses it; reading
     * it earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Resolved on first access and scoped to this fragment through ViewModelProviders, so repeated
     * reads return the same instance.
     */
    private val viewModel: CommunityRewardsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[CommunityRewardsViewModel::class.java]
    }
    /**
     * Community Rewards Enrollment data.
     */
    private var mRewards: ArrayList<CommunityRewardsEnrollment>? = null

    /**
     * requireView() is valid throughout because the view already exists when onViewCreated runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bannerize the community rewards text outside of the list.
        if (getTaltelinContext().banner == Banners.SMITHS) {
            // text message changes for the inspire page
            requireView().findViewById<TextView>(R.id.profile_community_rewards_no_items).text =
                    BannerizeHelper.bannerize(
                            getString(R.string.profile_inspiring_donations_no_info), getTaltelinContext()
                    )
        } else {
            // For every banner except the one checked above, the text already set in the layout is
            // read back, passed through bannerize and written back into the same view.
            requireView().findViewById<TextView>(R.id.profile_community_rewards_no_items).text =
                    BannerizeHelper.bannerize(
                            requireView().findViewById<TextView>(R.id.profile_community_rewards_no_items).text.toString(), getTaltelinContext()
                    )
        }

        // Set a layout manager to properly display the list.
        val manager = LinearLayoutManager(activity)
        // The layout manager is set once here, before setRewardsListVisibility attaches any
        // adapter.
        requireView().findViewById<RecyclerView>(R.id.profile_community_rewards_list).layoutManager = manager
        handleWidgetEvents()

        // Set up the link bottom of the page.
        createBannerizedLink(false)
        // Loading starts only after the footer is built for the no-rewards case, so that state
        // shows until the enrollment LiveData emits.
        viewModel.getCommunityRewardsEnrollmentDetails()
    }

    override fun onStart() {
        super.onStart()
        // Each onStart adds one observer per LiveData, and onStop removes them, so updates are
        // handled only while the fragment is started. A new observer also receives the current
        // LiveData value, so the list is redrawn on each return to the started state.
        observeAll()
    }

    override fun onStop() {
        super.onStop()
        removeObservers()
    }

    private fun observeAll() {
        // Each message is shown with no action, in a snackbar built against the footer view.
        viewModel.snackBarEventLiveData.observe(
                this,
                Observer { message ->
                    KdsSnackbar(
                            viewLifecycleOwner, requireView().findViewById<TextView>(R.id.rewards_footer), message, 0
                    ).noAction()
                }
        )

        viewModel.communityRewardsEnrollmentsLiveData.observe(
                this,
                Observer { details ->
                    details?.let {
                        // Copies the emitted collection into a new ArrayList. Analytics are logged
                        // only for a non-null emission.
                        mRewards = ArrayList(it)
                        logCommunityRewardsAnalytics()
                    } ?: run {
                        // A null emission clears the field, which checkDataAvailability then
                        // reports as no rewards.
                        mRewards = null
                    }

                    // Runs for both null and non-null emissions, so the screen always reflects the
                    // latest value.
                    populateRewardsData(mRewards)
                }
        )
    }

    /**
     * Removes every observer this fragment owns on each LiveData, which undoes observeAll.
     */
    private fun removeObservers() {
        viewModel.snackBarEventLiveData.removeObservers(this)
        viewModel.communityRewardsEnrollmentsLiveData.removeObservers(this)
    }

    override fun getAnalyticsFeatureName(): String? {
        return "Profile"
    }

    override fun getLayoutId(): Int {
        return R.layout.profile_community_rewards
    }

    private fun handleWidgetEvents() {
        requireView().findViewById<RecyclerView>(R.id.profile_community_rewards_list)
                .setOnTouchListener { v, _ ->
                    // Keep the parent from intercepting touches meant for the list.
                    v.parent.requestDisallowInterceptTouchEvent(true)
                    // Returning false leaves the event for the RecyclerView to handle. The
                    // listener only stops the parent from intercepting it.
                    false
                }
    }

    private fun createBannerizedLink(rewardsAvailable: Boolean) {
        var link: String
        // For the checked banner the link is bannerUrl plus INSPIRE. For any other banner it is
        // bannerUrl plus ACCOUNTS plus COMMUNITY_REWARDS.
        val taltelinBanner = getTaltelinContext().banner
        if (taltelinBanner == Banners.SMITHS) {
            link = taltelinBanner.bannerUrl + INSPIRE
        } else {
            link = taltelinBanner.bannerUrl + ACCOUNTS + COMMUNITY_REWARDS
        }

        // With rewards, the footer text is the banner-link string, a space and then the link.
        // Without rewards it is the bare link.
        val bannerizedMessage: String = if (rewardsAvailable) {
            getString(R.string.profile_community_rewards_banner_link) + " " + link
        } else {
            link
        }

        val message = BannerizeHelper.bannerize(bannerizedMessage, getTaltelinContext())
        val urlText = link
        // The same link string is passed as the tappable part of the bannerized message.
        TextViewHelper.createThemedTappableTextView(
                requireView().findViewById(R.id.rewards_footer),
                message,
                link,
                View.OnClickListener {
                    val url: String
                    // The checked banner with rewards gives BASE_URL + bannerUrl + INSPIRE, which
                    // equals BASE_URL + link. Every other case gives BASE_URL + link +
                    // COMMUNITY_REWARDS_END_POINT, so for the checked banner without rewards the
                    // query string follows INSPIRE.
                    url = if (taltelinBanner == Banners.SMITHS && rewardsAvailable) {
                        BASE_URL + taltelinBanner.bannerUrl + INSPIRE
                    } else {
                        BASE_URL + urlText + COMMUNITY_REWARDS_END_POINT
                    }
                    showAlertDialog(url)
                }
        )
    }

    /**
     * Stores the list before checking it, so a null or empty list leads to the empty state.
     */
    fun populateRewardsData(rewards: ArrayList<CommunityRewardsEnrollment>?) {
        mRewards = rewards
        setRewardsListVisibility(checkDataAvailability())
    }

    private fun setRewardsListVisibility(rewardsAvailable: Boolean) {
        // The footer is rebuilt on every update so that its text and tap URL follow the current
        // availability.
        createBannerizedLink(rewardsAvailable)
        if (rewardsAvailable) {
            // mRewards is non-null here because checkDataAvailability returned true. A new adapter
            // is created on each update.
            mRewards?.let { rewards ->
                val adapter = CommunityRewardsAdapter(requireContext(), rewards)
                requireView().findViewById<TextView>(R.id.status_content).setText(R.string.community_rewards_status_enrolled)
                requireView().findViewById<RecyclerView>(R.id.profile_community_rewards_list).adapter =
                        adapter
                requireView().findViewById<RecyclerView>(R.id.profile_community_rewards_list).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.profile_community_rewards_no_items).visibility = View.GONE
            }
        } else {
            requireView().findViewById<TextView>(R.id.status_content).setText(R.string.profile_community_rewards_status_text)
            requireView().findViewById<TextView>(R.id.profile_community_rewards_no_items).visibility = View.VISIBLE
            // Detaching the adapter keeps the hidden list from holding items from an earlier
            // update.
            requireView().findViewById<RecyclerView>(R.id.profile_community_rewards_list).adapter = null
            requireView().findViewById<RecyclerView>(R.id.profile_community_rewards_list).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.profile_community_rewards_no_items).visibility = View.VISIBLE
        }
    }

    /**
     * Returns false for null or empty, and true when there is at least one enrollment.
     */
    private fun checkDataAvailability(): Boolean {
        return if (mRewards == null) {
            false
        } else !mRewards!!.isEmpty()
    }

    /**
     * Passes false for both flags together with the current list. Does nothing when mRewards is
     * null.
     */
    fun logCommunityRewardsAnalytics() {
        mRewards?.let {
            logCommunityRewardsAnalytics(
                    false,  // isEnrolled
                    false,  // hasDonations
                    it
            )
        }
    }

    fun showAlertDialog(url: String) {
        // Only the positive button acts. Cancel and outside taps just close the dialog, since it
        // is cancelable.
        AlertDialogFragment.alertDialogFragment(
                getString(R.string.community_rewards_dialog_open),
                getString(R.string.community_rewards_dialog_body)
        ).withCancelable(true)
                .withCancelButton(getString(R.string.community_rewards_dialog_cancel))
                .withTitle(getString(R.string.community_rewards_dialog_title))
                .withClickListener(
                        AlertDialogFragment.AlertDialogClickListener { _, i ->
                            if (i == DialogInterface.BUTTON_POSITIVE) {
                                // startActivity throws ActivityNotFoundException when no installed
                                // app handles the web intent. In that case a long Toast with
                                // NO_WEB_BROWSER is shown instead.
                                try {
                                    val intent =
                                            IntentUtil.buildIntentForOpeningWebpage(url)
                                    startActivity(intent)
                                } catch (e: ActivityNotFoundException) {
                                    Toast.makeText(
                                                    requireContext(),
                                                    NO_WEB_BROWSER,
                                                    Toast.LENGTH_LONG
                                            )
                                            .show()
                                    e.printStackTrace()
                                }
                            }
                        },
                        0
                )
                .build()
                .showIn(requireActivity())
    }

    private fun logCommunityRewardsAnalytics(
            isEnrolled: Boolean,
            hasDonations: Boolean,
            rewards: ArrayList<CommunityRewardsEnrollment>?
    ) {
        // Reassigns the field to the passed list, which is the same list when called from the
        // public wrapper.
        mRewards = rewards
        if (rewards != null) {
            for (communityRewardsEnrollment in rewards) {
                communityRewardsEnrollment.isCurrentlyEnrolled
                val previousDonation = communityRewardsEnrollment.previousQuarterDonation
                val donationSign = previousDonation.compareTo(0.0)
            }
        }
    }

    /**
     * These path pieces and the query string are joined in createBannerizedLink to build the
     * footer link and the tap URL.
     */
    companion object {
        const val FRAGMENT_TAG = "LegacyCommunityRewardsFragment"
        private const val ACCOUNTS = "/account"
        private const val COMMUNITY_REWARDS = "/communityrewards"
        private const val COMMUNITY_REWARDS_END_POINT = "?cid=mobile_account_community-rewards"
        private const val BASE_URL = "http://www."
        private const val INSPIRE = "/inspire"

        // String constants
        private const val NO_WEB_BROWSER =
                "No application can handle this request, please install a webbrowser"

        /**
         * Builds a new instance of this fragment.
         *
         * @return New instance of the LegacyCommunityRewardsFragment.
         */
        fun newInstance(): LegacyCommunityRewardsFragment {
            // Attaches an empty arguments Bundle to the new fragment.
            val args = Bundle()
            return LegacyCommunityRewardsFragment().apply {
                arguments = args
            }
        }
    }
}
