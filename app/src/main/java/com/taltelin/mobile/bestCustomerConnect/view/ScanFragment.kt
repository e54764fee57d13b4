/*
 * Runs a QR scanning screen by embedding a BarcodeCaptureFragment as a child and requesting camera
 * permission. A scan result flows from the capture fragment into onScanResult, on to the shared
 * view model's checkScanAuthentication, and back through scanStatus, which opens the URL or shows
 * an error dialog whose OK button restarts scanning. The last scanned item, if the view model
 * holds one, appears as a tappable card that opens its in-app deep link. Observers are attached in
 * onViewCreated and the capture fragment in onActivityCreated, and onResume restarts the scanner
 * on each return.
 */
package com.taltelin.mobile.bestCustomerConnect.view

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.barcode.BarcodeCaptureFragment
import com.taltelin.mobile.bestCustomerConnect.model.ScanStatus
import com.taltelin.mobile.bestCustomerConnect.viewmodel.BestCustomerConnectViewModel
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.databinding.BestCustomerConnectScanCodeFragmentBinding
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.ui.dialog.AlertDialogFragment
import com.taltelin.mobile.ui.extensions.loadImageWithGlideApp
import com.taltelin.mobile.util.app.ApplicationEnvironmentComponent
import com.taltelin.mobile.util.permission.PermissionUtil

import javax.inject.Inject

import me.dm7.barcodescanner.zbar.Result

/**
 * Display the Scan Code Fragment
 */
class ScanFragment : AbstractFragment(), BarcodeCaptureFragment.ScanResultListener {

    /**
     * This is assigned in onCreateView, and reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: BestCustomerConnectScanCodeFragmentBinding

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewModelDelegate = createViewModelLazy(
        BestCustomerConnectViewModel::class,
        storeProducer = { requireActivity().viewModelStore },
        factoryProducer = { viewModelFactory })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.sendInitAppScenarioAnalytics(AnalyticsPageName.BestCustomerConnect.ScanCode)
    }

    @Inject
    lateinit var taltelinBanner: TaltelinBanner

    @Inject
    lateinit var applicationEnvironmentComponent: ApplicationEnvironmentComponent

    /**
     * It stays null until loadFragment runs in onActivityCreated; callers use safe calls, so they
     * do nothing while it is null.
     */
    private var barcodeCaptureFragment: BarcodeCaptureFragment? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.best_customer_connect_scan_code_fragment,
            container, false
        )
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The permission request is asynchronous, so the capture fragment is attached whether or
        // not access is granted yet; a later grant resets its preview.
        checkCameraPermissions()
        loadFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadLastScan()

        // The observer is tied to the view's lifecycle, so it is removed when the view is
        // destroyed. Successful opens the returned URL, Error shows the retry dialog, and any
        // other status is ignored.
        viewModel.scanStatus.observe(viewLifecycleOwner, Observer { scanStatus ->
            when (scanStatus) {
                is ScanStatus.Successful -> launchIntent(scanStatus.url)
                is ScanStatus.Error -> urlAuthenticateFailureAction()
                else -> {}
            }
        })
    }

    override fun onResume() {
        super.onResume()
        barcodeCaptureFragment?.run { restartScanner() }
    }

    /**
     * A null item hides the last-scan card. A non-null item shows the card, loads its image and
     * title, and makes a tap open its deep link.
     */
    private fun loadLastScan() = viewModel.lastScanItem.observe(viewLifecycleOwner, Observer {
        it?.let { scanItem ->
            requireView().findViewById<View>(R.id.layout_last_scan).apply {
                visible()
                setOnClickListener {
                    launchIntentForInAppLink(scanItem.scanUrlId)
                }
            }

            requireView().findViewById<ImageView>(R.id.image_last_scan).apply {
                loadImageWithGlideApp(scanItem.imageUrl)
            }

            requireView().findViewById<TextView>(R.id.tv_scan_description).apply {
                text = scanItem.title
            }
        } ?: requireView().findViewById<View>(R.id.layout_last_scan).apply {
            gone()
        }
    })

    /**
     * The stored scanUrlId is turned into a full URL by the view model before it is opened with
     * ACTION_VIEW.
     */
    private fun launchIntentForInAppLink(inAppUrl: String) =
        launchIntent(viewModel.getInAppDeepLinkUrl(inAppUrl))

    /**
     * After recreation the child manager may already hold the capture fragment under this tag.
     * Reusing it and registering this fragment as its listener avoids adding a second scanner to
     * the container.
     */
    private fun loadFragment() {
        val fragment: BarcodeCaptureFragment? =
            (childFragmentManager.findFragmentByTag(
                "BarcodeCaptureFragment"
            ) as BarcodeCaptureFragment?)
                ?.apply { setScanResultListener(this@ScanFragment) }
                ?: createBarcodeCaptureFragment()

        barcodeCaptureFragment = fragment
    }

    private fun createBarcodeCaptureFragment(): BarcodeCaptureFragment {
        // The scanner runs in "MODE_QR". The commit is asynchronous, so the child is not attached
        // the moment this returns.
        return BarcodeCaptureFragment.buildBarcodeCaptureFragment(
            null, "MODE_QR", this
        ).also {
            childFragmentManager.beginTransaction()
                .add(R.id.scanning_fragment, it, "BarcodeCaptureFragment")
                .commit()
        }
    }

    private fun checkCameraPermissions() {
        // Only a missing grant triggers a request; the answer arrives in
        // onRequestPermissionsResult under REQUEST_CAMERA_CODE.
        if (!PermissionUtil.checkPermissionsGranted(
                requireContext(),
                Manifest.permission.CAMERA
            )
        ) {
            requestPermissions(
                arrayOf(Manifest.permission.CAMERA),
                REQUEST_CAMERA_CODE
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            REQUEST_CAMERA_CODE -> {
                // Only one permission is requested, so only the first entry is checked. An empty
                // array, as when the request is interrupted, is treated as a denial and shows the
                // snackbar.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    barcodeCaptureFragment?.resetScannerPreview()
                } else {
                    PermissionUtil.showSnackForCamera(
                        requireContext(),
                        activity,
                        activity?.findViewById(android.R.id.content),
                        R.color.colorAccent
                    )
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onScanResult(result: Result?) {
        // If result or its contents is null, toString on the null receiver yields the text "null",
        // which is passed on for checking like any scanned value.
        takeScanAction(result?.contents.toString())
    }

    private fun takeScanAction(url: String) {
        // Nothing is returned here; the outcome arrives later through the scanStatus observer set
        // up in onViewCreated.
        viewModel.checkScanAuthentication(
            url, context?.getString(R.string.error_scan_text)
        )
    }

    private fun urlAuthenticateFailureAction() {
        // Because the dialog cannot be cancelled, OK is the only way out, and it restarts the
        // scanner so scanning can continue.
        AlertDialogFragment.alertDialogFragment(
            getString(R.string.ok_btn),
            getString(R.string.error_scan_text)
        ).withTitle(getString(R.string.oops))
            .withCancelable(false)
            .withClickListener(object : AlertDialogFragment.AlertDialogClickListener {
                override fun onClick(dialogId: Int, which: Int) {
                    when (which) {
                        DialogInterface.BUTTON_POSITIVE -> restartScanner()
                    }
                }
            }, 0)
            .build()
            .show(
                requireFragmentManager(),
                "AlertDialogWithListener"
            )
    }

    /**
     * This does nothing while the capture fragment has not been set.
     */
    private fun restartScanner() = barcodeCaptureFragment?.restartScanner()

    private fun launchIntent(url: String) {
        // If no installed app handles the URI, startActivity throws ActivityNotFoundException.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * This delegation relies on viewModelDelegate, declared earlier, being initialized first.
     */
    private val viewModel: BestCustomerConnectViewModel by viewModelDelegate

    companion object {
        private const val REPLACE_BANNER_NAME = "#{banner.name}"

        /**
         * This is the request code matched in onRequestPermissionsResult to pick out the camera
         * request.
         */
        private const val REQUEST_CAMERA_CODE = 1
        const val NO_RELEVANT_VALUE = "no relevant value"
        const val NO_RESPONSE = "-1"
        const val ERROR_SCANNING = "unable to scan"
        const val SCAN_ITEM_INDEX = 1


        fun newInstance(): ScanFragment {
            return ScanFragment()
        }

        /**
         * This is a string resource id for the page title, exposed to whatever hosts the fragment.
         */
        const val PAGE_TITLE = R.string.best_customer_connect_scan_code_title
    }
}
