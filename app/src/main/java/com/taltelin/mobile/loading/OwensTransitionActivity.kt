package com.taltelin.mobile.loading

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import com.taltelin.mobile.R
import com.taltelin.mobile.banner.Banners
import com.taltelin.mobile.ui.BaseActivity

/**
 * An activity that is displayed when the Owens kill-switch is enabled. This is the home screen the
 * user is provided which gives the user instructions to download the Taltelin apps.
 */
class OwensTransitionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_owens_transition)

        // A missing extra and an empty one are both treated as null, so neither overwrites the
        // message text the layout already shows.
        val transitionMessage = intent.getStringExtra(EXTRA_TRANSITION_MESSAGE)?.let {
            if (it.isNotEmpty()) {
                it
            } else {
                null
            }
        }

        transitionMessage?.let {
            findViewById<TextView>(R.id.owens_transition_message).text = transitionMessage
        }

        // The store link always comes from the TALTELIN banner. Nothing in the intent can change it.
        findViewById<Button>(R.id.owens_transition_app_store_button).setOnClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(Banners.TALTELIN.playStoreUrl)
                )
            )
        }
    }

    companion object {

        /**
         * This key is private, so buildIntent is the only way for a caller to supply the message.
         */
        private const val EXTRA_TRANSITION_MESSAGE = "transition_message"

        /**
         * @return a new intent to start this activity.
         */
        fun buildIntent(
            context: Context,
            message: String
        ): Intent = Intent(context, OwensTransitionActivity::class.java).putExtra(
            EXTRA_TRANSITION_MESSAGE,
            message
        )
    }
}
