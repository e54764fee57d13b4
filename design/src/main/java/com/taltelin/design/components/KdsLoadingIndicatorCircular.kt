/*
 * Builds a circular loading indicator from an inflated layout that holds a progress bar and a text
 * label. The constructor reads the XML attributes once: a content description, the label text, and
 * a numeric indicator type. That type picks both the color scheme and the spinner and text sizes.
 * Setting loadingText later shows or hides the label, and a content description set on this view
 * is forwarded to the inner progress bar.
 */
package com.taltelin.design.components

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.taltelin.design.R
import com.taltelin.design.extensions.resolveColorAttribute

class KdsLoadingIndicatorCircular @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The initializer sets the backing field without running the setter, so the label is first
     * touched in init, after the layout exists. Null or blank text hides the label with GONE, and
     * any other text shows it.
     */
    var loadingText: String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.kds_progress_bar_text).apply {
                this.visibility = if (value.isNullOrBlank()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                this.text = value
            }
        }

    /** The setter call the app makes for [loadingText]. */
    @JvmName("applyLoadingText") fun setLoadingText(text: String?) { loadingText = text }

    init {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.kds_loading_indicator, this, true)

        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.KdsLoadingIndicatorCircular, 0, 0)

        // A missing or blank description is skipped. A non-blank one goes through the overridden
        // setContentDescription and lands on the progress bar.
        if(!typedArray.getString(R.styleable.KdsLoadingIndicatorCircular_android_contentDescription).isNullOrBlank()){
            this.contentDescription = typedArray.getString(R.styleable.KdsLoadingIndicatorCircular_android_contentDescription)
        }
        // Falls back to the kds_loading string when the attribute is absent, so a label shows by
        // default.
        loadingText = typedArray.getString(R.styleable.KdsLoadingIndicatorCircular_loadingText) ?: typedArray.resources.getString(R.string.kds_loading)
        // A missing type attribute reads as 0, which is the small type.
        val kdsLoadingIndicatorType = typedArray.getInt(R.styleable.KdsLoadingIndicatorCircular_kdsLoadingIndicatorType, 0)

        //Setting indicator color based on indicator type
        if (kdsLoadingIndicatorType == mediumIndicator ||
            kdsLoadingIndicatorType == smallIndicator ||
            kdsLoadingIndicatorType == largeIndicator ||
            kdsLoadingIndicatorType == extraSmallIndicator) {
            // Only the four non-inverse types get an action-colored spinner and default text.
            // Every other value falls to the inverse branch, including the inverse types and an
            // undefined value such as 3. mutate() gives this bar its own drawable state, so the
            // color filter does not tint other progress bars that share the drawable.
            findViewById<ProgressBar>(R.id.kds_progress_bar_circular).indeterminateDrawable.mutate().setColorFilter(context.resolveColorAttribute(R.attr.inkAction), PorterDuff.Mode.SRC_IN)
            findViewById<TextView>(R.id.kds_progress_bar_text).setTextColor(context.resolveColorAttribute(R.attr.inkDefault))
        } else {
            findViewById<ProgressBar>(R.id.kds_progress_bar_circular).indeterminateDrawable.mutate().setColorFilter(context.resolveColorAttribute(R.attr.inkInverse), PorterDuff.Mode.SRC_IN)
            findViewById<TextView>(R.id.kds_progress_bar_text).setTextColor(context.resolveColorAttribute(R.attr.inkInverse))
        }

        //Setting indicator dimension and text sizes based on indicator type
        var progressBarSize = 0f
        // getDimension already returns pixels, so text sizes use COMPLEX_UNIT_PX to avoid scaling
        // twice. For example, type 2 or 5 gives the 48 spacing size with large body text. Type 3
        // has no case, so it lands in else with small sizing but keeps the inverse colors chosen
        // above.
        when (kdsLoadingIndicatorType) {
            mediumIndicator, mediumIndicatorInverse -> {
                progressBarSize = typedArray.resources.getDimension(R.dimen.kds_space_40)
                findViewById<TextView>(R.id.kds_progress_bar_text).setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.resources.getDimension(R.dimen.kds_font_size_text_body_medium))
            }
            largeIndicator, largeIndicatorInverse -> {
                progressBarSize = typedArray.resources.getDimension(R.dimen.kds_space_48)
                findViewById<TextView>(R.id.kds_progress_bar_text).setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.resources.getDimension(R.dimen.kds_font_size_text_body_large))
            }
            extraSmallIndicator,extraSmallIndicatorInverse -> {
                progressBarSize = typedArray.resources.getDimension(R.dimen.kds_space_24)
                findViewById<TextView>(R.id.kds_progress_bar_text).setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.resources.getDimension(R.dimen.kds_font_size_text_body_extra_small))
            }
            else -> {//smallIndicator like the default value i.e 0
                progressBarSize = typedArray.resources.getDimension(R.dimen.kds_space_32)
                findViewById<TextView>(R.id.kds_progress_bar_text).setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.resources.getDimension(R.dimen.kds_font_size_text_body_small))
            }
        }

        // Recycled once every attribute has been read; the sizing below needs only the computed
        // float.
        typedArray.recycle()

        val layoutParams = findViewById<ProgressBar>(R.id.kds_progress_bar_circular).layoutParams
        // toInt truncates the pixel size, so 31.5f becomes 31. Width and height get the same
        // value, so the spinner stays square.
        layoutParams.height = progressBarSize.toInt()
        layoutParams.width = progressBarSize.toInt()
        // Assigning the params object back makes the bar apply the new size.
        findViewById<ProgressBar>(R.id.kds_progress_bar_circular).layoutParams = layoutParams
    }

    /**
     * The View constructor can call this before inflation, when the progress bar is absent, and
     * the value is then dropped. Afterwards the description is set only on the progress bar, not
     * on this layout, because super is not called.
     */
    override fun setContentDescription(contentDescription: CharSequence?) {
        // May be called by the View constructor before the layout is inflated
        if(findViewById<ProgressBar>(R.id.kds_progress_bar_circular) != null) {
            findViewById<ProgressBar>(R.id.kds_progress_bar_circular).contentDescription = contentDescription
        }
    }

    /**
     * Values of the kdsLoadingIndicatorType attribute; 3 has no constant here.
     */
    companion object {
        private const val smallIndicator = 0
        private const val mediumIndicator = 1
        private const val largeIndicator = 2
        private const val mediumIndicatorInverse = 4
        private const val largeIndicatorInverse = 5
        private const val extraSmallIndicator = 6
        private const val extraSmallIndicatorInverse = 7
    }
}
