package com.taltelin.mobile.vendorinbox.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.components.KdsStatefulButton
import com.taltelin.design.components.input.KdsTextAreaInput
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.vendorinbox.VendorInboxViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import androidx.lifecycle.ViewModelProvider

/**
 * Displays a list of vendor messages with a text input and a button for sending a new message to
 * the vendor.
 */
class VendorInboxFragment : AbstractFragment() {

    /**
     * The delegate is lazy, so vmFactory is only read on first access of viewModel and must be
     * injected before then. The instance is shared with the host activity.
     */
    private val viewModel: VendorInboxViewModel by activityViewModels { vmFactory }

    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    private lateinit var adapter: VendorInboxAdapter

    /** Layout of the Vendor Inbox Ui. */
    override fun getLayoutId() = R.layout.fragment_vendor_inbox

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter = VendorInboxAdapter(viewModel.messages)

        val header = requireView().findViewById<TextView>(R.id.tv_vendor_inbox_header)
        header.text = getString(R.string.vendor_inbox_header, viewModel.seller)

        val rv = requireView().findViewById<RecyclerView>(R.id.rv_vendor_inbox)
        rv.setHasFixedSize(false)
        rv.adapter = adapter

        requireView().findViewById<KdsStatefulButton>(R.id.kib_vendor_inbox_send)
            .setOnClickListener { sendMessage() }

        requireView().findViewById<KdsTextAreaInput>(R.id.ktai_vendor_inbox_comment)
            .setOnClickListener { scrollToBottom() }

        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        // Show the keyboard
        activity?.let {
            // Runs only while attached to an activity, because the input service is looked up
            // through it.
            val inputManager = it.getSystemService(Activity.INPUT_METHOD_SERVICE)
                as InputMethodManager
            inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)

            scrollToBottom()
        }

        // Whenever the comment input's layout changes, scroll to the bottom
        requireView().findViewById<KdsTextAreaInput>(R.id.ktai_vendor_inbox_comment)
            .addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> scrollToBottom() }

        super.onResume()
    }

    /**
     * Add a new message from the buyer to the view model and then update the UI. If no message was
     * supplied then the `send` `Button` click event is ignored.
     */
    private fun sendMessage() {
        val comment = requireView().findViewById<KdsTextAreaInput>(R.id.ktai_vendor_inbox_comment)
            .getText()

        // Empty or whitespace-only input sends nothing and leaves the input as typed.
        if (!comment.isBlank()) {
            // Full month name, unpadded day and 12-hour hour, with the AM/PM marker directly after
            // the minutes, in the device's locale.
            val dateFormat = SimpleDateFormat("MMMM d, yyyy h:mma", Locale.getDefault())
            val formattedDate = dateFormat.format(Date())

            viewModel.addMessageFromBuyer(comment, formattedDate)

            requireView().findViewById<KdsTextAreaInput>(R.id.ktai_vendor_inbox_comment).setText("")

            // Refreshes the list so it includes the message just added.
            adapter.submitList(viewModel.messages)

            // Scroll down so the message is visible
            scrollToBottom()
        }
    }

    private fun scrollToBottom() {
        // Targets the newest message, the last index of viewModel.messages. With three messages
        // that is position 2.
        requireView().findViewById<RecyclerView>(R.id.rv_vendor_inbox)
            .smoothScrollToPosition(viewModel.messages.lastIndex)
    }
}
