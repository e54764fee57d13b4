/*
 * Shows a static screen about locker pickup under a toolbar with an up arrow. Callers start it
 * through buildIntent. The up arrow and the system back key both end in onBackPressed, so leaving
 * the screen by either route plays the same slide-to-the-right transition.
 */
package com.taltelin.mobile.checkout.ui.lockerpickup.learnmore

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity
import com.taltelin.mobile.ui.R

class AboutLockerPickupActivity : AbstractFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.taltelin.mobile.R.layout.activity_about_locker_pickup)
        setUpActionBar()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up arrow is routed through onBackPressed instead of being handled
            // separately, so it gets the same exit animation as the back key.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> false
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // This must come after super.onBackPressed, because the transition override applies to the
        // activity change that call starts.
        overridePendingTransition(com.taltelin.mobile.R.anim.pull_in_left, com.taltelin.mobile.R.anim.push_out_right)
    }

    private fun setUpActionBar() {
        val toolbar = findViewById(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.let { actionbar ->
            actionbar.setHomeButtonEnabled(true)
            actionbar.setDisplayHomeAsUpEnabled(true)
            actionbar.setDisplayShowHomeEnabled(true)
        }
    }

    companion object {
        fun buildIntent(context: Context): Intent {
            return Intent(context, AboutLockerPickupActivity::class.java)
        }
    }
}
