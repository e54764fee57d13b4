/*
 * Assembles the signed-out home screen: seven child fragments go into fixed containers of this
 * layout, and a store indicator sits on top. The child fragments are added once, on first
 * creation; after a state restore they come back through the child fragment manager. The indicator
 * is marked unauthenticated when the view is created. Its modality is then reloaded from the
 * injected UserModalityManager on every resume.
 */
package com.taltelin.mobile.home.fragments

import android.os.Bundle
import android.view.View

import com.taltelin.mobile.R
import com.taltelin.mobile.alerts.view.ImportantAlertFragment
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.home.hero.HomeScreenHeroFragment
import com.taltelin.mobile.modality.data.UserModalityManager

import javax.inject.Inject

class SignOutHomeScreenFragment : AbstractFragment() {

    /**
     * Must be injected before onResume runs, or the lateinit access throws.
     */
    @Inject
    lateinit var userModalityManager: UserModalityManager

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With isAuthenticated false, the indicator's click always uses the default modality type,
        // whatever modality is shown.
        requireView().findViewById<StoreIndicatorView>(R.id.store_indicator).apply {
            isAuthenticated = false
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshed on each resume, so a modality chosen on another screen appears as soon as this
        // screen returns.
        requireView().findViewById<StoreIndicatorView>(R.id.store_indicator).apply {
            modality = userModalityManager.getActiveModality()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // On a restore the fragment manager rebuilds the children itself, so adding them again
        // would put duplicates into the same containers.
        if (savedInstanceState != null) return

        // Each container id must exist in the inflated layout. The important_message id is taken
        // from a separate R class, unlike the others.
        childFragmentManager
            .beginTransaction()
            .add(com.owensmarket.mobile.R.id.important_message, ImportantAlertFragment())
            .add(R.id.viewpager_hero_images, HomeScreenHeroFragment.newInstance())
            .add(R.id.shop_your_favorite_fragment, ShopYourFavoritesFragment())
            .add(R.id.browse_special_savings_fragment, QuickNavigationFragment())
            .add(R.id.signin_and_create_account_fragment, SignInAndCreateAccountFragment())
            .add(R.id.shop_your_way_fragment, ShopYourWayFragment())
            .add(R.id.reap_all_of_the_rewards_fragment, RewardsTeaserFragment())
            .commit()
    }

    override fun getLayoutId(): Int = R.layout.fragment_sign_out_home_screen

    companion object {
        const val TAG = "SignOutHomeScreenFragment"

        /**
         * Returns a new instance with no arguments, since this fragment needs no bundle.
         */
        fun build(): SignOutHomeScreenFragment {
            return SignOutHomeScreenFragment()
        }
    }
}
