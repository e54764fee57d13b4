/*
 * Hosts the vendor inbox screen. onCreate inflates activity_vendor_inbox and then installs that
 * layout's toolbar as the action bar, with an up arrow and the inbox title. Tapping the arrow
 * calls onBackPressed. The view model is built lazily through the injected factory, so vmFactory
 * must be injected before viewModel is first read.
 */
package com.taltelin.mobile.vendorinbox.ui

import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity
import com.taltelin.mobile.vendorinbox.VendorInboxViewModel
import javax.inject.Inject

class VendorInboxActivity : AbstractFragmentActivity() {
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    private val viewModel: VendorInboxViewModel by viewModels { vmFactory }

    private fun setUpActionBar() {
        kotlin.run {
            val toolbar: Toolbar = findViewById(com.taltelin.mobile.ui.R.id.toolbar)
            setSupportActionBar(toolbar)

            // If setSupportActionBar left no action bar, checkNotNull throws IllegalStateException
            // with this message.
            val actionBar = checkNotNull(supportActionBar) {
                "${AbstractFragmentActivity::class.java.name} requires an ActionBar"
            }
            actionBar.setHomeButtonEnabled(true)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setTitle(R.string.vendor_inbox_label)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vendor_inbox)
        // Must come after setContentView, because the toolbar lookup needs the inflated layout.
        setUpActionBar()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow reports the platform home id, handled here like a back press; other
            // items fall through to the superclass.
            android.R.id.home -> {
                onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }
}
