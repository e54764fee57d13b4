/*
 * Shows a selected receipt as a scrolling list of formatted lines and lets the user export it as a
 * PDF. On view creation it reads the receipt from the details view model; if none is present, it
 * sends the navigation state back to the list. The share menu item renders the RecyclerView into a
 * PDF in app storage, and the completion callback opens that file through a content URI in an
 * external viewer. Both view models are activity-scoped, so the receipt and navigation state come
 * from whatever set them before this fragment was shown.
 */
package com.taltelin.mobile.mypurchases.receiptimage.view

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.components.extensions.convertToPDF
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.mypurchases.MyPurchasesStateViewModel
import com.taltelin.mobile.mypurchases.common.model.MyPurchasesState
import com.taltelin.mobile.mypurchases.common.utility.MyPurchasesAnalytics
import com.taltelin.mobile.mypurchases.details.MyPurchasesDetailsViewModel
import com.taltelin.mobile.mypurchases.receiptimage.model.ReceiptImage
import java.io.File
import javax.inject.Inject

class ReceiptImageFragment : AbstractFragment() {

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var analytics: MyPurchasesAnalytics

    private val stateViewModel by activityViewModels<MyPurchasesStateViewModel> { viewModelFactory }
    private val detailsViewModel by activityViewModels<MyPurchasesDetailsViewModel> { viewModelFactory }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        analytics.receiptImagePageLoaded()

        setHasOptionsMenu(true)
        // Reads the event's current value once instead of observing it; when it is null, no
        // receipt is shown and navigation returns to the list.
        detailsViewModel.showReceiptImageLinkEvent.value?.let(::displayReceiptImage) ?: run {
            stateViewModel.goToList()
        }
    }

    private fun displayReceiptImage(receipt: ReceiptImage) {
        requireActivity().title = getString(
            com.taltelin.mobile.mypurchases.R.string.my_purchases_receipt_image_title,
            receipt.date
        )
        // Lines whose feeds are zero or negative are dropped. Header and trailer lines, matched
        // case-insensitively, have their text trimmed by assignment on the line objects
        // themselves, since filter copies the list but not its elements.
        receipt
            .lines.filter { line ->
                line.feeds > 0
            }.onEach { line ->
                if (line.lineCategory.equals("Header", ignoreCase = true) ||
                    line.lineCategory.equals("Trailer", ignoreCase = true)
                ) {
                    line.textLine.text = line.textLine.text.trim()
                }
            }
            .also { lines ->
                requireView().findViewById<RecyclerView>(R.id.receipt_image_content).adapter =
                    ReceiptImageAdapter(lines)
            }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The share item is inflated only while the navigation state is the receipt-image state,
        // so in any other state this fragment adds nothing to the menu.
        if (MyPurchasesState.ReceiptImage == stateViewModel.navState.value) {
            inflater.inflate(R.menu.my_purchases_receipt_share_menu, menu)
            menu.findItem(R.id.my_purchases_menu_receipt_share)?.let { item ->
                item.isVisible = true
                item.setOnMenuItemClickListener {
                    onReceiptImageShare()
                    true
                }
            }
        }
    }

    /**
     * The PDF is written to a fixed file name under filesDir, so every share uses the same path,
     * and openPDF runs as the completion callback once conversion finishes.
     */
    private fun onReceiptImageShare() {
        requireContext().let { context ->
            File(
                context.filesDir,
                getString(com.taltelin.mobile.mypurchases.R.string.my_purchases_receipt_share_file_name)
            ).also { file ->
                requireView().findViewById<RecyclerView>(R.id.receipt_image_content)
                    .convertToPDF(
                        file,
                        PDF_PADDING,
                        lifecycleScope
                    ) { openPDF(file) }
            }
        }
    }

    private fun openPDF(filePath: File) {
        // If the PDF file does not exist, the method returns without opening anything or showing a
        // message.
        if (filePath.exists()) {
            val uri = FileProvider.getUriForFile(
                requireContext(),
                getString(
                    com.taltelin.mobile.mypurchases.R.string.my_purchases_receipt_share_uri_authority,
                    "com.owensmarket.mobile"
                ),
                filePath
            )

            // The builder's intent is switched to ACTION_VIEW with the PDF URI and type, and read
            // permission is granted so the receiving app can open the provider URI.
            ShareCompat.IntentBuilder.from(requireActivity())
                .setStream(uri)
                .setType("application/pdf")
                .intent
                .setAction(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/pdf")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .apply {
                    // The analytics event is logged before startActivity, so it is recorded even
                    // when no app can handle the intent and the toast is shown instead.
                    try {
                        analytics.receiptImageShared()
                        startActivity(this)
                    } catch (ex: ActivityNotFoundException) {
                        Toast.makeText(
                            requireContext(),
                            getString(com.taltelin.mobile.mypurchases.R.string.my_purchases_receipt_share_no_app_available),
                            Toast.LENGTH_LONG
                        )
                            .show()
                    }
                }
        }
    }

    @LayoutRes
    override fun getLayoutId(): Int = R.layout.receipt_image_fragment

    companion object {
        /**
         * Padding passed to convertToPDF around the rendered list.
         */
        private const val PDF_PADDING = 128f
        const val FRAGMENT_TAG = "RECEIPT IMAGE FRAGMENT"
        fun newInstance() = ReceiptImageFragment()
    }
}
