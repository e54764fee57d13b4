/*
 * Shows the SNAP/EBT information layout under a toolbar titled with the learn_more string. The
 * toolbar's up arrow works as back.
 */
package com.taltelin.mobile.productcatalog.productdetails.ui

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity

/**
 * Displays the Snap Information details of product.
 */
class ProductSnapEBTDetailActivity : AbstractFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pdp_modality_snap_ebt)
        val toolBar = findViewById<Toolbar>(com.taltelin.mobile.ui.R.id.toolbar)
        setSupportActionBar(toolBar)

        supportActionBar?.let {
            it.title = getString(R.string.learn_more)
            it.setHomeButtonEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(false)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the home item is handled here, by going back; every other item goes to the
        // superclass.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }
}
