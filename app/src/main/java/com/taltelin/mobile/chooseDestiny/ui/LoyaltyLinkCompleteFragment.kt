package com.taltelin.mobile.chooseDestiny.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.addCallback
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.taltelin.design.extensions.gone
import com.taltelin.mobile.R
import com.taltelin.mobile.banner.BannerizeHelper
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.util.app.FormatUtil
import javax.inject.Inject

/**
 * This fragment displays a success message for linking a loyalty card to an account.
 */
class LoyaltyLinkCompleteFragment : AbstractFragment() {

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Shared with the host activity, so the card number and alternate IDs come from earlier steps
     * in the same activity. The factory must be injected before the first read.
     */
    private val viewModel: ChooseDestinyViewModel by activityViewModels { viewModelFactory }

    /**
     * Fills the views with the linked card details and wires up the finish actions.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If loyalty card number is null, use an empty string
        val loyaltyCardNumber = viewModel.loyaltyCardNumber ?: ""

        // Load the card number into its text view from the view model.
        view.findViewById<TextView>(R.id.registration_linkcard_complete_cardnumber_number_textview).apply {
            text = loyaltyCardNumber
            // Screen readers get the FormatUtil.formatNumber form of the number while the visible
            // text stays as entered.
            contentDescription = FormatUtil.formatNumber(loyaltyCardNumber)
        }

        bannerizeDisplayText()

        // Hides the alternate ID views only when the list is null or empty, whatever the card
        // type. bannerizeDisplayText fills the number only when the list is non-empty, so together
        // they cover both cases.
        removeAltIDSectionForPhysicalCard()

        requireView()
            .findViewById<Button>(R.id.registration_linkcard_complete_button)
            .setOnClickListener {
                // Report success and close the activity
                requireActivity().apply {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }

        // Hook into the back press event
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            requireActivity().apply {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    /**
     * Missing arguments or a missing key both mean a physical card.
     */
    private fun isVirtualCard() = arguments?.getBoolean(IS_VIRTUAL_CARD, false) ?: false

    /*
    * Function to add banner to the user display text.
    */
    private fun bannerizeDisplayText() {
        val detailTextRes: Int
        val detailText2Res: Int
        if (isVirtualCard()) {
            detailTextRes = R.string.registration_linkcard_virtual_complete_detail_text
            detailText2Res = R.string.registration_linkcard_virtual_complete_detail_text2
        } else {
            detailTextRes = R.string.registration_linkcard_physical_complete_detail_text
            detailText2Res = R.string.registration_linkcard_physical_complete_detail_text2
        }

        val altIds = viewModel.altIds
        // Only the first alternate ID is shown; any others are ignored.
        if (altIds?.isNotEmpty() == true) {
            requireView()
                .findViewById<TextView>(R.id.registration_linkcard_complete_alternateid_number_textview)
                .apply {
                    text = altIds[0].alternateId
                    contentDescription = FormatUtil.formatNumber(altIds[0].alternateId)
                }
        }

        // Only the first detail string goes through BannerizeHelper; the second is set from its
        // resource as is.
        val detailText = BannerizeHelper.bannerize(getString(detailTextRes), taltelinContext)

        requireView()
            .findViewById<TextView>(R.id.registration_linkcard_complete_detail_textview)
            .text = detailText

        requireView()
            .findViewById<TextView>(R.id.registration_linkcard_complete_detail_textview2)
            .setText(detailText2Res)
    }

    /*
     * Function to remove alternate id section for physical card.
     */
    private fun removeAltIDSectionForPhysicalCard() {

        val altIds = viewModel.altIds
        if (altIds.isNullOrEmpty()) {
            requireView()
                .findViewById<TextView>(R.id.registration_linkcard_complete_alternateid_detail_textview)
                .gone()

            requireView()
                .findViewById<TextView>(R.id.registration_linkcard_complete_alternateid_number_textview)
                .gone()
        }
    }

    override fun updateActionBar() {
        val actionBartext = getString(R.string.choose_destiny_success_title)
        updateSupportActionBar(actionBartext)
    }

    override fun getLayoutId(): Int = R.layout.registration_loyalty_link_complete

    override fun getAnalyticsPageName(): String = ANALYTICS_PAGENAME

    override fun getAnalyticsFeatureName(): String = ANALYTICS_FEATURE

    companion object {

        /** The logging tag for the fragment */
        const val TAG = "LoyaltyLinkCompleteFragment"
        const val IS_VIRTUAL_CARD = "IS_VIRTUAL_CARD"

        /**
         * Use this factory method to create a new instance of this fragment using the provided
         * parameters.
         *
         * @param isVirtualCard - Tells whether the card being associated is virtual card or not
         * @return A new instance of fragment LoyaltyLinkCompleteFragment.
         */
        fun createFragment(isVirtualCard: Boolean) =
            LoyaltyLinkCompleteFragment().apply {
                // Kept in arguments so the card type is still available after the fragment is
                // recreated.
                arguments = Bundle().apply {
                    putBoolean(IS_VIRTUAL_CARD, isVirtualCard)
                }
            }
    }
}

private const val ANALYTICS_PAGENAME = "app:account:plus-card:success"
private const val ANALYTICS_FEATURE = "Profile"
