/*
 * Hosts one modal screen chosen by the intent. The "fragment name" extra must hold the fully
 * qualified class name of one of six known fragments. onCreate places a new instance of the
 * matching fragment into the container view with a single replace transaction. Any other value
 * throws IllegalStateException.
 */
package com.taltelin.mobile.homePageModalActivity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.taltelin.mobile.R
import com.taltelin.mobile.krogerpay.ui.twofactor.TwoFactorModalDialogFragment
import com.taltelin.mobile.onboarding.app_update_available.AppUpdateAvailableDialogFragment
import com.taltelin.mobile.onboarding.listMode.ListModeOnBoardingFragment
import com.taltelin.mobile.onboarding.location.LocationServicesDialogFragment
import com.taltelin.mobile.onboarding.nuro.NuroDeliveryModalDialogFragment
import com.taltelin.mobile.onboarding.savingsCenter.SavingsCenterOnBoardingFragment
import kotlinx.coroutines.launch

class HomePageModalActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_page_modal_activity)

        // The key contains a space and must match the sender's extra key exactly.
        val fragmentName: String = intent.getStringExtra("fragment name")

        // The transaction runs in a coroutine on the lifecycle scope, so it is cancelled if the
        // activity is destroyed first.
        lifecycleScope.launch {
            supportFragmentManager.beginTransaction().replace(com.taltelin.design.R.id.container, when (fragmentName) {
                AppUpdateAvailableDialogFragment::class.java.name -> AppUpdateAvailableDialogFragment.newInstance()
                NuroDeliveryModalDialogFragment::class.java.name -> NuroDeliveryModalDialogFragment.newInstance()
                SavingsCenterOnBoardingFragment::class.java.name -> SavingsCenterOnBoardingFragment.newInstance()
                LocationServicesDialogFragment::class.java.name -> LocationServicesDialogFragment.create()
                ListModeOnBoardingFragment::class.java.name -> ListModeOnBoardingFragment.newInstance()
                // Unlike the other branches, this fragment is built through its constructor with
                // HOME as the launch origin.
                TwoFactorModalDialogFragment::class.java.name -> TwoFactorModalDialogFragment(TwoFactorModalDialogFragment.Companion.LaunchedFrom.HOME)
                else -> throw IllegalStateException("Unknown Fragment Name Passed to HomePageModalActivity")
            }).commit()
        }

    }
}
