/*
 * Combines a KdsStatefulButton with a badge TextView that counts clicks. Each click on the inner
 * button raises a private counter, whose setter updates the badge text and flavor. The click also
 * refreshes and announces the content description. In indicator mode, the click copies the
 * button's loading flag into isLoading, which swaps in a loading description until stopLoading
 * restores it. XML attributes are applied in init through the public setters. The badge's original
 * text colors are captured first so that badgeFlavor can restore them.
 */
package com.taltelin.design.components

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.taltelin.design.R
import com.taltelin.design.extensions.getDrawable
import com.taltelin.design.extensions.resolveColorAttribute

class KdsBadgeButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Only the click listener changes it, one step at a time. A value outside 0..999 is stored but
     * leaves the badge unchanged, so at 1000 the badge keeps showing 999. The setter also
     * overwrites badgeFlavor: 0 gives "+" with PRIMARY and any positive value gives POSITIVE,
     * which replaces a flavor set from XML.
     */
    private var count = 0
        private set(value) {
            field = value
            // The badge only reflects counts from 0 to 999
            if (field <= 999 && field >= 0) {
                if (value == 0) {
                    findViewById<TextView>(R.id.badge_button_badge).text =
                        "+"
                    badgeFlavor = KdsBadge.PRIMARY
                } else {
                    findViewById<TextView>(R.id.badge_button_badge).text = value.toString()
                    badgeFlavor = KdsBadge.POSITIVE
                }
            }
        }

    var buttonStyle: KdsButtonStyle = KdsButtonStyle.SECONDARY
        set(value) {
            field = value
            findViewById<KdsStatefulButton>(R.id.badge_button_button).kdsButtonStyle = value
        }

    var buttonSize: ComponentSize = ComponentSize.COMPACT
        set(value) {
            field = value
            findViewById<KdsStatefulButton>(R.id.badge_button_button).kdsButtonSize = value
            // Only LARGE changes the badge metrics. Setting another size later leaves them as they
            // are. The padding is 16 raw pixels, not a dimension resource.
            if (value == ComponentSize.LARGE) {
                findViewById<TextView>(R.id.badge_button_badge).setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.kds_size_16)
                )
                findViewById<TextView>(R.id.badge_button_badge).setPadding(16, 0, 16, 0)
                findViewById<TextView>(R.id.badge_button_badge).minWidth =
                    resources.getDimensionPixelSize(R.dimen.kds_size_24)
                findViewById<TextView>(R.id.badge_button_badge).layoutParams.height =
                    resources.getDimensionPixelSize(R.dimen.kds_size_24)
                findViewById<Guideline>(R.id.badge_button_gl_left).setGuidelineEnd(
                    resources.getDimension(
                        R.dimen.kds_space_40
                    ).toInt()
                )
            }
        }

    var badgeFlavor = KdsBadge.PRIMARY
        set(value) {
            field = value
            // Resets the text color to the captured original first, so the ink color set by
            // INVERSE does not carry over to another flavor.
            badgeTextColors?.let { findViewById<TextView>(R.id.badge_button_badge).setTextColor(it) }
            when (field) {
                KdsBadge.POSITIVE -> {
                    findViewById<TextView>(R.id.badge_button_badge).backgroundTintList =
                        ColorStateList.valueOf(
                            resolveColorAttribute(
                                context,
                                R.attr.surfacePositive
                            )
                        )
                }
                KdsBadge.PRIMARY -> {
                    findViewById<TextView>(R.id.badge_button_badge).backgroundTintList =
                        ColorStateList.valueOf(
                            resolveColorAttribute(
                                context,
                                R.attr.surfaceAction
                            )
                        )
                }
                KdsBadge.INVERSE -> {
                    findViewById<TextView>(R.id.badge_button_badge).backgroundTintList =
                        ColorStateList.valueOf(
                            resolveColorAttribute(context, R.attr.surfaceContentBackground)
                        )
                    findViewById<TextView>(R.id.badge_button_badge).setTextColor(
                        resolveColorAttribute(
                            context,
                            R.attr.inkDefault
                        )
                    )
                }
                else -> {}
            }
        }

    /**
     * Set only from XML. It makes clicks mirror the inner button's loading state.
     */
    private var indicatorMode: Boolean = false
        set(value) {
            field = value
            findViewById<KdsStatefulButton>(R.id.badge_button_button).indicatorMode = value
        }
    private var unLoadingState: CharSequence? = null
    private val loadingState = resources.getString(R.string.badge_button_isloading)
    private var badgeTextColors: ColorStateList? = null

    private var isLoading: Boolean = false
        /**
         * Saves the current description before showing the loading text, and setting false
         * restores that saved value.
         */
        private set(value) {
            field = value
            findViewById<KdsStatefulButton>(R.id.badge_button_button).isLoading = field
            if (field) {
                unLoadingState = contentDescription.toString()
                contentDescription = loadingState
                findViewById<KdsStatefulButton>(R.id.badge_button_button)
                    .announceForAccessibility(loadingState)
            } else {
                contentDescription = unLoadingState
            }
        }

    var text: String = "+"
        set(value) {
            field = value
            findViewById<TextView>(R.id.badge_button_badge).text = value
        }

    var badgeVisibility = true
        set(value) {
            field = value
            findViewById<TextView>(R.id.badge_button_badge).visibility =
                if (value) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }

    var enable = true
        set(value) {
            field = value
            findViewById<KdsStatefulButton>(R.id.badge_button_button).setEnabledState(value)
        }

    /**
     * The initializer stores this default without running the setter. The inner button gets an
     * icon only when one is assigned, as from the buttonIcon attribute.
     */
    var buttonIcon: Drawable? = getDrawable(
        this,
        R.drawable.kds_icons_shopping_list
    )
        set(value) {
            field = value
            findViewById<KdsStatefulButton>(R.id.badge_button_button).kdsButtonIcon = value
        }

    init {
        LayoutInflater.from(context).inflate(
            R.layout.kds_badge_button,
            this,
            true
        )
        // Captured before any setter runs, because badgeFlavor restores these colors on every
        // change.
        badgeTextColors = findViewById<TextView>(R.id.badge_button_badge).textColors
        val kdsButton = findViewById<KdsStatefulButton>(R.id.badge_button_button)
        val buttonLayoutView =
            kdsButton.findViewById<ConstraintLayout>(R.id.kds_button_root_view)
        // Keeps the inner button root from being exposed as its own accessibility node.
        buttonLayoutView.importantForAccessibility =
            IMPORTANT_FOR_ACCESSIBILITY_NO
        // Goes through the counter setter, so the badge starts as "+" with PRIMARY before the XML
        // attributes are applied.
        count = 0
        contentDescription = resources.getString(
            R.string.badge_button_default_content_description,
            count
        )

        // Listens on the inner button directly. If a caller later uses the overridden
        // setOnClickListener, this counting listener is replaced.
        findViewById<KdsStatefulButton>(R.id.badge_button_button).setOnClickListener {
            count++
            contentDescription = resources.getString(
                R.string.badge_button_default_content_description,
                count
            )
            findViewById<KdsStatefulButton>(R.id.badge_button_button).announceForAccessibility(
                resources.getString(
                    R.string.badge_button_default_add_item,
                    count
                )
            )
            // Copies the inner button's loading flag after the click. When it is true, isLoading
            // swaps in the loading description.
            if (indicatorMode) {
                isLoading = findViewById<KdsStatefulButton>(R.id.badge_button_button).isLoading
            }
        }

        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.KdsBadgeButton,
            0,
            0
        ).apply {
            if (getDrawable(R.styleable.KdsBadgeButton_buttonIcon) != null) {
                buttonIcon = getDrawable(R.styleable.KdsBadgeButton_buttonIcon)
            }

            buttonStyle = KdsButtonStyle.fromInt(
                getInt(
                    R.styleable.KdsBadgeButton_kdsButtonStyle,
                    KdsButtonStyle.SECONDARY.style
                )
            ) ?: KdsButtonStyle.SECONDARY

            // 0 maps to STANDARD, 1 (the default) to COMPACT, and any other value to LARGE.
            buttonSize = when (getInt(R.styleable.KdsBadgeButton_componentSize, 1)) {
                0 -> ComponentSize.STANDARD
                1 -> ComponentSize.COMPACT
                else -> ComponentSize.LARGE
            }

            indicatorMode = getBoolean(R.styleable.KdsBadgeButton_indicatorMode, false)

            enable = getBoolean(
                R.styleable.KdsBadgeButton_enable, true
            )

            getString(R.styleable.KdsBadgeButton_android_text)?.let {
                if (!it.isNullOrBlank()) {
                    text = it
                }
            }

            if (getBoolean(R.styleable.KdsBadgeButton_badgeVisibility, false)) {
                badgeVisibility = true
            }

            getString(R.styleable.KdsBadgeButton_android_contentDescription)?.let {
                if (!it.isNullOrBlank()) {
                    contentDescription =
                        getString(
                            R.styleable
                                .KdsBadgeButton_android_contentDescription
                        )
                }
            }

            // Applied after the counter reset, so an XML flavor overrides the PRIMARY set there
            // until the first click.
            badgeFlavor = getInt(R.styleable.KdsBadgeButton_badgeFlavor, KdsBadge.PRIMARY)

            // Defaults to true when the attribute is absent.
            badgeVisibility = getBoolean(R.styleable.KdsBadgeButton_badgeVisibility, true)

            recycle()
        }
    }

    /**
     * Forwards the listener to the inner button, replacing the counting listener there. A null
     * listener is ignored, so it cannot clear the current one.
     */
    override fun setOnClickListener(clickListener: OnClickListener?) {
        clickListener?.let {
            findViewById<KdsStatefulButton>(R.id.badge_button_button).setOnClickListener(it)
        }
    }

    override fun setContentDescription(contentDescription: CharSequence?) {
        super.setContentDescription(contentDescription)
        // Mirrors the description onto the inner layout. The safe call covers calls made before
        // the layout is inflated, when the lookup returns null.
        findViewById<ConstraintLayout>(R.id.badge_button_layout)
            ?.contentDescription = contentDescription
    }

    /**
     * Ends the loading state and restores the description saved when loading began.
     */
    fun stopLoading() {
        isLoading = false
    }
}
