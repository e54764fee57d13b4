/*
 * Builds a selectable payment option from a radio button, a title and a description inflated into
 * this FrameLayout. Its four properties have no backing fields and read and write those child
 * views directly. Initial values come from XML attributes read once at construction. A missing or
 * empty title or description keeps the layout's text, selected defaults to false and available
 * defaults to true. Setting available enables or disables all three children together.
 */
package com.taltelin.mobile.esbg.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.TextView

import com.taltelin.mobile.R

/**
 * attrs is kept as a property because setUpLayout, a member function, reads it after the
 * constructor.
 */
class SbgPaymentPathSelectionView @JvmOverloads constructor(
  context: Context,
  val attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  init {
    setUpLayout()
  }

  // Styleable indices: 0 = available, 1 = description, 2 = title, 3 = selected
  private fun setUpLayout() {
    inflate(context, R.layout.sbg_payment_path_selection_view, this)
    // Each attribute gets its own TypedArray, which is recycled right after its single value is
    // read.
    context.theme.obtainStyledAttributes(
      attrs,
      R.styleable.SbgPaymentPathSelectionView,
      0,
      0
    ).run { getString(2).also { recycle() } }?.takeIf { it.isNotEmpty() }
      ?.let { sbgPaymentPathTitle = it }
    context.theme.obtainStyledAttributes(
      attrs,
      R.styleable.SbgPaymentPathSelectionView,
      0,
      0
    ).run { getString(1).also { recycle() } }?.takeIf { it.isNotEmpty() }
      ?.let { sbgPaymentPathDesc = it }
    sbgPaymentSelected = context.theme.obtainStyledAttributes(
      attrs,
      R.styleable.SbgPaymentPathSelectionView,
      0,
      0
    ).run { getBoolean(3, false).also { recycle() } }
    sbgPaymentAvailable = context.theme.obtainStyledAttributes(
      attrs,
      R.styleable.SbgPaymentPathSelectionView,
      0,
      0
    ).run { getBoolean(0, true).also { recycle() } }
  }

  /**
   * With no backing field, these properties can be set from init even though they are declared
   * below it. They only work after the layout has been inflated.
   */
  var sbgPaymentPathTitle: String
    get() = findViewById<TextView>(R.id.sbg_payment_title).text.toString()
    set(value) { findViewById<TextView>(R.id.sbg_payment_title).text = value }
  var sbgPaymentPathDesc: String
    get() = findViewById<TextView>(R.id.sbg_payment_desc).text.toString()
    set(value) { findViewById<TextView>(R.id.sbg_payment_desc).text = value }
  var sbgPaymentSelected: Boolean
    get() = findViewById<RadioButton>(R.id.sbg_payment_radio_button).isChecked
    set(value) { findViewById<RadioButton>(R.id.sbg_payment_radio_button).isChecked = value }
  var sbgPaymentAvailable: Boolean
    get() = findViewById<RadioButton>(R.id.sbg_payment_radio_button).isEnabled
    set(value) {
      findViewById<RadioButton>(R.id.sbg_payment_radio_button).isEnabled = value
      findViewById<TextView>(R.id.sbg_payment_title).isEnabled = value
      findViewById<TextView>(R.id.sbg_payment_desc).isEnabled = value
    }
}
