/*
 * Shows the store-mode introduction as a dialog fragment and finishes the activity once that
 * fragment is destroyed.
 */
package com.taltelin.mobile.instore.ui.controller

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.taltelin.mobile.instore.ui.view.InStoreOnBoardingFragment
import dagger.android.AndroidInjection

/**
 * Shows the store-mode introduction, then closes.
 */
class InStoreOnBoardingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so that injected members are set before any
        // restored fragments attach.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the dialog itself, so the dialog is shown
        // only on first creation.
        if (savedInstanceState == null) {
            InStoreOnBoardingFragment().show(supportFragmentManager, ON_BOARDING_TAG)
        }
        supportFragmentManager.registerFragmentLifecycleCallbacks(
            object : androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentDestroyed(fm: androidx.fragment.app.FragmentManager, f: androidx.fragment.app.Fragment) {
                    // A destroy caused by rotation or another configuration change does not close
                    // the activity.
                    if (f is InStoreOnBoardingFragment && !isChangingConfigurations) finish()
                }
            },
            false
        )
    }

    companion object {
        private const val ON_BOARDING_TAG = "InStoreOnBoarding"
    }
}
