/*
 * View helpers: a haptic tap, a click listener that ignores repeats within the listener's default
 * 750 ms interval, callable from Kotlin and Java, and a damped cosine bounce interpolator.
 */
package com.taltelin.mobile.esbg.utils

import android.view.HapticFeedbackConstants
import android.view.View
import android.view.animation.Interpolator
import kotlin.jvm.JvmStatic

object SbgUtils {

    @JvmStatic
    fun vibrate(v: View) {
        v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
    }

    @JvmStatic
    fun View.setDoubleClickSafeListener(onDoubleClick: (View?) -> Unit) {
        setOnClickListener(DoubleClickSafeViewClickListener { onDoubleClick(it) })
    }

    /**
     * A separate JVM name is needed because the extension above compiles to the same static
     * signature, taking a View and a Function1.
     */
    @JvmStatic
    @JvmName("setDoubleClickSafeListenerOn")
    fun setDoubleClickSafeListener(view: View, onDoubleClick: (View?) -> Unit) = view.setDoubleClickSafeListener(onDoubleClick)

    class MyBounceInterpolator(private var amplitude: Double, private var frequency: Double) : Interpolator {
        // Computes 1 - e^(-t/amplitude) * cos(frequency * t): 0 at t = 0, then swinging around 1
        // with shrinking swings.
        override fun getInterpolation(time: Float) =
            (-1 * Math.pow(Math.E, -time / amplitude) * Math.cos(frequency * time) + 1).toFloat()
    }
}
