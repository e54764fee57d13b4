package com.taltelin.design.components

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.annotation.VisibleForTesting
import androidx.constraintlayout.widget.ConstraintLayout

import com.taltelin.design.R
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.design.util.AccessibilityUtil

/**
 * KdsRatingBar is the main component that renders a rating bar with reviews number
 * * Modes available:
 *     READ_ONLY (default)
 *     INTERACTIVE
 *
 * Attributes details:
 * - 'descriptiveMode' Set if the descriptive text should be shown or not
 * - 'numberOfReviews' The number of reviews to show
 * - 'rate' The rate to fill the stars in read-only/interactive mode
 * - 'shouldShowNumberOfReviews' Show or not the number of reviews
 * - 'ratingPoorText' Rating at 1 text
 * - 'ratingFairText' Rating at 2 text
 * - 'ratingGoodText' Rating at 3 text
 * - 'ratingVeryGoodText' Rating at 4 text
 * - 'ratingOutstandingText' Rating at 5 text
 *
 */

class KdsRatingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val readOnlyTypeface: Typeface =
        Typeface.create(READ_ONLY_FONT_FAMILY, Typeface.NORMAL)
    private val interactiveTypeface: Typeface =
        Typeface.create(INTERACTIVE_FONT_FAMILY, Typeface.NORMAL)

    private var ratingStepSize = 1f
        set(value) {
            // Any step strictly between 0 and 1 becomes 0.5, and everything else becomes 1. For
            // example, 0.3 gives 0.5, while 0 and 2 give 1.
            field = if (value > 0f && value < 1f) 0.5f else 1f
        }

    /**
     * The callback invoked when a star is clicked, with the star position and the current rate
     */
    var clickCallback: ((Int, Float) -> Unit)? = null
    private var ratingSize = 5

    /**
     * A list of every rating item composing the rating bar
     */
    var ratingList: List<KdsRatingSingle> = listOf(
        findViewById(R.id.rate1),
        findViewById(R.id.rate2),
        findViewById(R.id.rate3),
        findViewById(R.id.rate4),
        findViewById(R.id.rate5)
    )
        private set

    /**
     * Rating at 1 text
     */
    var ratingPoorText: String = resources.getString(R.string.rating_poor)

    /**
     * Rating at 2 text
     */
    var ratingFairText: String = resources.getString(R.string.rating_fair)

    /**
     * Rating at 3 text
     */
    var ratingGoodText: String = resources.getString(R.string.rating_good)

    /**
     * Rating at 4 text
     */
    var ratingVeryGoodText: String = resources.getString(R.string.rating_very_good)

    /**
     * Rating at 5 text
     */
    var ratingOutstandingText: String = resources.getString(R.string.rating_outstanding)

    /**
     * The interaction mode of the rating bar
     */
    var mode = KdsRatingMode.READ_ONLY
        set(value) {
            field = value
            configureKdsRatingMode()
            configureSpacing()
            // after changing mode
            // we need to redraw the rate.
            rate = rate
        }

    /**
     * The rate to fill the stars in read-only/interactive mode
     */
    var rate: Float = 0f
        set(value) {
            field = value
            configureRates()
            reloadText()
        }

    /** The setter call the app makes for [rate], with a whole or a fractional rating. */
    @JvmName("applyRate") fun setRate(value: Number) { rate = value.toFloat() }

    /**
     * Set if the rating should show in standard or compact size componentSize.
     * This affects the size of the stars in the KdsRatingBar. However, the number
     * of reviews will not be affected with this style change.
     */
    var componentSize: ComponentSize = ComponentSize.STANDARD
        set(value) {
            field = value
            configureKdsRatingMode()
            configureSpacing()
        }

    /**
     * Show or not the number of reviews.
     */
    var shouldShowNumberOfReviews = false
        set(value) {
            field = value
            findViewById<TextView>(R.id.tv_number_of_reviews).visibility = if (value) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

    /**
     * Set to make the number of reviews display in a link color.
     */
    var numberOfReviewsLinkable = true
        set(value) {
            field = value
            findViewById<TextView>(R.id.tv_number_of_reviews).setTextColor(
                context.resolveColorAttribute(if (value) R.attr.inkAction else R.attr.inkDefault)
            )
            // Resets the reviews count to not important for accessibility, even when a
            // total-reviews listener was set earlier. It is not read out on its own; reloadText
            // can include the count in the bar's own description in read-only mode.
            findViewById<TextView>(R.id.tv_number_of_reviews).importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }

    /**
     * Set the number of reviews
     */
    var numberOfReviews: Int = 0
        set(value) {
            field = value
            findViewById<TextView>(R.id.tv_number_of_reviews).text =
                resources.getString(R.string.rating_review_format, value)
            findViewById<TextView>(R.id.tv_number_of_reviews).contentDescription =
                "Total reviews of $value"
            reloadText()
        }

    /** The setter calls the app makes for the two review properties above. */
    @JvmName("applyShouldShowNumberOfReviews") fun setShouldShowNumberOfReviews(value: Boolean) { shouldShowNumberOfReviews = value }
    @JvmName("applyNumberOfReviews") fun setNumberOfReviews(value: Int) { numberOfReviews = value }

    /**
     * Set if the descriptive text should be shown or not
     */
    var descriptiveMode: Boolean = false
        set(value) {
            field = value
            findViewById<TextView>(R.id.tv_rate_describe).visibility = if (value) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.kds_rating_group, this, true)

        // the stars only exist once the layout has been inflated
        ratingList = listOf(
            findViewById(R.id.rate1),
            findViewById(R.id.rate2),
            findViewById(R.id.rate3),
            findViewById(R.id.rate4),
            findViewById(R.id.rate5)
        )

        if (mode == KdsRatingMode.INTERACTIVE) {
            setOnRateClickedListener(null)
        }

        val typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.KdsRatingBar, defStyleAttr, 0)
        // Setting mode applies sizes, click handling and the current rate. An unknown attribute
        // value falls back to READ_ONLY.
        mode = KdsRatingMode.fromInt(
            typedArray.getInt(
                R.styleable.KdsRatingBar_ratingMode,
                KdsRatingMode.READ_ONLY.mode
            )
        ) ?: KdsRatingMode.READ_ONLY

        rate = typedArray.getFloat(R.styleable.KdsRatingBar_rate, 0f)
        descriptiveMode =
            typedArray.getBoolean(R.styleable.KdsRatingBar_descriptiveMode, false)

        ratingPoorText =
            typedArray.getString(R.styleable.KdsRatingBar_ratingPoorText) ?: ratingPoorText
        ratingFairText =
            typedArray.getString(R.styleable.KdsRatingBar_ratingFairText) ?: ratingFairText
        ratingGoodText =
            typedArray.getString(R.styleable.KdsRatingBar_ratingGoodText) ?: ratingGoodText
        ratingVeryGoodText = typedArray.getString(R.styleable.KdsRatingBar_ratingVeryGoodText)
            ?: ratingVeryGoodText
        ratingOutstandingText = typedArray.getString(R.styleable.KdsRatingBar_ratingOutstandingText)
            ?: ratingOutstandingText

        shouldShowNumberOfReviews =
            typedArray.getBoolean(R.styleable.KdsRatingBar_shouldShowNumberOfReviews, false)
        // The numberOfReviews setter also runs reloadText. Because it comes after the label
        // attributes and shouldShowNumberOfReviews, the first description shown uses the custom
        // labels and the review count. Setting a label later does not refresh the text by itself.
        numberOfReviews = typedArray.getInt(R.styleable.KdsRatingBar_numberOfReviews, 0)
        val componentSizeInt = typedArray.getInt(R.styleable.KdsRatingBar_componentSize, 0)
        // 0 means standard, and any other value means compact.
        componentSize = when (componentSizeInt) {
            0 -> ComponentSize.STANDARD
            else -> ComponentSize.COMPACT
        }
        // Applied last, so the reviews count starts out hidden from accessibility. This lasts
        // until setOnTotalReviewsClickedListener marks it important.
        numberOfReviewsLinkable =
            typedArray.getBoolean(R.styleable.KdsRatingBar_numberOfReviewsLinkable, true)

        // Every attribute must be read before this point, because the array is not valid after
        // recycle.
        typedArray.recycle()
    }

    /**
     * Set interaction mode for the KdsRatingBar
     */
    private fun configureKdsRatingMode() {
        // Interactive stars are always 40 in size, whatever componentSize is. Only read-only mode
        // uses 16 for compact and 24 for standard.
        val size: Int = if (mode == KdsRatingMode.INTERACTIVE) {
            resources.getDimensionPixelSize(R.dimen.kds_size_40)
        } else if (componentSize == ComponentSize.COMPACT) {
            resources.getDimensionPixelOffset(R.dimen.kds_size_16)
        } else {
            resources.getDimensionPixelOffset(R.dimen.kds_size_24)
        }

        ratingList.forEachIndexed { index, view ->
            if (mode == KdsRatingMode.INTERACTIVE) {
                view.setOnClickListener {
                    // The rate is assigned before the callback, so the callback receives the rate
                    // after configureRates has applied it.
                    rate = index + 1f
                    clickCallback?.invoke(index + 1, rate)
                }
                view.isClickable = true
            } else {
                view.setOnClickListener(null)
                view.isClickable = false
            }
            view.mode = mode
            configureSize(view, size)
        }
    }

    /**
     * Sets the size of the rating widget
     * @param view the rating item to resize
     * @param size the size in pixels to set the view
     */
    private fun configureSize(view: KdsRatingSingle, size: Int) {
        // Reassigning layoutParams, rather than only mutating them, makes the star lay out again
        // at the new size.
        val layoutParams = view.layoutParams
        layoutParams.width = size
        layoutParams.height = size
        view.layoutParams = layoutParams
    }

    /**
     * Configures the number of stars that should be filled or not based on the selected rate
     */
    private fun configureRates() {
        val isBetweenValue = rate % 1 != 0f
        // toInt truncates toward zero, so half is the index of the last full star: 3.5 gives 2,
        // but any rate in (0, 1) also gives 0, as if the first star were full.
        var half = (rate - 1).toInt()
        var counter: Int

        if (isBetweenValue && this.mode == KdsRatingMode.INTERACTIVE) {
            // Assigning rate re-enters the setter. The nested call sees a whole number and stops,
            // so an interactive 3.7 becomes 3.0. reloadText then runs once per call.
            rate = half + 1f
        }

        counter = 0

        while (counter <= half) {
            ratingList.getOrNull(counter)?.rate = 1f

            ratingList.getOrNull(counter)
                ?.setContentDescription(setStarContentDescription(counter, 1f))
            if (counter == half) break
            counter++
        }

        // Undoes that truncation for rates below 1: for 0.5, half goes 0 to -1, then ++half makes
        // the clearing pass start at index 0. The half-star step then marks star 0 as 0.5. For
        // rate 0, half is -1, nothing is filled and all stars are cleared.
        if (rate < 1f) --half
        counter = ++half

        // The loop runs up to index ratingSize, one past the last star. getOrNull turns that
        // index, and -1 when rate is 0, into a no-op.
        while (counter <= ratingSize) {
            ratingList.getOrNull(counter)?.rate = 0f
            ratingList.getOrNull(counter)
                ?.setContentDescription(setStarContentDescription(counter, 0f))
            if (counter == ratingSize) break
            counter++
        }

        // Only read-only mode shows half stars. For 3.5: indices 0..2 are full, 3 is half, and 4
        // is empty.
        if (isBetweenValue && this.mode == KdsRatingMode.READ_ONLY) {
            ratingList.getOrNull(half)?.rate = 0.5f
            ratingList.getOrNull(half)
                ?.setContentDescription(setStarContentDescription(half, 0.5f))
        }
    }

    /**
     * Every star has its own content description. This method returns the proper star position
     * of this rating widget and the current rate.
     */
    private fun setStarContentDescription(counter: Int, rate: Float): CharSequence {
        val itemPos = when (counter) {
            0 -> resources.getString(R.string.rating_single_content_description, "First", rate)
            1 -> resources.getString(R.string.rating_single_content_description, "Second", rate)
            2 -> resources.getString(R.string.rating_single_content_description, "Third", rate)
            3 -> resources.getString(R.string.rating_single_content_description, "Forth", rate)
            4 -> resources.getString(R.string.rating_single_content_description, "Fifth", rate)

            else -> "Out of 5 stars"
        }

        // In read-only mode each star gets an empty description. The bar's own content description
        // carries the rate instead.
        return if (mode == KdsRatingMode.READ_ONLY) {
            ""
        } else {
            itemPos
        }
    }

    /**
     * Reloads the text to describe the current rate selected
     */
    private fun reloadText() {
        val text = findViewById<TextView>(R.id.tv_rate_describe)

        // In interactive mode the labels cover ranges: rate 0 and 1 map to the poor text, up to 2
        // to fair, and so on. Anything above 5 falls back to the number. Read-only mode shows the
        // number, such as "3.5".
        val description = when {
            mode == KdsRatingMode.READ_ONLY -> {
                rate.toString()
            }
            mode == KdsRatingMode.INTERACTIVE && rate <= 1 -> {
                ratingPoorText
            }
            mode == KdsRatingMode.INTERACTIVE && rate <= 2 -> {
                ratingFairText
            }
            mode == KdsRatingMode.INTERACTIVE && rate <= 3 -> {
                ratingGoodText
            }
            mode == KdsRatingMode.INTERACTIVE && rate <= 4 -> {
                ratingVeryGoodText
            }
            mode == KdsRatingMode.INTERACTIVE && rate <= 5 -> {
                ratingOutstandingText
            }

            else -> {
                rate.toString()
            }
        }
        // In read-only mode the review count is appended only when it is visible.
        this.contentDescription = if (mode != KdsRatingMode.INTERACTIVE) {
            var contentReviewBarText = this.resources
                .getString(R.string.rating_current_rating, "$rate out of $ratingSize", "")
            contentReviewBarText += if (shouldShowNumberOfReviews) {
                "Total reviews of $numberOfReviews"
            } else {
                ""
            }
            contentReviewBarText
        } else {
            this.resources
                .getString(
                    R.string.rating_current_rating, "$rate out of $ratingSize",
                    description
                )
        }
        text.typeface = if (mode == KdsRatingMode.READ_ONLY) readOnlyTypeface else interactiveTypeface
        text.text = description
        // The description is announced only in touch mode.
        if (isInTouchMode) {
            AccessibilityUtil.announcementNow(context, this.contentDescription.toString())
        }
    }

    private fun configureSpacing() {
        // Interactive mode always uses the wider spacing. Only the left padding changes; the other
        // sides are kept.
        val spacing = if ((componentSize == ComponentSize.STANDARD) ||
            (mode == KdsRatingMode.INTERACTIVE)
        ) {
            resources.getDimensionPixelSize(R.dimen.kds_space_8)
        } else {
            resources.getDimensionPixelSize(R.dimen.kds_space_4)
        }
        findViewById<TextView>(R.id.tv_rate_describe).let {
            it.setPadding(
                spacing,
                it.getPaddingTop(),
                it.getPaddingRight(),
                it.getPaddingBottom()
            )
        }
        findViewById<TextView>(R.id.tv_number_of_reviews).let {
            it.setPadding(
                spacing,
                it.getPaddingTop(),
                it.getPaddingRight(),
                it.getPaddingBottom()
            )
        }
    }

    /**
     * Set a click listener to receive callbacks for changes in the rating.
     * @param l the callback that will be invoked.
     */
    fun setOnRateClickedListener(l: ((Int, Float) -> Unit)?) {
        clickCallback = l
        ratingList.forEachIndexed { index, view ->
            view.setOnClickListener {
                rate = index + 1f
                clickCallback?.invoke(index + 1, rate)
            }
        }
    }

    /**
     * Removes the callback listener to receive click response for this rating bar.
     */
    fun removeOnRateClickedListener() {
        // This clears only the stored callback. The star click listeners themselves stay in place.
        clickCallback = null
    }

    /**
     * Set a click listener to the total reviews number in order to:
     *      call a user interface to display details about the reviews
     *      make it clear to the consumer that it's a link to a page with more information
     * @param l the callback that will be invoked.
     */
    fun setOnTotalReviewsClickedListener(l: ((Int) -> Unit)?) {
        // review bar click is passed down to the reviews number as well
        setOnClickListener {
            // A tap on the bar is forwarded to the reviews count only in read-only mode, so star
            // clicks in interactive mode are not turned into review clicks.
            if (mode == KdsRatingMode.READ_ONLY) {
                findViewById<TextView>(R.id.tv_number_of_reviews).performClick()
            }
        }
        findViewById<TextView>(R.id.tv_number_of_reviews).importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_YES
        findViewById<TextView>(R.id.tv_number_of_reviews).setOnClickListener {
            // Reads numberOfReviews when the tap happens, so the callback gets the current count
            // and not the one at registration.
            l?.invoke(numberOfReviews)
        }
    }

    /**
     * Indicates what is currently being displayed as a description
     * @return the displayed text
     */
    fun getDisplayText(): String =
        findViewById<TextView>(R.id.tv_rate_describe).text.toString()

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun getDisplayNumOfReviews(): String =
        findViewById<TextView>(R.id.tv_number_of_reviews).text.toString()

    companion object {
        const val READ_ONLY_FONT_FAMILY = "sans-serif-medium"
        const val INTERACTIVE_FONT_FAMILY = "sans-serif-medium"
    }
}
