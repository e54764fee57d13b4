package com.taltelin.design.extensions

import android.widget.RadioButton
import android.widget.RadioGroup

/**
 * Exposes the underlying radioButton at the indicated position
 *
 * @param pos the index of the button to expose
 * @return [RadioButton] at the indicated position
 * @throws ClassCastException if the view at this position is not a RadioButton
 */
fun RadioGroup.getRadioButtonAt(pos: Int): RadioButton = getChildAt(pos) as RadioButton
