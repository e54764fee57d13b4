package com.taltelin.mobile.scanner.common

import me.dm7.barcodescanner.core.IViewFinder

/**
 * View finder of the legacy scanner: the zbar library's finder with an instruction line that the
 * screens can show under the framing rect.
 */
interface CameraViewFinder : IViewFinder {
    fun setInstructionalTextEnabled(enabled: Boolean)

    fun setInstructionalText(instruction: String)
}
