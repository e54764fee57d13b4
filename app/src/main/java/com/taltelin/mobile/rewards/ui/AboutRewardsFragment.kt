/*
 * Wires two buttons that each start the intent IntentUtil builds for opening a webpage. The FAQ
 * address comes from the context's banner, and the terms address from the whole context.
 */
package com.taltelin.mobile.rewards.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.rewards.util.fuelPointsFaqUrl
import com.taltelin.mobile.rewards.util.fuelPointsTermsUrl
import com.taltelin.mobile.util.IntentUtil
import javax.inject.Inject

/**
 * How fuel points work, with links to the banner's FAQ and terms pages.
 */
class AboutRewardsFragment : AbstractFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * AbstractFragment inflates this layout; the button ids looked up below must exist in it.
     */
    override fun getLayoutId() = R.layout.fragment_rewards_about

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // taltelinContext is read inside the listener, so the URL reflects the banner at tap time,
        // not at view creation.
        view.findViewById<Button>(R.id.rewards_about_faq_button).setOnClickListener {
            startActivity(IntentUtil.buildIntentForOpeningWebpage(taltelinContext.banner.fuelPointsFaqUrl()))
        }
        view.findViewById<Button>(R.id.rewards_about_terms_button).setOnClickListener {
            // Unlike the FAQ link, this extension takes the whole context rather than only its
            // banner.
            startActivity(IntentUtil.buildIntentForOpeningWebpage(taltelinContext.fuelPointsTermsUrl()))
        }
    }
}
