/*
 * Hosts a single SettingsFragment under the tag "Primary" and relays bootstrap refresh
 * notifications to it so the screen can update.
 */
package com.taltelin.mobile.settings

import android.os.Bundle

import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity
import com.taltelin.mobile.fragments.common.FragmentHelper
import com.taltelin.mobile.util.BootstrapNotifier

class SettingsFragmentActivity : AbstractMenuFragmentActivity() {

    override fun getLayoutId() = R.layout.menu_fragment_container_toolbar

    override fun getNavigationMenuSelectionId(): Int {
        return 18
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = getString(R.string.action_bar_settings_description)
        // Replacing uses the same tag that getSettingsFragment looks up, so after recreation the
        // existing fragment is found and reused rather than a new one being built.
        FragmentHelper.replaceFragmentInActivity(this, getSettingsFragment(), "Primary")
    }

    override fun onBootstrapRefreshed(status: BootstrapNotifier.STATUS) {
        super.onBootstrapRefreshed(status)
        getSettingsFragment().onBootstrapRefresh()
    }

    private fun getSettingsFragment(): SettingsFragment {
        return FragmentHelper.getFragmentByTag(this, "Primary") as? SettingsFragment
            ?: SettingsFragment.newInstance()
    }
}
