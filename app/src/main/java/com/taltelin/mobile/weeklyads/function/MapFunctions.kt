/*
 * Builds tap annotations for flyer pages from a JSON array of flyer items, one for each item
 * object that has a position. Each annotation gets a tap rectangle and a search text taken from
 * the item's fields.
 */
package com.taltelin.mobile.weeklyads.function

import android.graphics.RectF
import com.fenrolor.flyerkit.FlyerView
import com.taltelin.mobile.weeklyads.ui.flyerkit.WeeklyAdAnnotation
import org.json.JSONArray
import org.json.JSONObject

/**
 * Turns the items of a flyer into the annotations of its pages.
 */
object MapFunctions {

    /**
     * One annotation for each flyer item with a position; items without one are left out.
     */
    fun mapJSONArrayToTapAnnotation(flyerItems: JSONArray): MutableList<FlyerView.TapAnnotation> {
        val annotations = mutableListOf<FlyerView.TapAnnotation>()
        for (index in 0 until flyerItems.length()) {
            // Entries that are not JSON objects give null and are skipped.
            val item = flyerItems.optJSONObject(index) ?: continue
            if (!item.has("left") || !item.has("top")) continue
            annotations.add(toAnnotation(item))
        }
        return annotations
    }

    private fun toAnnotation(item: JSONObject): WeeklyAdAnnotation {
        val left = item.optDouble("left").toFloat()
        val top = item.optDouble("top").toFloat()
        val name = item.optString("name")
        // Width and height default to 0, so left 10, top 20, width 30 and no height give RectF(10,
        // 20, 40, 20). The search text joins name and description and drops empty ones, so a name
        // of Milk alone gives Milk.
        return WeeklyAdAnnotation(
            tapRect = RectF(left, top, left + item.optDouble("width", 0.0).toFloat(), top + item.optDouble("height", 0.0).toFloat()),
            itemType = item.optInt("item_type"),
            weeklyAdItemId = item.optLong("sku"),
            name = name,
            videoUrl = item.optString("video_url"),
            videoType = item.optInt("video_type"),
            webUrl = item.optString("web_url"),
            searchString = listOf(name, item.optString("description")).filter { it.isNotEmpty() }.joinToString(" "),
            flyerItem = item
        )
    }
}
