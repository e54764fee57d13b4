package com.taltelin.mobile.singlesignon.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity
import com.taltelin.mobile.singlesignon.viewmodel.SSOViewModel
import javax.inject.Inject

/**
 * Opened by the sso deep link of a sister app: asks the user, in a [SSODialogFragment], to let
 * that app sign in with this app's account, then returns to the app's return URL.
 */
class SSOActivity : AbstractFragmentActivity() {

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = ViewModelProviders.of(this, viewModelFactory).get(SSOViewModel::class.java)
        viewModel.requestingApp = intent.getStringExtra(EXTRA_REQUESTING_APP)
        viewModel.returnUrl = intent.getStringExtra(EXTRA_RETURN_URL)
        if (savedInstanceState == null) {
            SSODialogFragment.newInstance().show(supportFragmentManager, SSODialogFragment.FRAGMENT_TAG)
        }
    }

    companion object {
        private const val EXTRA_REQUESTING_APP = "com.taltelin.mobile.singlesignon.REQUESTING_APP"
        private const val EXTRA_RETURN_URL = "com.taltelin.mobile.singlesignon.RETURN_URL"

        /**
         * @param requestingApp the app that asks to sign in
         * @param returnUrl where to go back to when the user has answered
         */
        fun newInstance(context: Context, requestingApp: String?, returnUrl: String?): Intent =
            Intent(context, SSOActivity::class.java)
                .putExtra(EXTRA_REQUESTING_APP, requestingApp)
                .putExtra(EXTRA_RETURN_URL, returnUrl)
    }
}
