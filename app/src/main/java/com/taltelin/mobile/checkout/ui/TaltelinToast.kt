/*
 * Shows a short message as an untitled, transparent, non-dimming Dialog over the given activity,
 * with an optional icon chosen by TYPE, and dismisses it after a delay using a Timer. Whether
 * spoken feedback is on is read once, when the object is built. While it is on, every message
 * stays for the longer accessibility time instead of the requested one.
 */
package com.taltelin.mobile.checkout.ui

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.taltelin.mobile.checkout.R
import com.taltelin.mobile.ui.util.AccessibilityUtil
import java.util.Timer
import kotlin.concurrent.schedule

class TaltelinToast(private val activity: Activity) {

    /**
     * This is evaluated only at construction, so turning spoken feedback on or off later does not
     * change the behaviour of an existing instance.
     */
    private var isAccessibilityActuallyEnabled: Boolean =
        AccessibilityUtil.isSpokenFeedbackAccessibilityModeEnabled(
            activity.applicationContext
        )

    /**
     * Shows a Toast with a TYPE of CUSTOM with a customDrawableId
     */
    fun showWithCustomIcon(message: String, @DrawableRes customDrawableId: Int) {
        show(
            message,
            DEFAULT_SHOW_TIME,
            TYPE.CUSTOM,
            customDrawableId
        )
    }

    fun show(
        message: String,
        timeToShow: Long = DEFAULT_SHOW_TIME,
        type: TYPE = TYPE.NONE,
        @DrawableRes customDrawableId: Int = R.drawable.kds_icons_success
    ) {
        // Each call builds its own Dialog and Timer, so overlapping calls show separate toasts
        // that close independently.
        val taltelinToast = Dialog(activity)

        taltelinToast.requestWindowFeature(Window.FEATURE_NO_TITLE)
        taltelinToast.setCancelable(true)
        taltelinToast.setContentView(com.taltelin.mobile.R.layout.taltelin_toast)
        taltelinToast.window?.setBackgroundDrawableResource(android.R.color.transparent)
        taltelinToast.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        val taltelinToastMessage = taltelinToast.findViewById<TextView>(com.taltelin.mobile.R.id.taltelin_toast_message)
        taltelinToastMessage.text = message

        val taltelinToastImage = taltelinToast.findViewById<ImageView>(com.taltelin.mobile.R.id.taltelin_toast_image)
        // customDrawableId is used only for CUSTOM. NONE hides the image view instead of leaving
        // an empty icon.
        when (type) {
            TYPE.NONE -> taltelinToastImage.visibility = View.GONE
            TYPE.SUCCESS -> taltelinToastImage.setImageResource(R.drawable.kds_icons_success)
            TYPE.ERROR -> taltelinToastImage.setImageResource(R.drawable.kds_icons_error)
            TYPE.INFO -> taltelinToastImage.setImageResource(R.drawable.kds_icons_info)
            TYPE.CUSTOM -> taltelinToastImage.setImageResource(customDrawableId)
        }

        taltelinToast.show()

        // The false argument makes the timer thread non-daemon. The scheduled dismiss runs on that
        // timer thread, not on the main thread.
        val closeTimer = Timer(TALTELIN_TOAST_TIMER, false)
        // With spoken feedback enabled the toast is shown for a fixed accessibility time
        val showTime = if (isAccessibilityActuallyEnabled) ACCESSIBILITY_SHOW_TIME else timeToShow
        closeTimer.schedule(showTime) {
            taltelinToast.dismiss()
        }
    }

    enum class TYPE {
        NONE,
        CUSTOM,
        SUCCESS,
        ERROR,
        INFO
    }

    companion object {
        /**
         * Both delays are in milliseconds, as Timer.schedule expects, so a default toast lasts
         * 1.25 seconds and an accessibility toast lasts 2 seconds.
         */
        private const val DEFAULT_SHOW_TIME = 1250L
        private const val ACCESSIBILITY_SHOW_TIME = 2000L
        private const val TALTELIN_TOAST_TIMER = "TaltelinToastTimer"
    }
}
