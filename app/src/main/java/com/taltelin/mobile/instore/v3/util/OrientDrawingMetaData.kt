/*
 * Builds color and size bundles for drawing a route and a user marker. Colors are resolved from
 * app color resources on each call, so each call returns a new instance. Sizes are multiplied by
 * the display density read once at construction, which turns dp values into pixels.
 */
package com.taltelin.mobile.instore.v3.util

import android.content.Context
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.taltelin.mobile.R
import javax.inject.Inject

class OrientDrawingMetaData @Inject constructor(private val context: Context) {
    /**
     * On a device with density 3.0, routeWidth becomes 12 px and routeBoarderWidth 1.5 px.
     */
    private val screenDensity: Float = context.resources.displayMetrics.density
    /**
     * The defaults of 10f and 5f are not scaled by density, and routeDrawingMetaData overrides
     * both.
     */
    data class RouteDrawingMetaData(
        val routeColor: Int,
        val routeBoarderColor: Int,
        val firstSectionRouteColor: Int,
        val firstSectionRouteBoarderColor: Int,
        val routeWidth: Float = 10f,
        val routeBoarderWidth: Float = 5f
    )

    /**
     * The first route section uses the primary colors, while the rest of the route uses the accent
     * colors.
     */
    fun routeDrawingMetaData(): RouteDrawingMetaData {
            return RouteDrawingMetaData(
                routeColor = ContextCompat.getColor(context, R.color.colorAccent),
                routeBoarderColor = ContextCompat.getColor(context, R.color.colorAccentDark),
                firstSectionRouteColor = ContextCompat.getColor(context, R.color.colorPrimary),
                firstSectionRouteBoarderColor = ContextCompat.getColor(context, R.color.colorPrimaryDark),
                routeWidth = screenDensity * 4,
                routeBoarderWidth = screenDensity * 0.5f
            )
        }

    /**
     * Every default is zero, and a color of 0 is fully transparent, so an instance built with no
     * arguments draws nothing visible.
     */
    data class UserDrawingMetaData(
        @ColorInt val userColor: Int = 0,
        @ColorInt val headingColor: Int = 0,
        @ColorInt val accuracyColor: Int = 0,
        val headingRadius: Float = 0f,
        val userInternalMarkRadius: Float = 0f,
        val userExternalMarkRadius: Float = 0f
    )

    /**
     * At density 2.0 this gives a heading radius of 60 px, an inner mark of 16 px and an outer
     * mark of 20 px, so the outer ring extends 2 dp past the inner one.
     */
    fun userDrawingMetaData(): UserDrawingMetaData {
        return UserDrawingMetaData(
            userColor = ContextCompat.getColor(context, R.color.colorPrimary),
            headingColor = ContextCompat.getColor(context,R.color.colorAccent),
            accuracyColor = ContextCompat.getColor(context,R.color.colorAccentDark),
            headingRadius = screenDensity * 30,
            userInternalMarkRadius = screenDensity * 8,
            userExternalMarkRadius = screenDensity * 10
        )
    }


}
