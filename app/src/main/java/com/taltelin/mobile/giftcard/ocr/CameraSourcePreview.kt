/*
 * A ViewGroup holding one SurfaceView that fills it; a CameraSource can start only once that
 * view's surface exists. start records the source and a pending request. startIfReady runs the
 * request once both the request and the surface exist, whether start or surfaceCreated comes
 * first. A start that fails inside the surface callback is logged and the source is stopped.
 * release releases the source and then drops it.
 */
package com.taltelin.mobile.giftcard.ocr

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.ViewGroup
import java.io.IOException

/**
 * Shows a [CameraSource]'s preview; the camera starts once the preview surface exists.
 */
class CameraSourcePreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    private val surfaceView = SurfaceView(context)
    /**
     * Set by the surface callbacks. Together with startRequested, it decides when the camera
     * starts.
     */
    private var surfaceAvailable = false
    private var startRequested = false
    private var cameraSource: CameraSource? = null

    init {
        surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                surfaceAvailable = true
                // This start runs inside a callback, so its IOException cannot reach the caller of
                // start and is handled here.
                try {
                    startIfReady()
                } catch (e: IOException) {
                    Log.e("CameraSourcePreview", "Could not start camera source.", e)
                    stop()
                }
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                surfaceAvailable = false
            }
        })
        addView(surfaceView)
    }

    /** Starts [cameraSource] in this preview (now, or once the surface exists). */
    @Throws(IOException::class, SecurityException::class)
    fun start(cameraSource: CameraSource?) {
        // A null source stops the current one but keeps it set.
        if (cameraSource == null) {
            stop()
            return
        }
        this.cameraSource = cameraSource
        startRequested = true
        startIfReady()
    }

    fun stop() {
        cameraSource?.stop()
    }

    fun release() {
        cameraSource?.release()
        cameraSource = null
    }

    @Throws(IOException::class)
    private fun startIfReady() {
        if (startRequested && surfaceAvailable) {
            cameraSource?.start(surfaceView.holder)
            // The request is cleared only after a successful start. If start throws, the request
            // stays pending for the next surfaceCreated.
            startRequested = false
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // The surface fills the whole view, in the view's own coordinates.
        surfaceView.layout(0, 0, right - left, bottom - top)
    }
}
