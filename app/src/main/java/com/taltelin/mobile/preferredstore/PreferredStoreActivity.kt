/*
 * Hosts the store-selection fragment and decides where the user goes after leaving or saving.
 * onCreate sets up the toolbar and places RegistrationLocationFragment in the content container.
 * onPreferredStoreSaved is the RegistrationLocationHost callback. The Up button and back both go
 * through onBackPressed, which follows the superclass's return breadcrumb or falls back to the
 * home screen. IntentBuilder writes the success breadcrumb extra that onPreferredStoreSaved reads.
 */
package com.taltelin.mobile.preferredstore

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.appbar.AppBarLayout
import com.taltelin.design.extensions.gone
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity
import com.taltelin.mobile.home.HomeActivity
import com.taltelin.mobile.registration.domain.RegistrationLocationHost
import com.taltelin.mobile.registration.ui.RegistrationLocationFragment
import com.taltelin.mobile.registration.ui.RegistrationViewModel

import javax.inject.Inject

/**
 * Activity for selecting a preferred taltelin store.  Acts as a container for {@link
 * RegistrationLocationFragment}.
 */
class PreferredStoreActivity : AbstractFragmentActivity(), RegistrationLocationHost {

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Read from the current intent on every access, so it is null when the extra was never set;
     * after setIntent in onPreferredStoreSaved it reads the replacement intent instead.
     */
    private val onSuccessBreadCrumb: String?
        get() = intent.getStringExtra(EXTRA_SUCCESS_BREADCRUMB)

    /**
     * Lazy, so the injected factory is only used on first access; reading this before injection
     * throws because the factory is lateinit.
     */
    val viewModel: RegistrationViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)
            .get(RegistrationViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.preferred_store_activity)

        val toolbar = findViewById<Toolbar>(com.taltelin.mobile.ui.R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.apply {
            setTitle(R.string.registration_preferred_store_actionbar_title)
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(false)
        }

        val appBar = findViewById<AppBarLayout>(R.id.app_bar_layout)
        appBar.gone()

        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.preferred_store_content,
                RegistrationLocationFragment.create(true,
                    false
                )
            )
            .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            // Up is routed to onBackPressed so both exits share the same breadcrumb handling.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Processes a call to the back button.
     */
    override fun onBackPressed() {

        // With a return breadcrumb, the named class is started with CLEAR_TOP and SINGLE_TOP, so
        // an existing instance is brought forward rather than a new one stacked; an unknown class
        // name falls back to default back handling.
        if (super.hasReturnToFeatureBreadCrumb()) {
            try {
                val intent = Intent(
                    this, Class.forName(
                        returnToFeatureClassName
                    )
                )
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                startActivity(intent)
            } catch (e: ClassNotFoundException) {
                super.onBackPressed()
            }
        } else {
            // Without a breadcrumb, every activity in this task affinity is finished and the home
            // screen is started in their place.
            finishAffinity()
            startActivity(HomeActivity.buildHomeActivityIntent(this))
        }
    }

    override fun onPreferredStoreSaved() {
        onSuccessBreadCrumb?.let {
            try {
                // setIntent replaces this activity's own intent, so the intent on the next two
                // lines is the new one targeting the success class; a missing class or a null
                // breadcrumb both end in onBackPressed.
                finishAffinity()
                setIntent(Intent(this, Class.forName(it)))
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                startActivity(intent)
            } catch (e: ClassNotFoundException) {
                onBackPressed()
            }
        } ?: onBackPressed()
    }

    /**
     * A builder for [Intent]s to be used with
     * [PreferredStoreActivity]
     */
    class IntentBuilder(context: Context) {
        private val intent = Intent(context, PreferredStoreActivity::class.java)

        /**
         * Sets additional properties of this intent.
         *
         * @param breadCrumb The breadCrumb to return to after the registration completes.
         * @param onSuccessBreadCrumb The breadCrumb to navigate to after final screen of the registration completes.
         */
        @JvmOverloads
        fun buildIntent(breadCrumb: String?, onSuccessBreadCrumb: String? = null): Intent {
            // Only non-empty values are stored, so null and "" leave the extra absent; each call
            // adds to the same Intent held by this builder, so extras from an earlier call remain.
            if (!breadCrumb.isNullOrEmpty()) {
                intent.putExtra("EXTRA_BREADCRUMB", breadCrumb)
            }

            if (!onSuccessBreadCrumb.isNullOrEmpty()) {
                intent.putExtra(EXTRA_SUCCESS_BREADCRUMB, onSuccessBreadCrumb)
            }
            return intent
        }
    }

    companion object {
        const val EXTRA_SUCCESS_BREADCRUMB = "EXTRA_SUCCESS_BREADCRUMB"
    }
}
