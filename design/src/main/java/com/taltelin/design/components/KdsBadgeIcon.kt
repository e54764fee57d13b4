/*
 * Builds a compound view that shows an icon with a small text badge beside it. The init block
 * inflates the badge layout into this view, reads the XML attributes, sizes the icon and offsets
 * the badge, then applies the icon flavor and then the badge flavor. Both flavor setters write the
 * same badge TextView, so later writes win: a known badgeFlavor replaces the background that
 * INVERSE iconFlavor set. Click, focus and content-description calls go to the inner image rather
 * than to the container.
 */
package com.taltelin.design.components

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.taltelin.design.R
import com.taltelin.design.extensions.resolveColorAttribute

class KdsBadgeIcon @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Starts at the small icon dimension, truncated to whole pixels, and init replaces it only for
     * MEDIUM or LARGE.
     */
    private var iconSize = (resources.getDimension(R.dimen.kds_size_image_icon_utility_small)).toInt()

    /**
     * These are lazy, so the theme attributes are resolved only when a flavor setter first needs
     * them; textColor and inverseTint resolve the same attribute.
     */
    private val subduedTint: Int by lazy { resolveColorAttribute(context, R.attr.inkSubdued) }
    private val interactiveTint: Int by lazy { resolveColorAttribute(context, R.attr.inkAction) }
    private val inverseTint: Int by lazy { resolveColorAttribute(context, R.attr.inkInverse) }
    private val textColor: Int by lazy { resolveColorAttribute(context, R.attr.inkInverse) }
    private val inverseTextColor: Int by lazy { resolveColorAttribute(context, R.attr.inkDefault) }

    /**
     * The getter reads the TextView, not the backing field, so it returns whatever the badge
     * shows, converted to a String.
     */
    var text: String? = null
        get() = findViewById<TextView>(R.id.tv_badge).text.toString()
        set(text) {
            field = text
            findViewById<TextView>(R.id.tv_badge).text = text
        }

    /**
     * GONE hides the badge and also takes it out of layout, so it no longer uses space next to the
     * icon.
     */
    var badgeVisibility: Boolean = false
        set(badgeVisibility) {
            field = badgeVisibility
            if (badgeVisibility) {
                findViewById<TextView>(R.id.tv_badge).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_badge).visibility = View.GONE
            }
        }

    /**
     * super is not called, so the container keeps no description of its own. The safe call covers
     * a call that comes before the layout is inflated, when the image cannot be found yet.
     */
    override fun setContentDescription(contentDescription: CharSequence?) {
        findViewById<ImageView>(R.id.iv_badge)?.contentDescription = contentDescription
    }

    /**
     * The listener goes on the image, so focus changes of the container itself are not reported.
     */
    fun onFocusChangedListener(listener: OnFocusChangeListener) {
        findViewById<ImageView>(R.id.iv_badge).onFocusChangeListener = listener
    }

    fun onFocusChangedListener(listener: ((View, Boolean) -> Unit)) {
        findViewById<ImageView>(R.id.iv_badge)
            .setOnFocusChangeListener { view, hasFocus -> listener(view, hasFocus) }
    }

    /**
     * The container gets no click listener, so only taps on the image fire it; null clears the
     * image's listener.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        findViewById<ImageView>(R.id.iv_badge).setOnClickListener(listener)
    }

    fun setOnClickListener(listener: ((View) -> Unit)) {
        findViewById<ImageView>(R.id.iv_badge).setOnClickListener { view -> listener(view) }
    }

    /**
     * Values other than the three constants are stored but change nothing. Before Lollipop the
     * tint is done with an SRC_ATOP color filter.
     */
    var iconFlavor: Int = 0
        set(iconFlavor) {
            field = iconFlavor
            when (field) {
                SUBDUED -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        findViewById<ImageView>(R.id.iv_badge).imageTintList =
                            ColorStateList.valueOf(subduedTint)
                    } else {
                        findViewById<ImageView>(R.id.iv_badge).setColorFilter(
                            subduedTint,
                            PorterDuff.Mode.SRC_ATOP
                        )
                    }
                    findViewById<TextView>(R.id.tv_badge).setTextColor(textColor)
                }
                INTERACTIVE -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        findViewById<ImageView>(R.id.iv_badge).imageTintList =
                            ColorStateList.valueOf(interactiveTint)
                    } else {
                        findViewById<ImageView>(R.id.iv_badge).setColorFilter(
                            interactiveTint,
                            PorterDuff.Mode.SRC_ATOP
                        )
                    }
                    findViewById<TextView>(R.id.tv_badge).setTextColor(textColor)
                }
                INVERSE -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        findViewById<ImageView>(R.id.iv_badge).imageTintList =
                            ColorStateList.valueOf(inverseTint)
                    } else {
                        findViewById<ImageView>(R.id.iv_badge).setColorFilter(
                            inverseTint,
                            PorterDuff.Mode.SRC_ATOP
                        )
                    }
                    // INVERSE leaves the badge text color alone and sets the badge background
                    // instead. In init, badgeFlavor runs next and overwrites this background for
                    // any known value.
                    findViewById<TextView>(R.id.tv_badge).backgroundTintList =
                        ColorStateList.valueOf(resolveColorAttribute(context, R.attr.surfaceContentBackground))
                }
            }
        }

    /**
     * Only INVERSE sets the text color. For example, with iconFlavor INVERSE and badgeFlavor
     * SUBDUED, the icon is tinted inkInverse, the badge background ends as surfaceAction, and the
     * text keeps the layout's color.
     */
    var badgeFlavor: Int = 0
        set(badgeFlavor) {
            field = badgeFlavor
            when (field) {
                SUBDUED -> {
                    findViewById<TextView>(R.id.tv_badge).backgroundTintList =
                        ColorStateList.valueOf(resolveColorAttribute(context, R.attr.surfaceAction))
                }
                INTERACTIVE -> {
                    findViewById<TextView>(R.id.tv_badge).backgroundTintList =
                        ColorStateList.valueOf(resolveColorAttribute(context, R.attr.surfacePositive))
                }
                INVERSE -> {
                    findViewById<TextView>(R.id.tv_badge).backgroundTintList =
                        ColorStateList.valueOf(resolveColorAttribute(context, R.attr.surfaceContentBackground))
                    findViewById<TextView>(R.id.tv_badge).setTextColor(inverseTextColor)
                }
            }
        }

    init {
        // attachToRoot true adds the children straight to this layout, which every later
        // findViewById call needs.
        LayoutInflater.from(this@KdsBadgeIcon.context).inflate(R.layout.kds_badge, this, true)
        // A default style of 0 is passed, so only the XML attributes and the theme supply values.
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.KdsBadgeIcon, 0, 0)
        // Blank or missing text is skipped, so the badge keeps the layout's own text.
        if (array.getString(R.styleable.KdsBadgeIcon_android_text)?.isNotBlank() == true) {
            text = array.getString(R.styleable.KdsBadgeIcon_android_text)
        }
        if (array.getBoolean(R.styleable.KdsBadgeIcon_badgeVisibility, false)) {
            badgeVisibility = true
        }
        if (array.getString(R.styleable.KdsBadgeIcon_android_contentDescription)?.isNotBlank() == true) {
            contentDescription = array.getString(R.styleable.KdsBadgeIcon_android_contentDescription)
        }
        // With no src attribute, getDrawable gives null and the image is left empty.
        findViewById<ImageView>(R.id.iv_badge).setImageDrawable(array.getDrawable(R.styleable.KdsBadgeIcon_android_src))

        val badgeParams = findViewById<TextView>(R.id.tv_badge).layoutParams as RelativeLayout.LayoutParams

        // iconType SMALL, or any unknown value, keeps the small size from iconSize and the layout's
        // badge margin.
        if (array.getInt(R.styleable.KdsBadgeIcon_iconType, SMALL) == MEDIUM) {
            // For MEDIUM, the icon becomes the medium utility size and the badge starts 16 units
            // in, so that it sits over the larger icon.
            iconSize = array.resources.getDimension(R.dimen.kds_size_image_icon_utility_medium).toInt()
            badgeParams.marginStart = array.resources.getDimension(R.dimen.kds_space_16).toInt()
        } else if (array.getInt(R.styleable.KdsBadgeIcon_iconType, SMALL) == LARGE) {
            iconSize = array.resources.getDimension(R.dimen.kds_size_image_icon_utility_large).toInt()
            badgeParams.marginStart = array.resources.getDimension(R.dimen.kds_space_24).toInt()
        }

        // Reassigning the params is what makes the changed margin take effect.
        findViewById<TextView>(R.id.tv_badge).layoutParams = badgeParams

        val frameParams = findViewById<ImageView>(R.id.iv_badge).layoutParams
        frameParams.width = iconSize
        frameParams.height = iconSize

        findViewById<ImageView>(R.id.iv_badge).layoutParams = frameParams


        // Both default to SUBDUED. iconFlavor must run before badgeFlavor so that the badge colors
        // are final.
        iconFlavor = array.getInt(R.styleable.KdsBadgeIcon_iconFlavor, SUBDUED)
        badgeFlavor = array.getInt(R.styleable.KdsBadgeIcon_badgeFlavor, SUBDUED)
        // Recycling comes after the last read, because the array cannot be used afterwards.
        array.recycle()
    }

    /**
     * The flavor values are public so callers can set them in code, and they must match the XML
     * enum values; the size values are only read in init.
     */
    companion object {
        const val SUBDUED = 0
        const val INTERACTIVE = 1
        const val INVERSE = 2
        private const val SMALL = 0
        private const val MEDIUM = 1
        private const val LARGE = 2
    }
}
