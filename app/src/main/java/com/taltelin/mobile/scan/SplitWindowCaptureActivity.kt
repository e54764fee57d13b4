/*
 * Hosts a barcode scanner pane and a results pane, looks up each scanned code as a product for the
 * chosen store, and passes any product found to the results pane. onCreate reads the intent extras
 * and the store modality, then either sends an unauthenticated user to login or requests camera
 * access and attaches both fragments. onScanResult converts the code, shows a progress dialog and
 * fetches the product in one of two ways. When the feature toggle is on, it uses a coroutine on
 * ProductRepository; otherwise it uses EnrichedProductFetcher, which replies through a Messenger
 * to BarcodeLookupListener. Both ways end in handleSuccess, showNotFound or the generic error, and
 * each restarts the scanner for the next code. Aisle feedback goes to an intent service whose
 * reply reaches AisleFeedbackServiceListener; the progress dialog and fragments are shared by tag.
 */
package com.taltelin.mobile.scan

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Messenger
import android.view.MenuItem
import android.view.View

import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope

import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.R
import com.taltelin.mobile.aislefeedback.AisleFeedbackFragment
import com.taltelin.mobile.aislefeedback.service.AisleLocationFeedbackIntentService
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignInStartComponent
import com.taltelin.mobile.barcode.BarcodeCaptureFragment
import com.taltelin.mobile.barcode.converter.ConvertAndFilterToCficCode
import com.taltelin.mobile.barcode.converter.model.BarCodeItem
import com.taltelin.mobile.barcode.converter.model.UpcTransformResponseWithCficCode
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.commons.EnrichedProductFetcher
import com.taltelin.mobile.commons.ProductRepository
import com.taltelin.mobile.commons.data.ProductRequest
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.fragments.common.AbstractDialogFragment
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity
import com.taltelin.mobile.fragments.common.FragmentHelper
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.scanner.util.BarcodeSymbology
import com.taltelin.mobile.scanner.util.BarcodeSymbologyConverter
import com.taltelin.mobile.service.ServiceHandlerListener
import com.taltelin.mobile.service.ServiceHandlerManager
import com.taltelin.mobile.ui.dialog.ProgressDialogFragment
import com.taltelin.mobile.ui.util.GUIUtil
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import com.taltelin.mobile.user.ui.UnauthenticatedFragmentActivity
import com.taltelin.mobile.util.log.Log
import com.taltelin.mobile.util.permission.PermissionUtil

import javax.inject.Inject

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import me.dm7.barcodescanner.zbar.Result

class SplitWindowCaptureActivity : AbstractMenuFragmentActivity(),
    BarcodeCaptureFragment.ScanResultListener,
    BarcodeResultsFragment.BarcodeResultsFragmentHost,
    AisleFeedbackFragment.AisleFeedbackFragmentHost {

    /**
     * Every injected field is lateinit, so reading one before injection has run throws instead of
     * returning null.
     */
    @Inject
    internal lateinit var taltelinUserManagerComponent : TaltelinUserManagerComponent
    @Inject
    internal lateinit var configurationComponent: ConfigurationComponent
    @Inject
    internal lateinit var taltelinContext: TaltelinContext
    @Inject
    internal lateinit var productRepository: ProductRepository
    @Inject
    internal lateinit var userModalityManager: UserModalityManager

    /**
     * Assigned in onCreate and used only for the product-lookup handler; until then the safe call
     * in onScanResult yields no handler.
     */
    private var serviceHandlerManager: ServiceHandlerManager<SplitWindowCaptureActivity>? = null

    /**
     * Both references are re-resolved by tag in loadFragment, so after recreation they point at
     * the fragments the FragmentManager restored rather than at new ones.
     */
    private var barcodeCaptureFragment: BarcodeCaptureFragment? = null
    private var barcodeResultsFragment: BarcodeResultsFragment? = null

    /**
     * Store context for every lookup. It comes from the intent when fromModifyOrder is set and
     * from the active modality otherwise, and it is restored from saved state on recreation. A
     * null value makes onScanResult show an error instead of looking anything up.
     */
    private var modality: Modality? = null
    private var symbology: String? = null
    private var barcode: String? = null
    /**
     * Defaults to "list details" and becomes "home" only for that exact feature-name extra. It is
     * passed to both fragments and chooses the number given to the login screen.
     */
    private var analyticsFeatureNameValue: String = "list details"
    /**
     * These flags are read from the intent only on first creation and keep their defaults after
     * recreation, when loadFragment reuses the restored fragments instead of building new ones
     * from them.
     */
    private var fromModifyOrder = false
    private var fromWeeklyCollection = false
    private var fulfillmentType: FulfillmentType? = null


    /**
     * Evaluated once, at the first scan that reaches a lookup, so a toggle change later does not
     * switch this activity instance between the two lookup paths.
     */
    private val isRoomEnabled: Boolean by lazy {
        configurationComponent.isFeatureToggleEnabled(FeatureSet.FeatureToggle.FEATURE_TOGGLE_PRODUCT_ROOM_MIGRATION) }

    /**
     * Read from the superclass on every access; aisle feedback uses this, while scan lookups use
     * the field cached in onCreate.
     */
    private val typedHandlerManager: ServiceHandlerManager<SplitWindowCaptureActivity>?
        get() = super.getHandlerManager()

    override fun getLayoutId(): Int {
        return R.layout.barcode_split_window_capture_container
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = getString(R.string.multiple_shopping_scan_to_list)
        replaceDrawerIconWithBackButton()

        if ( userModalityManager.activeModality == null) {
            finish()
        }

        serviceHandlerManager = getHandlerManager()

        // Extras are read only on first creation; on recreation only the modality is recovered,
        // from the saved bundle.
        if (savedInstanceState == null) {
            val intent = intent

            intent?.run {
                val intentCaptureScene = getStringExtra("EXTRA_FEATURE_NAME")
                fromModifyOrder = getBooleanExtra(
                    FROM_MODIFY_ORDER,
                    false)
                // Must follow the FROM_MODIFY_ORDER read, because setTaltelinStore chooses its
                // modality source from fromModifyOrder.
                setTaltelinStore()
                // Null when the extra is absent; the value is only forwarded to the results
                // fragment when it is built.
                fulfillmentType = getSerializableExtra(EXTRA_FULFILLMENT_TYPE) as FulfillmentType?
                when {
                    // Only these two exact names change state: "home" switches the analytics name,
                    // and "regulars search" sets the weekly-collection flag. A null or any other
                    // name keeps the defaults.
                    intentCaptureScene != null && intentCaptureScene == "home" ->
                        analyticsFeatureNameValue = "home"
                    intentCaptureScene != null && intentCaptureScene == "regulars search" ->
                        fromWeeklyCollection = true
                }

            }
        } else {
            // Same key that onSaveInstanceState writes; it is null if no modality was saved.
            modality = savedInstanceState.getParcelable("EXTRA_MODALITY")
        }

        // Unauthenticated users get the login screen and no fragments here. Once they are
        // authenticated, onResumeFragments attaches the fragments on the next resume.
        if (!taltelinUserManagerComponent.isAuthenticated) {
            navigateToLoginActivity()
        } else {
            checkCameraPermissions()
            loadFragment()
        }
    }

    /**
     * The tag lookup lets repeated calls, from onCreate and every onResumeFragments, reuse
     * fragments already added instead of adding a second pair. Only when no capture fragment
     * exists are both fragments built and added.
     */
    private fun loadFragment() {
        barcodeCaptureFragment = FragmentHelper.getFragmentByTag(
            this,
            "BarcodeCaptureFragment"
        ) as BarcodeCaptureFragment?

        if (barcodeCaptureFragment != null) {
            // A reused capture fragment gets this activity set as its listener again, so scans
            // from it reach the current instance.
            barcodeCaptureFragment!!.setScanResultListener(this)
            barcodeResultsFragment = FragmentHelper.getFragmentByTag(
                this,
                BARCODE_RESULTS_TAG
            ) as BarcodeResultsFragment?
        } else {
            barcodeCaptureFragment = BarcodeCaptureFragment.buildBarcodeCaptureFragment(
                analyticsFeatureNameValue,
                "MODE_PRODUCT",
                this)
            // The results fragment receives the flags and modality only here, at build time; later
            // changes to these fields do not reach an existing fragment.
            barcodeResultsFragment = BarcodeResultsFragment.buildBarcodeResultsFragment(
                analyticsFeatureNameValue,
                fromModifyOrder,
                fromWeeklyCollection,
                fulfillmentType,
                modality
            )

            // Both fragments go into one transaction, so they are attached together under the tags
            // that later lookups use.
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(
                R.id.scanning_fragment,
                barcodeCaptureFragment!!, "BarcodeCaptureFragment"
            )
            transaction.add(R.id.results_fragment, barcodeResultsFragment!!, BARCODE_RESULTS_TAG)
            transaction.commit()
        }

    }

    /**
     * In the modify-order case the modality is read back from what
     * buildReadBarcodeIntentForModifyOrder persisted into the intent; otherwise the user's active
     * modality is used, which may be null.
     */
    private fun setTaltelinStore() {
       modality =  if (fromModifyOrder) {
           Modality.readFromIntent(intent)
        } else {
            userModalityManager.activeModality
        }
    }

    private fun navigateToLoginActivity() {
        // The analytics name chooses the number passed to the login screen: 1 for "home",
        // otherwise 19. This activity's class is passed along with it, and the answer comes back
        // under LOGIN_REQUEST_CODE.
        val scanItem = if (analyticsFeatureNameValue == "home") 1 else 19
        val buildUnauthenticatedFragmentActivity =
            UnauthenticatedFragmentActivity.buildUnauthenticatedFragmentActivity(
                this,
                R.string.scan_item_authenticate_message,
                R.string.multiple_shopping_scan_to_list,
                scanItem,
                SplitWindowCaptureActivity::class.java,
                SignInStartComponent.InternalSearch,
                AnalyticsPageName.Search.Scanner
            )
        startActivityForResult(
            buildUnauthenticatedFragmentActivity,
            LOGIN_REQUEST_CODE
        )
    }

    /**
     * A login result code of 1 finishes this activity, and any other result re-checks camera
     * permission. Other request codes go to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == LOGIN_REQUEST_CODE) {
            if (resultCode == 1) {
                finish()
            } else {
                checkCameraPermissions()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        // Only the modality survives recreation; if it is null nothing is saved, and the restore
        // reads null.
        modality?.run {
            savedInstanceState.putParcelable("EXTRA_MODALITY", this)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Home (back arrow) finishes the activity but still lets the superclass handle the item
        // and supply the return value.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onScanResult(result: Result) {
        // A new listener per scan serves both as the Messenger handler's callback and as the
        // direct error reporter on the coroutine and exception paths.
        val barcodeLookupListener = BarcodeLookupListener()
        val lookupItemServiceHandler =
            serviceHandlerManager?.getServiceHandler(
                CFIC_HANDLER_TAG,
                barcodeLookupListener
            )

        val barcodeSymbol : BarcodeSymbology = BarcodeSymbologyConverter.convert(result)
        symbology = barcodeSymbol.name
        barcode = result.contents

        // A symbology that converts to NONE is reported as not found without any request and
        // without showing the progress dialog.
        if (BarcodeSymbology.NONE.code == barcodeSymbol.code) {
            showNotFound()
        } else {
            // The branches below hide this dialog again, either directly or through
            // BarcodeLookupListener.
            showProgressDialog(R.string.barcode_scanned)

            try {
                val barcodeItem = BarCodeItem(result.contents, barcodeSymbol.name)
                // A conversion failure is caught by the outer catch and reported through the
                // listener's onError, which hides the dialog and restarts the scanner.
                val convertedItem: UpcTransformResponseWithCficCode =
                    ConvertAndFilterToCficCode.convertToCficCode(barcodeItem)
                // A local val holds the store, so the coroutine works with the value checked here
                // even if the field changes later.
                val modalitySelected = modality

                if (modalitySelected != null) {
                    if (isRoomEnabled) {

                        // Launched in lifecycleScope, so the work is cancelled when the activity
                        // is destroyed; the request runs on the IO dispatcher and the result is
                        // handled back on the main thread.
                        lifecycleScope.launch {
                            val response : EnrichedProduct? = try { withContext(Dispatchers.IO) {
                                // 1. Create Request
                                val productRequest = ProductRequest(
                                    convertedItem.cficcode,
                                    modalitySelected.divisionNumber,
                                    modalitySelected.storeNumber,
                                    taltelinContext.banner.bannerKey,
                                    arrayListOf("mostRelevantCoupon")
                                )
                                // 2. Fetch the EnrichedProduct
                                productRepository.getProduct(productRequest)
                            }
                            } catch (e: CancellationException) {
                                // Cancellation is rethrown so the coroutine stops instead of
                                // reporting the cancellation as a lookup error.
                                throw e
                            } catch (e: Exception) {
                                Log.e(SplitWindowCaptureActivity::class.java.name, e.message)
                                // A null message becomes an empty string, which onError compares
                                // with the not-found text to choose between the not-found and
                                // generic error messages.
                                barcodeLookupListener.onError(
                                    this@SplitWindowCaptureActivity, e.message ?: "")
                                // Returning skips hideProgressDialog below, since onError has
                                // already hidden the dialog.
                                return@launch
                            }
                            hideProgressDialog()
                            // A null product from the repository is treated as not found.
                            response?.let {
                                handleSuccess(it)
                            } ?: showNotFound()
                        }
                    } else {
                        // Sends a one-element code list. The reply arrives through the Messenger
                        // wrapping the handler, which dispatches to BarcodeLookupListener's
                        // onSuccess or onError.
                        EnrichedProductFetcher.getProducts(
                            taltelinContext,
                            modalitySelected.divisionNumber,
                            modalitySelected.storeNumber,
                            taltelinContext.banner.bannerKey,
                            ArrayList(listOf(convertedItem.cficcode)),
                            Messenger(lookupItemServiceHandler)
                        )
                    }
                } else {
                    // Without a modality no request is made; the dialog is hidden, the scanner
                    // restarted and the generic error shown.
                    hideProgressDialog()
                    restartScanner()
                    GUIUtil.displayMessage(this, R.string.http_response_error)
                }
            } catch (e: Exception) {
                Log.e(SplitWindowCaptureActivity::class.java.name, e.message)
                barcodeLookupListener.onError(
                    this, e.message ?: "")
            }
        }
    }

    /**
     * showNow commits at once, so hideProgressDialog can find the dialog by PROGRESS_TAG even when
     * a result arrives right after it is shown. The dismiss listener does nothing.
     */
    private fun showProgressDialog(@StringRes message: Int) {
        val progressDialogFragment =
            ProgressDialogFragment.buildProgressDialogFragment(
                message,
                DialogInterface.OnDismissListener {}
            )

        progressDialogFragment.showNow(supportFragmentManager, PROGRESS_TAG)
    }

    private fun checkCameraPermissions() {
        // Requests camera access only when it is not yet granted; the answer arrives in
        // onRequestPermissionsResult under REQUEST_CAMERA_CODE.
        if (!PermissionUtil.checkPermissionsGranted(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA),
                REQUEST_CAMERA_CODE
            )
        }
    }

    /**
     * Finds the dialog by tag, so calling it when no dialog is showing does nothing.
     */
    fun hideProgressDialog() {
        val progressDialogFragment =
            supportFragmentManager.findFragmentByTag(
                PROGRESS_TAG
            ) as ProgressDialogFragment?
        progressDialogFragment?.dismiss()
    }

   /**
    * Called by both lookup paths: the product goes to the results pane, then the scanner is
    * restarted for the next code.
    */
   fun handleSuccess(product: EnrichedProduct) {
        barcodeResultsFragment?.loadScannedItem(
            product
        )
        restartScanner()
    }

    fun showNotFound() {
        restartScanner()
        GUIUtil.displayMessage(this, R.string.shopping_list_scan_not_found)
    }

   /**
    * Fulfils the host interface, so the results fragment as well as this activity can resume
    * scanning; it does nothing until the capture fragment exists.
    */
   override fun restartScanner() {
        barcodeCaptureFragment?.restartScanner()
    }

    override fun onAisleFeedbackSubmit(
        upc: String,
        division: String,
        storeNumber: String,
        aisleNumber: String,
        comment: String,
        cannotFindReasonCode: String
    ) {
        // The handler's listener hides this dialog when the service replies.
        showProgressDialog(R.string.multiple_shopping_list_aisle_location_feedback_progress)
        val handler = typedHandlerManager
            ?.getServiceHandler(
                "AisleFeedback",
                AisleFeedbackServiceListener()
            )
        val intent = AisleLocationFeedbackIntentService
            .getFeedbackIntent(
                this,
                handler,
                upc,
                division,
                storeNumber,
                aisleNumber,
                comment,
                cannotFindReasonCode
            )
        // The service reports back through the handler placed in the intent, which dispatches to
        // AisleFeedbackServiceListener.
        startService(intent)
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // Runs on every resume once the user is authenticated, which also attaches the fragments
        // after a successful return from login.
        if (taltelinUserManagerComponent.isAuthenticated) {
            loadFragment()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // An empty result array, as when the request is interrupted, is handled like a denial
            // and shows the camera snackbar.
            REQUEST_CAMERA_CODE -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                barcodeCaptureFragment?.resetScannerPreview()
            } else {
                PermissionUtil.showSnackForCamera(
                    this, this,
                    findViewById<View>(android.R.id.content), R.color.colorAccent
                )
            }

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    //Not implemented
    override fun sendAnalyticFeedbackEvent(product: EnrichedProduct?, reasonIndex: Int) {}

    /**
     * Nested and not inner, so it holds no activity reference; the handler supplies the current
     * activity on each call.
     */
    class BarcodeLookupListener : ServiceHandlerListener<SplitWindowCaptureActivity> {
        override fun onSuccess(
            currentActivity: SplitWindowCaptureActivity,
            bundle: Bundle
        ) {
            val listOfProducts =
                bundle.getParcelableArrayList<EnrichedProduct>(
                    "EXTRA_PRODUCTS"
                )
            currentActivity.hideProgressDialog()

            // Only the first product is shown; a null or empty list counts as not found.
            if ((listOfProducts != null) && listOfProducts.isNotEmpty()) {
                currentActivity.handleSuccess(listOfProducts[0])
            } else {
                currentActivity.showNotFound()
            }
        }

        override fun onError(
            currentActivity: SplitWindowCaptureActivity,
            errorMsg: String
        ) {
            currentActivity.hideProgressDialog()

            // The service signals a miss by sending the not-found string itself, so only that
            // exact text shows "not found"; any other message shows the generic HTTP error.
            if (errorMsg == currentActivity.resources.getString(R.string.barcode_not_found)) {
                currentActivity.showNotFound()
            } else {
                currentActivity.restartScanner()
                GUIUtil.displayMessage(currentActivity, R.string.http_response_error)
            }
        }
        override fun onAfterHandleMessage(currentActivity: SplitWindowCaptureActivity, bundle: Bundle) {}
    }

    class AisleFeedbackServiceListener : ServiceHandlerListener<SplitWindowCaptureActivity> {
        override fun onSuccess(
            currentActivity: SplitWindowCaptureActivity,
            bundle: Bundle
        ) {
            currentActivity.hideProgressDialog()
            GUIUtil.displayMessage(currentActivity, R.string.multiple_shopping_list_aisle_location_feedback_success)

            // Dismiss the modal dialog.
            val resultsFragment =
                currentActivity.supportFragmentManager
                    .findFragmentByTag("results") as BarcodeResultsFragment?
            resultsFragment?.run {
                AbstractDialogFragment.removeDialogFromFragment(this)
            }

        }

        override fun onError(
            currentActivity: SplitWindowCaptureActivity,
            errorMsg: String
        ) {
            currentActivity.hideProgressDialog()
            // The error text from the service is not shown; every failure gets the generic HTTP
            // error message.
            val msg = R.string.http_response_error
            GUIUtil.displayMessage(currentActivity, msg)
        }

        override fun onAfterHandleMessage(currentActivity: SplitWindowCaptureActivity, bundle: Bundle) {}
    }

    companion object {
        /**
         * These tags must match the ones used to add and find the fragments and dialog; the two
         * request codes keep login results apart from camera-permission results.
         */
        private const val BARCODE_RESULTS_TAG = "results"
        private const val PROGRESS_TAG = "progress"
        private const val LOGIN_REQUEST_CODE = 100
        private const val REQUEST_CAMERA_CODE = 1

        private const val FROM_MODIFY_ORDER = "FROM_MODIFY_ORDER"
        private const val EXTRA_FULFILLMENT_TYPE = "EXTRA_FULFILLMENT_TYPE"
        const val CFIC_HANDLER_TAG = "CFIC_HANDLER_TAG"

        @JvmStatic
        fun buildReadBarcodeIntent(context: Context, featureName: String?): Intent {
            val intent = Intent(context, SplitWindowCaptureActivity::class.java)
            intent.putExtra("EXTRA_MODE", "MODE_PRODUCT")
            intent.putExtra("EXTRA_FEATURE_NAME", featureName)
            return intent
        }

        @JvmStatic
        fun buildReadBarcodeIntentForModifyOrder(
            context: Context,
            fulfillmentType: FulfillmentType,
            featureName: String,
            modality: Modality?
        ): Intent {
            val buildReadBarcodeIntent = buildReadBarcodeIntent(context, featureName)
            // Setting this flag makes setTaltelinStore read the modality from the intent. A null
            // modality persists nothing, so the activity then starts with a null modality.
            buildReadBarcodeIntent.putExtra(FROM_MODIFY_ORDER, true)
            buildReadBarcodeIntent.putExtra(EXTRA_FULFILLMENT_TYPE, fulfillmentType)
            modality?.persistIntoIntent(buildReadBarcodeIntent)
            return buildReadBarcodeIntent
        }
    }
}
