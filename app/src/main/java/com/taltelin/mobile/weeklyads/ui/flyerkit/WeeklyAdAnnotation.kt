package com.taltelin.mobile.weeklyads.ui.flyerkit

import android.graphics.RectF
import com.fenrolor.flyerkit.FlyerView
import org.json.JSONObject

/**
 * A tappable item on a page of the print weekly ad: an offer of the circular, a video or a web
 * page, as [itemType] tells.
 *
 * @property flyerItem the flyer item the annotation was read from
 * @property searchString the text the print view search matches
 */
class WeeklyAdAnnotation(
    private val tapRect: RectF,
    val itemType: Int,
    val weeklyAdItemId: Long,
    val name: String,
    val videoUrl: String,
    val videoType: Int,
    val webUrl: String,
    val searchString: String?,
    val flyerItem: JSONObject
) : FlyerView.TapAnnotation {
    override fun getTapRect(): RectF = tapRect
}
