/*
 * Shows the loyalty card number, alternate ID, card holder name and address from a
 * BannerLoyaltyCardViewModel that is scoped to the activity, and turns taps on the alternate ID,
 * name and address rows into screen switches plus navigation analytics on that view model. The
 * lifecycle sets the order: onCreate gets the view model and sends one page-view event,
 * onViewCreated attaches the row listeners and then observes profile data, and onResume asks the
 * view model to start this screen and set the title. Each profile emission rewrites every field,
 * and updateFieldState draws each row as either a placeholder or a real value.
 */
package com.taltelin.mobile.loyalty.ui

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.store.model.Address
import com.taltelin.mobile.util.app.FormatUtil

import javax.inject.Inject

/**
 * Fragment displaying banner loyalty card details.
 */
public class BannerLoyaltyCardDetailsFragment : AbstractFragment() {
    /**
     * Must be set before onCreate runs, because the view model lookup reads it there; reading it
     * while unset throws UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var viewModel: BannerLoyaltyCardViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to requireActivity(), so this fragment and BannerLoyaltyCardFragment in the same
        // activity share one view model instance, and switchScreen calls reach whatever that
        // shared model drives.
        viewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(BannerLoyaltyCardViewModel::class.java)

        val initScenario = InitAppScenario(AnalyticsPageName.Account.PlusCardDetails)

        // Sent from onCreate, so it goes out once per fragment instance rather than on every
        // resume or view recreation.
        viewModel.firePageViewAnalyticsScenario(initScenario)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.banner_loyalty_card_details_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each of the three rows does the same two steps in the same order: switch screen, then
        // send a navigate event whose usage context is that row's companion string.
        requireView().findViewById<ConstraintLayout>(R.id.alternate_id_field).setOnClickListener {
            viewModel.switchScreen(BannerLoyaltyCardView.EditAltId)
            viewModel.fireNavigateAnalyticsScenario(
                analyticsPageName = AnalyticsPageName.Account.PlusCardDetails,
                componentName = ComponentName.PlusCard,
                usageContext = UsageContext.Custom(ANALYTICS_ALT_ID)
            )
        }
        requireView().findViewById<ConstraintLayout>(R.id.loyalty_card_holder_name_field)
            .setOnClickListener {
                viewModel.switchScreen(BannerLoyaltyCardView.Name)
                viewModel.fireNavigateAnalyticsScenario(
                    analyticsPageName = AnalyticsPageName.Account.PlusCardDetails,
                    componentName = ComponentName.PlusCard,
                    usageContext = UsageContext.Custom(ANALYTICS_CARD_HOLDER_NAME)
                )
            }
        requireView().findViewById<ConstraintLayout>(
            R.id.loyalty_card_holder_address_field
        ).setOnClickListener {
            viewModel.switchScreen(BannerLoyaltyCardView.Address)
            viewModel.fireNavigateAnalyticsScenario(
                analyticsPageName = AnalyticsPageName.Account.PlusCardDetails,
                componentName = ComponentName.PlusCard,
                usageContext = UsageContext.Custom(ANALYTICS_CARD_HOLDER_ADDRESS)
            )
        }

        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, and
        // the next onViewCreated adds a fresh one. LiveData hands the latest value to a new
        // observer, so a recreated view is filled again without a new load.
        observeAllData()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from the edit screens opened by the row
        // listeners.
        viewModel.startLoyaltyCardDetailsFragment()
        viewModel.setAppBarTitle(R.string.loyalty_card_details)
    }

    /**
     * Observes all of the data related to the top level card, so it can be updated
     * when it changes.
     */
    private fun observeAllData() {
        viewModel.loyaltyCardProfileData.observe(
            viewLifecycleOwner,
            object : Observer<BannerLoyaltyCardViewModel.profileData> {
                override fun onChanged(data: BannerLoyaltyCardViewModel.profileData?) {
                    // A null emission changes nothing, so every field keeps what it showed before.
                    data?.let {
                        setCardNumber(it.loyaltyCardNumber)
                        updateAltIds(it.alternateID)
                        updateName(it.loyaltyCardHolderName)
                        updateAddressContentDescription(it.loyaltyCardHolderAddress)
                        updateAddress(it.loyaltyCardHolderAddressString)
                    }
                }
            }
        )
    }

    /**
     * Sets the card number on the PlusCard.
     */
    private fun setCardNumber(cardNumber: String?) {
        // The visible text is the raw number, and the content description is the
        // FormatUtil.formatNumber result. When the number is null the text is cleared but the
        // content description is left unchanged.
        if (cardNumber != null) {
            requireView().findViewById<TextView>(R.id.card_number_tv).text = cardNumber
            requireView()
                .findViewById<TextView>(R.id.card_number_tv)
                .contentDescription = FormatUtil.formatNumber(cardNumber)
        } else {
            requireView().findViewById<TextView>(R.id.card_number_tv).text = ""
        }
    }

    /**
     * Updates the name field on the PlusCard.
     */
    private fun updateName(profileName: String?) {
        // isNullOrBlank treats null, "" and "   " alike: each shows no_name_specified in the empty
        // style.
        if (profileName.isNullOrBlank()) {
            val noNameString = getString(R.string.no_name_specified)
            updateFieldState(
                true,
                noNameString,
                requireView().findViewById(R.id.loyalty_card_holder_name_tv),
                requireView().findViewById(R.id.add_edit_name_icon)
            )
        } else {
            updateFieldState(
                false,
                profileName,
                requireView().findViewById(R.id.loyalty_card_holder_name_tv),
                requireView().findViewById(R.id.add_edit_name_icon)
            )
        }
    }

    private fun updateAltIds(altIDString: String?) {
        // Only null selects the placeholder here, so an empty or blank string is shown in the
        // normal style with the edit icon. The content description is set only when a value
        // exists.
        if (altIDString != null) {
            updateFieldState(
                false,
                altIDString,
                requireView().findViewById(R.id.alternate_id_tv),
                requireView().findViewById(R.id.add_edit_alt_id_icon)
            )

            requireView()
                .findViewById<TextView>(R.id.alternate_id_tv)
                .contentDescription = FormatUtil.formatNumber(altIDString)
        } else {
            val noAltIdString = getString(R.string.no_alt_id_specified)
            updateFieldState(
                true,
                noAltIdString,
                requireView().findViewById(R.id.alternate_id_tv),
                requireView().findViewById(R.id.add_edit_alt_id_icon)
            )
        }
    }

    /**
     * Updates the address content description on the PlusCard.
     */
    private fun updateAddressContentDescription(address: Address?) {
        // Works from the Address object, while the visible text comes from the separate address
        // string. When the object is null, the previous description stays.
        if (address != null) {
            requireView()
                .findViewById<TextView>(R.id.loyalty_card_holder_address_tv)
                .contentDescription = FormatUtil.formatStoreAddress(address)
        }
    }

    /**
     * A null string shows no_address_specified in the empty style. A non-null string is shown as
     * given.
     */
    private fun updateAddress(address: String?) {
        if (address != null) {
            updateFieldState(
                false,
                address,
                requireView().findViewById(R.id.loyalty_card_holder_address_tv),
                requireView().findViewById(R.id.open_external_address_icon)
            )
        } else {
            val noAddressString = getString(R.string.no_address_specified)
            updateFieldState(
                true,
                noAddressString,
                requireView().findViewById(R.id.loyalty_card_holder_address_tv),
                requireView().findViewById(R.id.open_external_address_icon)
            )
        }
    }

    /**
     * isEmpty picks three things together. For example, true gives inkDisabled colour, italic text
     * and the plus icon, while false gives inkDefault, normal text and the edit icon. The text is
     * always set to fieldString.
     */
    private fun updateFieldState(
        isEmpty: Boolean,
        fieldString: String,
        labelTV: TextView,
        addEditIV: ImageView
    ) {
        labelTV.text = fieldString
        labelTV.setTextColor(
            labelTV.context.resolveColorAttribute(
                if (isEmpty) R.attr.inkDisabled else R.attr.inkDefault
            )
        )
        // A null typeface with only a style applies the style to the default font family.
        labelTV.setTypeface(
            null,
            if (isEmpty) Typeface.ITALIC else Typeface.NORMAL
        )
        addEditIV.setImageResource(
            if (isEmpty) R.drawable.kds_icons_plus else R.drawable.kds_icons_edit
        )
    }

    public companion object {
        /**
         * Plain identifier string; nothing in this class reads it.
         */
        public const val TAG: String = "BannerLoyaltyCardDetailsFragment"

        // Analytics context values
        public const val ANALYTICS_CARD_HOLDER_NAME: String = "cardholder name"
        public const val ANALYTICS_ALT_ID: String = "alternate id"
        public const val ANALYTICS_CARD_HOLDER_ADDRESS: String = "cardholder address"

        /**
         * Creates the fragment with no arguments bundle; all of its data comes from the shared
         * view model.
         */
        public fun build(): BannerLoyaltyCardDetailsFragment {
            return BannerLoyaltyCardDetailsFragment()
        }
    }
}
