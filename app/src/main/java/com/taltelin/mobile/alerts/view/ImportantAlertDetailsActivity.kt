/*
 * Shows the full text of one alert passed in through an intent extra, plus an optional link button
 * that opens a deep link. In onCreate the activity hands the extra to the view model, then
 * observes two streams. The first is a message and link label pair that fills the views. The
 * second is a deep link string that it opens with an ACTION_VIEW intent.
 */
package com.taltelin.mobile.alerts.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.taltelin.mobile.R
import com.taltelin.mobile.alerts.model.ImportantAlertDetailViewModel
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity

import javax.inject.Inject

class ImportantAlertDetailsActivity : AbstractMenuFragmentActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Resolved lazily on first access, so viewModelFactory must already be injected by the time
     * onCreate reaches bindViewModel.
     */
    private val viewModel by viewModels<ImportantAlertDetailViewModel> { viewModelFactory }

    override fun getNavigationMenuSelectionId(): Int {
        return 1
    }

    override fun getLayoutId(): Int = R.layout.activity_important_alert_details

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        replaceDrawerIconWithBackButton()
        bindViewModel()

        viewModel.importAlertDetailsViewData
            .observe(this) { importantAlertDetailsViewData ->
                setUpData(importantAlertDetailsViewData)
            }

        // Each emitted string is parsed as a URI and handed to whatever app handles ACTION_VIEW
        // for it.
        viewModel.navigateToDeepLink.observe(this, Observer<String> {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(it)
            startActivity(intent)
        })
    }

    private fun setUpData(importantAlertDetailsViewData: Pair<String, String>) {
        findViewById<TextView>(R.id.important_message).text = importantAlertDetailsViewData.first

        // The button appears only for a non-empty label outside store mode, so Pair("text", "")
        // leaves it GONE.
        if (importantAlertDetailsViewData.second.isNotEmpty() && !isInStoreMode) {
            findViewById<Button>(R.id.important_message_link).visibility = View.VISIBLE
            findViewById<Button>(R.id.important_message_link).text =
                importantAlertDetailsViewData.second

            findViewById<Button>(R.id.important_message_link).setOnClickListener {
                viewModel.deepLinkClicked()
            }
        } else {
            findViewById<Button>(R.id.important_message_link).visibility = View.GONE
        }
    }

    private fun bindViewModel() {
        // This is null when the activity is started without MESSAGE_EXTRA.
        viewModel.alertMessage = intent.getStringExtra(MESSAGE_EXTRA)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            // The toolbar up button behaves like back, and returning true consumes the event.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    companion object {
        const val MESSAGE_EXTRA = "MESSAGE_EXTRA"

        /**
         * This stores the alert under MESSAGE_EXTRA, the key bindViewModel reads back.
         */
        @JvmStatic
        fun buildIntent(context: Context, alert: String) =
            Intent(context, ImportantAlertDetailsActivity::class.java).apply {
                putExtra(MESSAGE_EXTRA, alert)
            }
    }
}
