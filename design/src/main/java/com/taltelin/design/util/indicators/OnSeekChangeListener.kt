package com.taltelin.design.util.indicators

/**
 * Told when a drag on an IndicatorSeekBar starts, moves the value and ends.
 */
interface OnSeekChangeListener {
    fun onSeeking(seekParams: SeekParams)

    fun onStartTrackingTouch(seekBar: IndicatorSeekBar)

    fun onStopTrackingTouch(seekBar: IndicatorSeekBar)
}
