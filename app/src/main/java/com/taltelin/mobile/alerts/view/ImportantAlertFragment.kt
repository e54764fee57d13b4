package com.taltelin.mobile.alerts.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.taltelin.design.components.KdsMessage
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.alerts.ImportantAlertDataSource
import com.taltelin.mobile.alerts.data.AlertMessageSource
import com.taltelin.mobile.alerts.data.AlertScreen
import com.taltelin.mobile.alerts.data.AlertSource
import com.taltelin.mobile.alerts.model.ImportantAlertViewModel
import com.taltelin.mobile.fragments.common.AbstractFragment

import javax.inject.Inject

/**
 * Basic fragment containing a message that needs to be shown to the user. Clicking the message
 * link opens a second screen with the full alert.
 *
 * Besides, this fragment notifies a listener when the message is dismissed.
 */
class ImportantAlertFragment : AbstractFragment() {

    @Inject
    lateinit var importantAlertDataSource: ImportantAlertDataSource

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * The view model is created on first use, so the injected factory must already be set when
     * setUpViewModel runs from onCreate.
     */
    private val viewModel: ImportantAlertViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(ImportantAlertViewModel::class.java)
    }

    private var messageListener: ImportantAlertMessageListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_important_alert, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments or an alert source, setAlertSource is never called and the view model
        // keeps whatever source it already has.
        val data: AlertMessageSource? = arguments?.getParcelable(ALERT_SOURCE)
        data?.let { viewModel.alertSource = it }
        requireView().findViewById<KdsMessage>(R.id.kds_message_important_alert)
            .apply {
                setOnMessageLink1ClickListener {
                    viewModel.onAlertLinkClick()
                }
                setOnDismissClickListener {
                    // The listener is told first, then the view model records the dismissal. The
                    // listener is null unless one was set.
                    messageListener?.onAlertMessageDismissed()
                    viewModel.onAlertDismiss()
                }
            }
    }

    private fun setUpViewModel() {
        viewModel.alertMessageLiveData.observe(this) { alert ->
            showAlerts(alert)
        }
        viewModel.navigateToAllAlerts.observe(this) { alert ->
            startActivity(ImportantAlertDetailsActivity.buildIntent(requireContext(), alert))
        }
    }

    /**
     * A null alert hides the whole fragment view rather than showing an empty message.
     */
    private fun showAlerts(alert: String?) {
        alert?.let { importantMessage ->
            viewModel.sendAlertDisplayAnalytics(alert)
            showSelf()
            // Special case for messages that have URLs in them with a label.
            val simplifiedImportantMessage =
                if (importantMessage.contains(URL_BLOCK, true)) {
                    importantMessage.substring(0, importantMessage.indexOf(URL_BLOCK, ignoreCase = true))
                } else {
                    importantMessage
                }

            // A 90-character message is cut to its first 70 characters before formatting. A
            // message of exactly 71 characters is kept whole, because the check is strictly
            // greater.
            val alertArgs = if (canMessageBeTruncated(simplifiedImportantMessage)) {
                getString(
                    R.string.alert_message,
                    simplifiedImportantMessage.substring(0, MINIMUM_CHAR_LENGTH - 1)
                )
            } else {
                getString(R.string.alert_message, simplifiedImportantMessage)
            }
            requireView().findViewById<KdsMessage>(R.id.kds_message_important_alert)
                .setMessageLabel(alertArgs)
        } ?: run {
            hideSelf()
        }
    }

    private fun showSelf() {
        view?.visible()
    }

    private fun hideSelf() {
        view?.gone()
    }

    fun setImportantAlertMessageListener(importantAlertMessageListener: ImportantAlertMessageListener?) {
        messageListener = importantAlertMessageListener
    }

    /**
     * Interface to notify other views that the notification has been acknowledge
     */
    interface ImportantAlertMessageListener {
        /**
         * Notify other screens that the message has been dismissed.
         */
        fun onAlertMessageDismissed()
    }

    companion object {

        /**
         * Fragment tag, to be used as identifier by the [FragmentManager]
         */
        const val FRAGMENT_TAG: String = "IMPORTANT_FRAGMENT_TAG"

        /**
         * Parameter to pass to the fragment to know which alert is being displayed
         */
        private const val ALERT_SOURCE = "AlertOrigin"

        /**
         * Marker in the message; everything from it on is left out of the displayed label
         */
        const val URL_BLOCK = "#URL#"

        /**
         * Messages longer than this are truncated
         */
        private const val MINIMUM_CHAR_LENGTH = 71

        /**
         * Create a new instance of this fragment
         *
         * @param alertSource Indicates where the alert is being displayed
         *
         * @param importantAlertMessageListener Listener notified when the alert is dismissed
         */
        @JvmStatic
        fun newInstance(
            alertSource: AlertMessageSource = AlertMessageSource(AlertScreen.Home, AlertSource.Home),
            importantAlertMessageListener: ImportantAlertMessageListener? = null,
        ): ImportantAlertFragment =
            ImportantAlertFragment().apply {
                // Only the alert source goes into the arguments. The listener is kept in a field,
                // so it is not restored when the system recreates the fragment from saved state.
                arguments = Bundle().apply {
                    putParcelable(ALERT_SOURCE, alertSource)
                }
                setImportantAlertMessageListener(importantAlertMessageListener)
            }

        /**
         * @param message
         * @return true if the message to display can be truncated because it is too long
         */
        @JvmStatic
        fun canMessageBeTruncated(message: String) = MINIMUM_CHAR_LENGTH < message.length
    }
}
