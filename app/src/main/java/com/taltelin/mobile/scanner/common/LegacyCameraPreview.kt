package com.taltelin.mobile.scanner.common

import android.content.Context
import android.hardware.Camera
import android.widget.FrameLayout
import me.dm7.barcodescanner.core.CameraPreview
import me.dm7.barcodescanner.core.CameraWrapper

/**
 * Preview of the legacy scanner's android.hardware.Camera: it hosts the zbar library's
 * CameraPreview and hands it the camera that LegacyScannerView opened. The preview starts when
 * its surface is ready, or at once when it already is.
 */
class LegacyCameraPreview(context: Context) : FrameLayout(context) {

    /** True while the camera shows its preview. */
    var previewing = false
        private set

    private var camera: Camera? = null

    private val preview: CameraPreview = object : CameraPreview(context, null, null) {
        override fun showCameraPreview() {
            super.showCameraPreview()
            previewing = camera != null
        }

        override fun stopCameraPreview() {
            super.stopCameraPreview()
            previewing = false
        }
    }

    init {
        addView(preview, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Sets the camera to preview (null for none) and the callback that receives its frames. */
    fun setCamera(camera: Camera?, previewCallback: Camera.PreviewCallback?) {
        this.camera = camera
        preview.setCamera(camera?.let { CameraWrapper.getWrapper(it, DEFAULT_BACK_CAMERA) }, previewCallback)
    }

    /** Starts the preview once the surface is ready (at once when it already is). */
    fun initializeCameraPreview() {
        preview.holder.addCallback(preview)
        if (preview.holder.surface?.isValid == true) {
            preview.stopCameraPreview()
            preview.showCameraPreview()
        }
    }

    fun showCameraPreview() = preview.showCameraPreview()

    fun stopCameraPreview() = preview.stopCameraPreview()

    fun setAutoFocus(state: Boolean) = preview.setAutoFocus(state)

    private companion object {
        /** The library's id for "the default back-facing camera". */
        const val DEFAULT_BACK_CAMERA = -1
    }
}
