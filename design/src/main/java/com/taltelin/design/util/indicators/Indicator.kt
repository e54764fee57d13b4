package com.taltelin.design.util.indicators

/**
 * The bubble that shows an IndicatorSeekBar's value above its thumb.
 */
class Indicator internal constructor(private val seekBar: IndicatorSeekBar) {
    var isShowing = false
        private set

    fun show() {
        isShowing = true
        seekBar.invalidate()
    }

    fun hide() {
        isShowing = false
        seekBar.invalidate()
    }
}
