/*
 * Shows a live camera preview and runs its frames through a text recognizer. Any card number and
 * pin that are recognized go to the presenter, which sends the user to the balance screen through
 * the host activity. onViewCreated attaches the presenter, builds the camera source, and then
 * either starts it or asks for camera permission. onResume restarts the preview when permission is
 * held, onPause stops it and onDestroyView releases it, while a denied permission sends the user
 * to manual entry instead. The camera source field is shared by creation and start, and it is
 * cleared if starting fails with an I/O error.
 */
package com.taltelin.mobile.giftcard.ocr

import android.Manifest
import android.content.pm.PackageManager
import android.hardware.Camera
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.vision.text.TextRecognizer
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.giftcard.balance.GiftCardBalanceActivity
import com.taltelin.mobile.util.permission.PermissionUtil
import java.io.IOException
import javax.inject.Inject

/**
 * Controller responsible for displaying the camera preview and handling the text recognition
 * results which are forwarded from the camera preview.
 */
class CaptureFragment : AbstractFragment(), OcrDetectorProcessor.Callback, CaptureContract.View {

    private val logTag = CaptureFragment::class.java.simpleName

    /**
     * Request code passed to the Play services error dialog that is shown when the services are
     * not available.
     */
    private val rcHandleGms = 9001

    /**
     * Null until createCameraSource runs, and set back to null after an I/O failure in
     * startCameraSource, which then skips starting.
     */
    private var cameraSource: CameraSource? = null

    /**
     * Used right away in onViewCreated, so injection must have happened before the view is
     * created.
     */
    @Inject
    lateinit var presenter: CaptureContract.Presenter

    override fun getLayoutId(): Int = R.layout.fragment_ocr_capture

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Attached first because the click listener and the OCR callback both reach this view
        // through the presenter's requireView.
        presenter.attachView(this)
        requireView().findViewById<Button>(R.id.gift_card_manual_entry_button).setOnClickListener {
            presenter.onNavigateToGiftCardForm()
        }
        // Built before the permission check so that startCameraSource has a source to start,
        // whether it runs now or after the grant arrives.
        createCameraSource()
        if (PermissionUtil.checkPermissionsGranted(context, Manifest.permission.CAMERA)) {
            startCameraSource()
        } else {
            // Records that the camera permission has been asked for, and this is the only place
            // the flag is written.
            taltelinContext.preferencesManager.setBoolean(
                    "PREF_ASKED_FOR_CAMERA_PERMISSION",
                    true
            )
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
            // Only the first result is checked since only CAMERA was requested, and an empty
            // array, as from a cancelled request, counts as a denial and falls back to manual
            // entry.
            REQUEST_CAMERA_CODE ->
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCameraSource()
                } else {
                    presenter.onNavigateToGiftCardForm()
                }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Restarts the preview on return to the foreground, and while permission is still missing
        // the permission callback starts it instead.
        if (PermissionUtil.checkPermissionsGranted(context, Manifest.permission.CAMERA)) {
            startCameraSource()
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops streaming without releasing, so that onResume can start the same source again.
        requireView().findViewById<CameraSourcePreview>(R.id.camera_source_preview).stop()
    }

    override fun onDestroyView() {
        // Released before super so the view is still there for requireView to find the preview.
        requireView().findViewById<CameraSourcePreview>(R.id.camera_source_preview).release()
        super.onDestroyView()
    }

    override fun navigateToGiftCardForm() {
        GiftCardBalanceActivity.verifyHostActivity(activity).onNavigateToGiftCardForm()
    }

    override fun navigateToBalance(cardNumber: String, pin: String, fromCapture: Boolean) {
        GiftCardBalanceActivity.verifyHostActivity(activity).onNavigateToBalance(cardNumber, pin, fromCapture)
    }

    /**
     * Called by OcrDetectorProcessor through its Callback, and the result goes straight to the
     * presenter.
     */
    override fun deliverResult(result: OcrDetectorProcessor.Result) {
        presenter.onOcrResult(result)
    }

    /**
     * Creates the underlying camera source instance which will manage the device camera.
     */
    private fun createCameraSource() {
        // The recognizer hands its detections to OcrDetectorProcessor, which calls back into
        // deliverResult on this fragment.
        val textRecognizer = TextRecognizer.Builder(context).build()
        val ocrDetectorProcessor = OcrDetectorProcessor(this)
        textRecognizer.setProcessor(ocrDetectorProcessor)
        cameraSource = CameraSource.Builder(context, textRecognizer)
                // back-facing camera
                .setFacing(0)
                .setRequestedPreviewSize(1280, 1024)
                .setRequestedFps(2.0f)
                .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
                .build()
    }

    /**
     * Starts the underlying camera resource to start streaming to the view.
     */
    private fun startCameraSource() {
        val code = GoogleApiAvailability
                .getInstance()
                .isGooglePlayServicesAvailable(context)
        // When Play services are missing or unusable an error dialog is shown, but the method
        // still goes on to try starting the camera.
        if (code != ConnectionResult.SUCCESS) {
            val dialog = GoogleApiAvailability
                    .getInstance()
                    .getErrorDialog(activity, code, rcHandleGms)
            dialog.show()
        }
        if (cameraSource != null) {
            try {
                // A SecurityException means the permission is absent, and it is dropped because a
                // later grant in onRequestPermissionsResult starts the preview again.
                requireView().findViewById<CameraSourcePreview>(R.id.camera_source_preview)
                        .start(cameraSource)
            } catch (securityException: SecurityException) {
                // Missing camera permission is ignored here; it is requested separately.
            } catch (ioException: IOException) {
                Log.e(logTag, "Unable to start camera source.", ioException)
                // After release the source stays null, so later calls such as onResume skip
                // starting, and only onViewCreated creates a new one.
                cameraSource?.release()
                cameraSource = null
            }
        }
    }

    companion object {

        private const val REQUEST_CAMERA_CODE = 1

        /**
         * Takes no arguments, since the presenter comes from injection.
         */
        fun build(): CaptureFragment {
            return CaptureFragment()
        }
    }
}
