/*
 * Opens the first camera with the requested facing and picks the supported preview size closest to
 * the requested one. It sets the NV21 preview format and, where supported, the focus mode, then
 * streams preview frames to a vision Detector. Preview callbacks are throttled to requestedFps,
 * and each kept frame is wrapped with the preview size the camera accepted. start and stop are
 * synchronized, and start does nothing while a camera is held. release also releases the detector.
 * Instances are made only through Builder.
 */
package com.taltelin.mobile.giftcard.ocr

import android.content.Context
import android.graphics.ImageFormat
import android.hardware.Camera
import android.view.SurfaceHolder
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.Frame
import java.io.IOException
import java.nio.ByteBuffer

/**
 * Streams the device camera to a preview surface and hands the preview frames (at most
 * [requestedFps] a second) to a vision [Detector], such as the gift card text recognizer.
 */
@Suppress("DEPRECATION")
class CameraSource private constructor(
    private val detector: Detector<*>,
    private val facing: Int,
    private val requestedWidth: Int,
    private val requestedHeight: Int,
    private val requestedFps: Float,
    private val focusMode: String?
) {
    /**
     * The open camera between start and stop. Null means stopped, and start checks it to avoid
     * opening a second camera.
     */
    private var camera: Camera? = null
    /**
     * The preview size the camera actually accepted, read back after the parameters are set.
     * Frames are sized with this, not with the requested size.
     */
    private var previewWidth = 0
    private var previewHeight = 0
    /**
     * Time the last frame was handed to the detector, used for throttling. The initial 0 lets the
     * first frame through.
     */
    private var lastFrameAt = 0L

    /** Opens the camera and starts the preview on [holder]. */
    @Throws(IOException::class)
    @Synchronized
    fun start(holder: SurfaceHolder): CameraSource {
        if (camera != null) return this
        val opened = openCamera() ?: throw IOException("no camera facing $facing")
        try {
            val parameters = opened.parameters
            // Closeness is the sum of the width and height differences. With the 1024x768 default,
            // 1280x720 scores 256+48=304 and 800x600 scores 224+168=392, so 1280x720 is chosen.
            val size = parameters.supportedPreviewSizes.minByOrNull {
                Math.abs(it.width - requestedWidth) + Math.abs(it.height - requestedHeight)
            }
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height)
            }
            parameters.previewFormat = ImageFormat.NV21
            // An unsupported focus mode is skipped, since applying it would make the parameter
            // update fail.
            if (focusMode != null && parameters.supportedFocusModes.contains(focusMode)) {
                parameters.focusMode = focusMode
            }
            opened.parameters = parameters
            previewWidth = opened.parameters.previewSize.width
            previewHeight = opened.parameters.previewSize.height
            opened.setPreviewCallback { data, _ -> onPreviewFrame(data) }
            opened.setPreviewDisplay(holder)
            opened.startPreview()
        } catch (e: Exception) {
            // On any failure the camera is released before the exception is rethrown, so it is not
            // left open while camera stays null.
            opened.setPreviewCallback(null)
            opened.release()
            throw e
        }
        camera = opened
        return this
    }

    /** Stops the preview and lets the camera go. */
    @Synchronized
    fun stop() {
        camera?.run {
            setPreviewCallback(null)
            stopPreview()
            release()
        }
        camera = null
    }

    /** Stops the camera and the detector for good. */
    fun release() {
        stop()
        detector.release()
    }

    private fun openCamera(): Camera? {
        val info = Camera.CameraInfo()
        for (id in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(id, info)
            if (info.facing == facing) return Camera.open(id)
        }
        return null
    }

    private fun onPreviewFrame(data: ByteArray?) {
        if (data == null) return
        val now = System.currentTimeMillis()
        // At the default 2 fps, a frame arriving less than 500 ms after the last one is dropped. A
        // rate of zero or below passes every frame.
        if (requestedFps > 0 && now - lastFrameAt < 1000 / requestedFps) return
        lastFrameAt = now
        // The preview buffer is wrapped rather than copied, using the preview size and NV21 format
        // that start set.
        val frame = Frame.Builder()
            .setImageData(ByteBuffer.wrap(data), previewWidth, previewHeight, ImageFormat.NV21)
            .setTimestampMillis(now)
            .build()
        detector.receiveFrame(frame)
    }

    /** Builds a [CameraSource] for [detector]. */
    class Builder(@Suppress("UNUSED_PARAMETER") context: Context?, private val detector: Detector<*>) {
        /**
         * Defaults: back camera, a 1024x768 preview, 2 frames a second, and the camera's own focus
         * mode.
         */
        private var facing = Camera.CameraInfo.CAMERA_FACING_BACK
        private var width = DEFAULT_WIDTH
        private var height = DEFAULT_HEIGHT
        private var fps = DEFAULT_FPS
        private var focusMode: String? = null

        fun setFacing(facing: Int) = apply { this.facing = facing }

        fun setRequestedPreviewSize(width: Int, height: Int) = apply {
            this.width = width
            this.height = height
        }

        fun setRequestedFps(fps: Float) = apply { this.fps = fps }

        fun setFocusMode(focusMode: String?) = apply { this.focusMode = focusMode }

        fun build() = CameraSource(detector, facing, width, height, fps, focusMode)
    }

    companion object {
        private const val DEFAULT_WIDTH = 1024
        private const val DEFAULT_HEIGHT = 768
        private const val DEFAULT_FPS = 2.0f
    }
}
