/*
 * Fills in the active store's name and wires three buttons. Two of them start other store mode
 * activities, and the third puts the quick options fragment into a container of this layout. Each
 * view is looked up with a safe call, so a layout without one of the ids just skips that part.
 */
package com.taltelin.mobile.instore.v3.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity
import com.taltelin.mobile.instore.ui.controller.InStoreHomeSearchActivity
import com.taltelin.mobile.instore.ui.controller.InStoreShoppingListActivity
import com.taltelin.mobile.instore.ui.view.InStoreQuickOptionsFragment
import com.taltelin.mobile.modality.data.UserModalityManager
import javax.inject.Inject

/**
 * The home of store mode: the store the shopper is in, and the ways to shop it (search the store,
 * the shopping list, and the quick options such as Scan, Bag & Go, rewards and coupons).
 */
class InStoreHomeV3Activity : AbstractMenuFragmentActivity() {

    /**
     * Injection must set this before onCreate reads it for the store name.
     */
    @Inject
    lateinit var userModalityManager: UserModalityManager

    override fun getLayoutId(): Int = R.layout.activity_in_store_home_v3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When there is no active modality, or it has no display string, the label is set to empty
        // text.
        findViewById<TextView>(R.id.in_store_home_store_name)?.text =
            userModalityManager.activeModality?.customerDisplayString.orEmpty()
        findViewById<Button>(R.id.in_store_home_search)?.setOnClickListener {
            startActivity(Intent(this, InStoreHomeSearchActivity::class.java))
        }
        findViewById<Button>(R.id.in_store_home_list)?.setOnClickListener {
            startActivity(InStoreShoppingListActivity.buildIntent(this))
        }
        findViewById<Button>(R.id.in_store_home_quick_options)?.setOnClickListener { showQuickOptions() }
    }

    private fun showQuickOptions() {
        // The tag lookup keeps repeated taps from committing another copy. A copy the fragment
        // manager restored after recreation is found the same way.
        if (supportFragmentManager.findFragmentByTag(InStoreQuickOptionsFragment.fragmentName) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.in_store_quick_options_container, InStoreQuickOptionsFragment(), InStoreQuickOptionsFragment.fragmentName)
                .commit()
        }
    }

    /**
     * Builds an intent for this activity with no extras.
     */
    companion object {
        @JvmStatic
        fun buildIntent(context: Context): Intent = Intent(context, InStoreHomeV3Activity::class.java)
    }
}
