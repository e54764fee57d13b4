/*
 * Subclasses LinearLayoutManager only to report predictive item animations as unsupported, so a
 * RecyclerView using it falls back to simple item animations; the constructors just forward to the
 * matching superclass constructors.
 */
package com.taltelin.mobile.components.search

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager

open class LinearLayoutManagerWrapper : LinearLayoutManager {

  constructor(context: Context) : super(context)

  constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(context, orientation,
      reverseLayout)

  /**
   * This four-argument form matches the signature RecyclerView looks up by reflection when a
   * layout manager is named in XML.
   */
  constructor(context: Context, attributeSet: AttributeSet, defStyleAttribute: Int, defStyleRes: Int) : super(context, attributeSet,
      defStyleAttribute, defStyleRes)

  // Predictive item animations are disabled for this layout manager.
  override fun supportsPredictiveItemAnimations(): Boolean {
    return false
  }
}
