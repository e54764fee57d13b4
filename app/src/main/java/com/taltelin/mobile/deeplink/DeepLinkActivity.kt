package com.taltelin.mobile.deeplink

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dynatrace.android.callback.Callback
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.context.TaltelinContextProvider
import com.taltelin.mobile.home.HomeActivity
import com.taltelin.mobile.shopping_list.ui.ShoppingListTabsActivity
import org.apache.commons.lang3.StringUtils

/**
 * This Activity is designed to be launched by a deep link into the Taltelin app.
 * This Activity is only responsible for launching the url it was given and immediately finishing.
 */
class DeepLinkActivity : Activity(), TaltelinContextProvider {
    /**
     * Method handles Deeplink intent data and pass to the destination activity for further processing
     * @param savedInstanceState savedInstanceState
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // In every lifecycle override, the Dynatrace callback runs before super. New overrides
        // should follow the same order.
        Callback.onCreate(this)
        super.onCreate(savedInstanceState)
        // A missing or empty URL extra falls through to routing by action. If both the URL and the
        // action are set, the URL wins.
        if (intent.hasExtra ( EXTRA_DEEP_LINK_URL ) &&
                !StringUtils.isEmpty ( intent.getStringExtra ( EXTRA_DEEP_LINK_URL ) )
        ) {
            // No analytics data is passed from this entry point.
            DeepLinkLauncher .launch(this, getTaltelinContext(), intent.getStringExtra (
                    EXTRA_DEEP_LINK_URL
            ),
                null )
        } else {
            // This branch is reached only when there is no usable URL.
            // ACTION_DEEP_LINK_ACTIVE_LIST is set by createDeepLinkToActiveListIntent.
            if (ACTION_DEEP_LINK_ACTIVE_LIST == intent.action) {
                startActivity ( ShoppingListTabsActivity.buildIntent ( this, true, false, false ) )
            } else {
                startActivity ( HomeActivity.buildHomeActivityIntent ( this ) )
            }
        }

        // The activity always finishes, even when the launch fails. DeepLinkLauncher logs parse
        // errors and does not rethrow them.
        finish ()
    }

    override fun getTaltelinContext(): TaltelinContext {
        // The application must implement TaltelinContextProvider. Otherwise this cast throws
        // ClassCastException.
        return (application as TaltelinContextProvider).taltelinContext
    }

    override fun onDestroy() {
        Callback.onDestroy(this)
        super.onDestroy()
    }

    override fun onPause() {
        Callback.onPause(this)
        super.onPause()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        Callback.onPostCreate(this)
        super.onPostCreate(savedInstanceState)
    }

    override fun onPostResume() {
        Callback.onPostResume(this)
        super.onPostResume()
    }

    override fun onRestart() {
        Callback.onRestart(this)
        super.onRestart()
    }

    override fun onResume() {
        Callback.onResume(this)
        super.onResume()
    }

    override fun onStart() {
        Callback.onStart(this)
        super.onStart()
    }

    override fun onStop() {
        Callback.onStop(this)
        super.onStop()
    }

    companion object {
        private val LOG_TAG = DeepLinkActivity::class.java.canonicalName

        /**
         * Extra key for deep link URL
         * @type {String} value for extra key
         */
        const val EXTRA_DEEP_LINK_URL = "EXTRA_DEEP_LINK_URL"

        /**
         * Extra key for deep link push notification id
         * @type {String} value for extra key
         */
        const val EXTRA_DEEP_LINK_PUSH_NOTIF_ID = "EXTRA_DEEP_LINK_PUSH_NOTIF_ID"

        /**
         * Action string for deep linking into the active list shopping experience
         * @type {String} action string
         */
        const val ACTION_DEEP_LINK_ACTIVE_LIST = "ACTION_DEEP_LINK_ACTIVE_LIST"

        /**
         * @param context context to be used for building the intent
         * @param url     full deep link URL
         * @return an intent which is configured to launch DeepLinkActivity with the provided data
         */
        fun createDeepLinkIntent(context: Context, url: String): Intent {
            val intent = Intent(context, DeepLinkActivity::class.java)
            intent.putExtra(EXTRA_DEEP_LINK_URL, url)
            return intent
        }

        /**
         * @param context context
         * @return an intent which is configured to launch DeepLinkActivity and then launch the active lists experience
         */
        fun createDeepLinkToActiveListIntent(context: Context): Intent {
            val intent = Intent(context, DeepLinkActivity::class.java)
            // Only the action is set and no URL extra, so onCreate routes this intent by its
            // action.
            intent.action = ACTION_DEEP_LINK_ACTIVE_LIST
            return intent
        }
    }

}
