/*
 * Forwards in-app broadcasts to the authorization responder only while the observed lifecycle is
 * resumed. On resume the receiver registers for the account-reset and authentication actions, and
 * on pause it unregisters. Each received intent is routed by its extra: "UNAUTHORIZED_USER"
 * revokes authorization, "ACCOUNT_RESET" resets the account, and anything else is ignored.
 */
package com.taltelin.mobile.user.service.ws

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.service.AuthorizationInterruptionResponder
import javax.inject.Inject

class UserUnAuthorized @Inject constructor(
    private val authResponder: AuthorizationInterruptionResponder,
    private val taltelinContext: TaltelinContext
) : BroadcastReceiver(), LifecycleObserver {

    /**
     * Built once at construction and reused for every registration.
     */
    private val filter: IntentFilter = setUpIntentFilter()

    private fun setUpIntentFilter(): IntentFilter {
        val filter = IntentFilter()
        filter.addAction("com.taltelin.mobile.util.app.AccountResetUtil.ACTION_ACCOUNT_RESET")
        filter.addAction("com.taltelin.mobile.service.AuthorizationInterruptionResponder.ACTION_AUTHENTICATION")
        return filter
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        when {
            // Checked first, so an intent carrying both extras only revokes authorization.
            intent?.hasExtra("UNAUTHORIZED_USER") == true ->
                authResponder.onAuthorizationRevoked(taltelinContext)
            intent?.hasExtra("ACCOUNT_RESET") == true ->
                authResponder.onAccountReset(taltelinContext)
            else -> {
                /** no-op **/
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun applicationResumed() {
        // LocalBroadcastManager delivers only broadcasts sent within this app's process.
        LocalBroadcastManager.getInstance(taltelinContext.applicationContext).registerReceiver(this, filter)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun applicationPaused() {
        // After pause, broadcasts sent while in the background are not delivered here.
        LocalBroadcastManager.getInstance(taltelinContext.applicationContext).unregisterReceiver(this)
    }
}
