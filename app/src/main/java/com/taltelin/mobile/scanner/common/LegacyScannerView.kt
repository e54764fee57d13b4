package com.taltelin.mobile.scanner.common

import android.content.Context
import android.graphics.Rect
import android.hardware.Camera
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.taltelin.mobile.scanner.util.CameraUtil

/**
 * Custom base class for legacy scanner.
 * Sets frame layout along with finder view
 */
abstract class LegacyScannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Camera.PreviewCallback {
    private var camera: Camera? = null
    private lateinit var mFrameLayout: FrameLayout
    private var cameraPreview: LegacyCameraPreview? = null
    private lateinit var mFinderView: CameraViewFinder
    private var mFramingRectInPreview: Rect? = null

    init {
        setCameraLayout()
    }

    /**
     * Sets the layout for legacy camera to show up and display the viewFinder
     */
    private fun setCameraLayout() {
        //creates the camera preview
        cameraPreview = LegacyCameraPreview(getContext())
        mFrameLayout = FrameLayout(getContext())
        val params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT,
            Gravity.CENTER
        )
        mFrameLayout.layoutParams = params
        mFrameLayout.addView(cameraPreview)
        addView(mFrameLayout)

        mFinderView = createViewFinderView(getContext())
        mFinderView.setBorderCornerRounded(true)
        mFinderView.setBorderCornerRadius(28)
        // Throws IllegalArgumentException if the finder is not a View, since it must be added to
        // this layout.
        require(mFinderView is View) { "CameraViewFinder object returned by 'createViewFinderView()' should be instance of android.view.View" }

        addView(mFinderView as View)
    }

    /**
     * Creates the view finder for scanning bar code.
     */
    private fun createViewFinderView(context: Context): CameraViewFinder {
        return ViewFinderView(context)
    }

    /**
     * Stops the current camera, if it differs from the given one, and starts the given one.
     * @param camera the camera to start, or null to only stop the current one
     */
    fun startCamera(camera: Camera?) {

        // Passing the camera that is already held does nothing, so it is not released and then
        // reused. Passing null while none is held also does nothing.
        if (this.camera == camera) {
            return
        }

        // Must run before the assignment, because stopCamera() releases whatever this.camera
        // holds.
        stopCamera()

        this.camera = camera

        if (this.camera != null) {
            mFinderView.setupViewFinder()
            cameraPreview?.also {
                it.setCamera(this.camera, this)
                it.initializeCameraPreview()
            }
        }
    }

    /**
     * Method to start the scanner with the camera initialized.
     */
    fun startCamera() {
        startCamera(CameraUtil.getLegacyCameraInstance())
    }

    /**
     * Sets up the instruction text.
     */
    fun setUpInstructionalText(enabled: Boolean, instruction: String) {
        mFinderView.setInstructionalTextEnabled(enabled)
        mFinderView.setInstructionalText(instruction)
    }

    /**
     * Removes the camera preview from the frame layout, adds it again and returns the frame layout.
     */
    fun resetScannerPreview(): FrameLayout {
        mFrameLayout.removeView(cameraPreview)
        mFrameLayout.addView(cameraPreview)
        return mFrameLayout
    }

    /**
     * Method call when camera needs to be stopped or released.
     */
    fun stopCamera(): Unit? = camera?.let {
        // The preview is stopped and detached before release() so it never uses a released Camera.
        cameraPreview?.also { preview ->
            preview.stopCameraPreview()
            preview.setCamera(null, null)
        }
        it.release()
        camera = null
    }

    /**
     * Showing the camera preview.
     */
    fun showCameraPreview(): LegacyCameraPreview? {
        if (camera != null && cameraPreview != null) {
            // Checks the previewing flag so the preview is not started twice; stopCameraPreview()
            // does the same when stopping.
            if (!cameraPreview!!.previewing) {
                cameraPreview!!.showCameraPreview()
            }
            return cameraPreview
        }
        return null
    }

    /**
     * Stopping the camera preview.
     */
    fun stopCameraPreview(): LegacyCameraPreview? {
        if (camera != null && cameraPreview != null) {
            if (cameraPreview!!.previewing) {
                cameraPreview!!.stopCameraPreview()
            }
            return cameraPreview
        }
        return null
    }

    /**
     * A method to calculate the frame within the legacy camera preview.
     * @param previewWidth Width of the preview
     * @param previewHeight Height of the preview
     */
    @Synchronized
    fun getFramingRectInPreview(previewWidth: Int, previewHeight: Int): Rect? {
        // Computed once and cached, so later calls with a different preview size still get the
        // first result. Synchronized so concurrent callers see a single cached rect.
        if (mFramingRectInPreview == null) {
            val framingRect = mFinderView.framingRect
            val viewFinderViewWidth = mFinderView.width
            val viewFinderViewHeight = mFinderView.height
            // Before layout the finder has no size. Returning null here avoids a divide by zero
            // and leaves nothing cached, so a later call retries.
            if (framingRect == null || viewFinderViewWidth == 0 || viewFinderViewHeight == 0) {
                return null
            }
            val rect = Rect(framingRect)
            // Scales the framing rect from finder-view pixels to preview pixels, multiplying
            // before dividing so integer division loses less. Example: left 100 in a 1080-wide
            // view with a 1920-wide preview gives 100 * 1920 / 1080 = 177.
            rect.left = rect.left * previewWidth / viewFinderViewWidth
            rect.right = rect.right * previewWidth / viewFinderViewWidth
            rect.top = rect.top * previewHeight / viewFinderViewHeight
            rect.bottom = rect.bottom * previewHeight / viewFinderViewHeight
            mFramingRectInPreview = rect
        }
        return mFramingRectInPreview
    }

    /**
     * Setting the flash on and off
     * @param flag true to turn flash on. false to turn off
     */
    fun setFlash(flag: Boolean) {
        // Flash is changed only on a held camera that reports flash support; otherwise the call
        // does nothing.
        if (camera != null && CameraUtil.isFlashSupported(camera)) {
            val parameters = camera!!.parameters
            if (flag) {
                if (parameters != null) {
                    // Returns early when the mode already matches, so the parameters are written
                    // back only on a change.
                    if (parameters.flashMode == FLASH_MODE_TORCH) {
                        return
                    }
                    parameters.flashMode = FLASH_MODE_TORCH
                }
            } else if (!flag && parameters != null) {
                if (parameters.flashMode == FLASHMODE_OFF) {
                    return
                }
                parameters.flashMode = FLASHMODE_OFF
            }
            camera!!.parameters = parameters
        }
    }

    /**
     * Setting the autofocus functionality on legacy camera
     * @param state true to turn auto focus on. false to turn off
     */
    fun setAutoFocus(state: Boolean): Unit? = cameraPreview?.setAutoFocus(state)

    companion object {
        const val FLASH_MODE_TORCH = "torch"
        const val FLASHMODE_OFF = "off"
    }
}
