/*
 * Shows the payment and rewards card links screen: on create, the activity puts that fragment in
 * its content container, then sets the title and swaps the back button for the drawer icon.
 */
package com.taltelin.mobile.wallet.ui

import android.os.Bundle
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity

class PaymentCardLinksActivity : AbstractMenuFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        swapFragment()
    }

    override fun onBackPressed() {
        // finish runs first so that back closes the activity, even though the fragment transaction
        // was added to the back stack.
        finish()
        super.onBackPressed()
    }

    override fun getLayoutId(): Int = com.taltelin.mobile.R.layout.activity_payment_rewards_cards

    private fun updateLayout() {
        setTitle(R.string.side_menu_payment_rewards_cards)
        replaceBackButtonWithDrawerIcon()
    }

    private fun swapFragment() {
        // replace drops any fragment already in the container before adding the new one.
        supportFragmentManager.beginTransaction().replace(
            com.owensmarket.mobile.R.id.content_container, PaymentCardLinksFragment.create()
        ).addToBackStack(null).commit()
        updateLayout()
    }
}
