/*
 * Opens from the intent that createWithoutSettingLastViewedStore builds and passes its extras to a
 * ShowStoreDetailsFragment, which fills the whole content area. The up button acts as Back.
 */
package com.taltelin.mobile.storelocator.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.taltelin.mobile.analytics.AnalyticsEventInfo
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity
import com.taltelin.mobile.store.model.TaltelinStore

/**
 * A store's details on their own screen (phones, where the store locator's bottom sheet does not
 * show them).
 */
class StoreDetailFragmentActivity : AbstractFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Only on first creation; a recreated activity keeps the restored fragment rather than
        // replacing it with a fresh one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    android.R.id.content,
                    ShowStoreDetailsFragment.buildStoreDetailsFragment(
                        intent.getParcelableExtra(EXTRA_STORE),
                        intent.getBooleanExtra(EXTRA_SHOW_MAKE_MY_STORE, false),
                        intent.getParcelableExtra(EXTRA_EVENT_INFO)
                    ),
                    ShowStoreDetailsFragment.TAG
                )
                .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == android.R.id.home) {
            // Up behaves like Back, popping a back stack entry first if there is one, or else
            // finishing this screen.
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    /**
     * The extra keys are private, so the builder below is the only way to make an intent this
     * screen can read.
     */
    companion object {
        private const val EXTRA_STORE = "EXTRA_STORE"
        private const val EXTRA_SHOW_MAKE_MY_STORE = "EXTRA_SHOW_MAKE_MY_STORE"
        private const val EXTRA_EVENT_INFO = "EXTRA_EVENT_INFO"

        /** The store's details, without remembering it as the last store viewed. */
        @JvmStatic
        fun createWithoutSettingLastViewedStore(
            context: Context,
            store: TaltelinStore?,
            showMakeMyStore: Boolean,
            eventInfo: AnalyticsEventInfo?
        ): Intent = Intent(context, StoreDetailFragmentActivity::class.java)
            .putExtra(EXTRA_STORE, store)
            .putExtra(EXTRA_SHOW_MAKE_MY_STORE, showMakeMyStore)
            .putExtra(EXTRA_EVENT_INFO, eventInfo)
    }
}
