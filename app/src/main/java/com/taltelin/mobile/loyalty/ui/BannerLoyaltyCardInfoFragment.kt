/*
 * Fragment that shows loyalty card info as a header and two bullets. It inflates the layout
 * returned by getLayoutId and fills three views in onViewCreated. Each text is a resource string
 * passed through BannerizeHelper.bannerize with taltelinContext.
 */
package com.taltelin.mobile.loyalty.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.taltelin.design.components.KdsBullet
import com.taltelin.mobile.R
import com.taltelin.mobile.banner.BannerizeHelper
import com.taltelin.mobile.fragments.common.AbstractFragment

class BannerLoyaltyCardInfoFragment : AbstractFragment() {

    /**
     * Names the layout this fragment shows. The header id and both bullet ids looked up in
     * onViewCreated must exist in this layout, or those lookups fail.
     */
    override fun getLayoutId(): Int {
        return R.layout.banner_loyalty_card_info_fragment
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Runs the base class setup before any views are filled in.
        super.onViewCreated(view, savedInstanceState)
        // Each resource string goes through BannerizeHelper.bannerize with taltelinContext before it
        // is set, here and for both bullets below.
        requireView().findViewById<TextView>(R.id.plus_card_info_header).text =
            BannerizeHelper.bannerize(getString(R.string.your_taltelin_plus_card_helps_you), taltelinContext)

        // The banner text goes into the bulletText property of KdsBullet, not into a TextView.
        requireView().findViewById<KdsBullet>(R.id.save_at_the_pump_bullet)
            .bulletText = (
                BannerizeHelper.bannerize(getString(R.string.save_at_the_pump_with_fuel_points), taltelinContext)
            )

        requireView().findViewById<KdsBullet>(R.id.match_name_to_another_account_bullet)
            .bulletText = (
                BannerizeHelper.bannerize(
                    getString(R.string.match_your_name_and_address_to_another_plus_account),
                    taltelinContext
                )
            )
    }

    companion object {
        /**
         * Takes no arguments, so the fragment gets no arguments bundle.
         */
        fun build() = BannerLoyaltyCardInfoFragment()
    }
}
