/*
 * Shows the stored dump logs and shares them as text. onCreate asks the dump log component for the
 * logs with this activity as receiver. update hops to the main thread, where showLogs keeps the
 * list and fills the list view, the empty label and the send button. shareLogs builds one report
 * from the app version and the kept list and opens a share chooser. shouldInject returns false, so
 * nothing is injected and the component comes from taltelinContext.
 */
package com.taltelin.mobile.settings.supportlog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.taltelin.mobile.BuildConfig
import com.taltelin.mobile.R
import com.taltelin.mobile.dump_log.components.DumpLogComponent
import com.taltelin.mobile.dump_log.domain.DumpLog
import com.taltelin.mobile.dump_log.domain.DumpLogWrapper
import com.taltelin.mobile.dump_log.interactor.DumpLogInteractor
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity
import com.taltelin.mobile.util.Lce

/**
 * Lists the stored dump logs (correlation ids of failed service calls) and lets the user share
 * them with support.
 */
class SupportLogFragmentActivity : AbstractFragmentActivity(), DumpLogInteractor.DumpLogReceiver {

    /**
     * Stays empty until the first data arrives, and it is what shareLogs sends.
     */
    private var logs: List<DumpLog> = emptyList()

    override fun shouldInject(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_support_log)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }
        setTitle(R.string.support_log_title)
        findViewById<Button>(R.id.support_log_send).setOnClickListener { shareLogs() }
        taltelinContext.getComponent(DumpLogComponent::class.java).getLogDumps(this)
    }

    /** Called on the interactor's thread. */
    override fun update(lce: Lce<List<DumpLog>>) {
        // States without data are ignored, leaving the shown list unchanged.
        if (!lce.hasData()) return
        runOnUiThread { showLogs(lce.data) }
    }

    private fun showLogs(list: List<DumpLog>) {
        logs = list
        // Each row shows the log's toString().
        findViewById<ListView>(R.id.support_log_list).adapter =
            ArrayAdapter(this, android.R.layout.simple_list_item_1, list.map { it.toString() })
        findViewById<TextView>(R.id.support_log_empty).visibility =
            if (list.isEmpty()) View.VISIBLE else View.GONE
        // With no logs there is nothing to share, so the button is off.
        findViewById<Button>(R.id.support_log_send).isEnabled = list.isNotEmpty()
    }

    private fun shareLogs() {
        val report = DumpLogWrapper(BuildConfig.VERSION_NAME, logs, "", "").toString()
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.support_log_title))
            .putExtra(Intent.EXTRA_TEXT, report)
        // The chooser makes the user pick the app that sends the report each time.
        startActivity(Intent.createChooser(send, getString(R.string.support_log_send)))
    }

    companion object {
        @JvmStatic
        fun buildSupportLogFragmentActivity(context: Context?): Intent =
            Intent(context, SupportLogFragmentActivity::class.java)
    }
}
