/*
 * Implementers list their text views, and the default method recolors each one black before
 * printing.
 */
package com.taltelin.mobile.components.extensions

import android.graphics.Color
import android.widget.TextView

interface PrintableViewCollection {

    fun getTextViews(): List<TextView>

    fun convertTextToPrintReadyColor() {
        getTextViews().forEach {
            it.setTextColor(Color.BLACK)
        }
    }
}
