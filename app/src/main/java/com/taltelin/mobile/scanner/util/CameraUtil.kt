package com.taltelin.mobile.scanner.util

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Camera
import android.util.Log
import androidx.core.content.ContextCompat
import kotlin.jvm.JvmStatic

/**
 * Utility class for dealing with [Camera]
 */
object CameraUtil {
    /**
     * Used as the log tag when opening the camera fails.
     */
    @JvmStatic
    val TAG: String = CameraUtil::class.java.simpleName

    /**
     * Checks to see if flash is supported on the given camera.
     *
     * @param camera, [Camera]
     *
     * @return boolean, response
     */
    @JvmStatic
    fun isFlashSupported(
        camera: Camera?
    ): Boolean {
        // A missing camera reports no flash rather than failing.
        if (camera == null) {
            return false
        }

        // Get the parameters from the device
        val parameters = camera.parameters

        // No current flash mode means the device has no flash
        if (parameters.flashMode == null) {
            return false
        }

        // Get the supported flash modes for the device
        val supportedFlashModes: List<String>? = parameters.supportedFlashModes

        // Does the device have no supported flash modes ?
        // Does the device only have a flash mode of "OFF", then it does not support flash
        return !(supportedFlashModes == null || supportedFlashModes.isEmpty() ||
            supportedFlashModes.size == 1 && supportedFlashModes[0] == Camera.Parameters.FLASH_MODE_OFF)
    }

    /**
     * Obtain the default back facing camera.
     *
     * @return int, the default back facing camera id
     */
    @JvmStatic
    private fun getDefaultBackFacingCamera(): Int {
        // Set the default camera Id
        var cameraId = -1

        // Find the total number of cameras available
        val numberOfCameras = Camera.getNumberOfCameras()

        // Check for the back facing camera
        val cameraInfo = Camera.CameraInfo()
        // With zero cameras the loop body never runs and -1 is returned.
        if (numberOfCameras >= 0) {
            for (i in 0 until numberOfCameras) {
                Camera.getCameraInfo(i, cameraInfo)
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    // Stops at the first back-facing camera, so the lowest such id wins.
                    cameraId = i
                    break
                }
            }
        }

        // A result of -1 means no back-facing camera was found.
        return cameraId
    }

    /**
     * Get Camera object instance based on cameraId
     *
     * @param cameraId, int
     *
     * @return Camera, returns android camera singleton object
     */
    @JvmStatic
    fun getLegacyCameraInstance(cameraId: Int): Camera? {
        return try {
            // The -1 sentinel from getDefaultBackFacingCamera falls back to the no-argument open.
            if (cameraId == -1) Camera.open() // attempt to get a Camera instance
            else Camera.open(cameraId) // attempt to get a camera based on cameraId
        } catch (e: RuntimeException) {
            // Camera is not available (in use or does not exist)
            Log.e(TAG, e.toString())
            // Camera.open throws RuntimeException when the camera is in use or fails to connect.
            // Callers must handle a null result.
            null // returns null if camera is unavailable
        }
    }

    /**
     * Attempt to get a Camera instance
     *
     * @return Camera, returns android camera singleton object
     */
    @JvmStatic
    fun getLegacyCameraInstance(): Camera? {
        return getLegacyCameraInstance(getDefaultBackFacingCamera())
    }

    fun checkPermissionsGranted(
        context: Context,
        vararg permissions: String
    ): Boolean {
        // With no permissions passed, the loop is skipped and true is returned. Otherwise the
        // check stops at the first permission not granted.
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }
}
