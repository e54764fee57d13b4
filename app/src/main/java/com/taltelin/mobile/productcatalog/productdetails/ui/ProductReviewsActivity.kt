/*
 * Shows the product reviews full screen. It sets up a toolbar whose up arrow acts as back, then
 * reads the product UPC and scroll position from the launching intent. It puts a
 * ProductReviewsFragment, flagged as the dedicated page, into the bazaarVoiceRatings container.
 * The companion builds the intent that carries those two extras.
 */
package com.taltelin.mobile.productcatalog.productdetails.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity
import com.taltelin.mobile.productcatalog.productdetails.ui.ProductReviewsFragment.Companion.PRODUCT_UPC
import com.taltelin.mobile.productcatalog.productdetails.ui.ProductReviewsFragment.Companion.SCROLL_POSITION

/**
 * An activity which shows product reviews container.
 */
class ProductReviewsActivity : AbstractFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_reviews)
        val toolBar = findViewById<Toolbar>(com.taltelin.mobile.ui.R.id.toolbar)
        setSupportActionBar(toolBar)
        supportActionBar?.let {
            it.title = getString(R.string.txt_ratings_reviews)
            it.setHomeButtonEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
            // Hides the home icon while keeping the up arrow that the two lines above turn on.
            it.setDisplayShowHomeEnabled(false)
        }

        // The scroll position falls back to -1 when the intent has no value for it, and -1 means
        // the fragment does no initial scroll.
        loadBazaarVoiceFragment(intent.getStringExtra(PRODUCT_UPC), intent.getIntExtra(SCROLL_POSITION, -1))
    }

    private fun loadBazaarVoiceFragment(productUpc: String?, scrollPosition: Int) {
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.bazaarVoiceRatings,
                ProductReviewsFragment.getInstance(true, productUpc, scrollPosition)
            )
            .commit()
    }

    /**
     * Every menu item is reported as handled, so non-home items never reach the superclass.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == android.R.id.home) {
            super.onBackPressed()
        }
        return true
    }

    companion object {
        /**
         * Returns the product reviews activity intent from product UPC.
         */
        fun getInstance(
            context: Context,
            productUpc: String,
            scrollPosition: Int?
        ): Intent {
            // The scroll position goes in as a nullable Int, so callers can leave it out and the
            // reader sees the -1 default.
            return Intent(context, ProductReviewsActivity::class.java).apply {
                putExtra(PRODUCT_UPC, productUpc)
                putExtra(SCROLL_POSITION, scrollPosition)
            }
        }
    }
}
