package com.taltelin.design.util.indicators

/**
 * The value an IndicatorSeekBar moved to while being dragged.
 */
class SeekParams(
    val seekBar: IndicatorSeekBar,
    val progress: Int,
    val progressFloat: Float,
    val fromUser: Boolean
)
