/*
 * Gives every FlyerView listener callback an empty default body, so an implementer overrides only
 * the events it handles. onSingleTap takes a non-null flyer, while the other callbacks accept
 * null.
 */
package com.taltelin.mobile.circular.view.adapter

import com.fenrolor.flyerkit.FlyerView

/**
 * A [FlyerView.FlyerViewListener] whose callbacks do nothing unless overridden.
 */
interface SimpleFlyerViewListener : FlyerView.FlyerViewListener {
    override fun onFlyerLoading(flyer: FlyerView?) {}

    override fun onFlyerLoaded(flyer: FlyerView?) {}

    override fun onFlyerLoadError(flyer: FlyerView?, error: Exception?) {}

    override fun onSingleTap(flyer: FlyerView, annotation: FlyerView.TapAnnotation?, x: Int, y: Int) {}

    override fun onDoubleTap(flyer: FlyerView?, annotation: FlyerView.TapAnnotation?, x: Int, y: Int) {}

    override fun onLongPress(flyer: FlyerView?, annotation: FlyerView.TapAnnotation?, x: Int, y: Int) {}

    override fun onScroll(flyer: FlyerView?) {}
}
