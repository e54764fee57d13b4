/*
 * Implements a design-system tag chip: a ConstraintLayout that inflates kds_tags and styles its
 * inner layout, label, leading icon and close button. XML attributes are read once in the
 * constructor; after that, assigning tagType reruns applyTypeStyle, which resets listeners and
 * colours and then applies a background and click behaviour per type constant. Two listener slots
 * are shared state: the plain Listener is called by the plain and removable layout click handlers,
 * while the ChoiceTagListener is notified only by the choice-tag toggle. Size and label should be
 * set before the type, and the type before registering a choice listener, because each later step
 * reads the earlier state.
 */
package com.taltelin.design.components

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import com.taltelin.design.R
import com.taltelin.design.components.componentcontracts.KdsTagsView
import com.taltelin.design.extensions.getDrawable
import com.taltelin.design.extensions.getString
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.design.extensions.visibleIf
import com.taltelin.design.util.AccessibilityUtil
import kotlinx.android.synthetic.main.kds_tags.view.*

class KdsTags : ConstraintLayout, KdsTagsView {

    // Read by setTagSize, setTagIcon, showIcon and setRemovableStyle; COMPACT hides the leading
    // icon and suppresses the removable close button.
    private var componentSize: ComponentSize = ComponentSize.STANDARD
    private var tagIcon: Drawable? = null
    // Holds one of the companion constants, but any Int is accepted: values outside 0..6 are
    // stored as given, returned by getTagType, and styled as DEFAULT.
    internal var tagType = DEFAULT
        set(value) {
            // Setting the same value again still reruns the full styling, which also reinstalls
            // click handlers.
            field = value

            applyTypeStyle()
            // The content description depends on the type as well as the label, so it is refreshed
            // here as well as in the label setter.
            applyAccessibilityToTag(tagLabel)
        }
    private var listener: Listener? = null
    private var choiceTagListener: ChoiceTagListener? = null
    // Selection state of a choice tag; it survives type changes and is reapplied by setChoiceStyle
    // if the tag becomes CHOICE again.
    private var isChoiceTagSelected = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflation must come first because every setter below looks up child views of the
        // inflated layout.
        LayoutInflater.from(getContext()).inflate(R.layout.kds_tags, this, true)
        componentSize = ComponentSize.STANDARD
        val ta = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.KdsTags, 0, 0
        )
        // The label is set before the type so the type setter builds the content description from
        // the real label rather than the initial "Tag".
        tagLabel = ta.getString(R.styleable.KdsTags_tagLabel, "Tag")
        // Attribute value 0 means STANDARD and any other value COMPACT; size is applied before the
        // type because setRemovableStyle checks it.
        setComponentSize(
            if (ta.getInt(R.styleable.KdsTags_componentSize, 0) == 0) ComponentSize.STANDARD else ComponentSize.COMPACT
        )

        // The icon is read after the size so setTagIcon can hide it for compact tags; showIcon
        // then keeps it hidden in that case too.
        if (ta.getDrawable(R.styleable.KdsTags_tagIcon) != null) {
            setTagIcon(ta.getDrawable(R.styleable.KdsTags_tagIcon))
            showIcon(tagIcon!!)
        }
        // Assigning the type last triggers applyTypeStyle once every other attribute is in place.
        tagType = ta.getInt(R.styleable.KdsTags_tagType, DEFAULT)

        ta.recycle()
    }

    /**
     * The tag's onClick listener to receive selection callbacks.
     */
    fun registerListener(listener: Any) {
        // The layout is made clickable for either listener kind, even when a ChoiceTagListener is
        // dropped because the type is not CHOICE.
        this.findViewById<ConstraintLayout>(R.id.kds_tag_layout).isClickable = true
        if (listener is Listener) {
            // Removable and choice tags already have a click handler on the layout from their style.
            // Installing the plain handler would replace that behaviour.
            if (tagType != REMOVABLE && tagType != CHOICE) {
                setClickListener()
            }
            this.listener = listener
        } else if (listener is ChoiceTagListener && tagType == CHOICE) {
            this.choiceTagListener = listener
        }
    }

    // Clearing is by kind, not identity: passing any Listener clears the stored Listener even if
    // it is a different instance, and null or an unrelated object clears both slots.
    fun unregisterListener(listener: Any?) {
        if (listener is Listener) {
            this.listener = null
        } else if (listener is ChoiceTagListener) {
            this.choiceTagListener = null
        } else {
            this.listener = null
            this.choiceTagListener = null
        }
    }

    override fun setTagLabelString(string: String) {
        tagLabel = string
    }

    override fun setTagIconDrawable(@DrawableRes integer: Int?) {
        // Goes through setTagIcon, so the icon is hidden when the tag is compact or no drawable
        // results.
        setTagIcon(getDrawable(integer))
    }

    // Returns the choice flag rather than the View's own selected flag, so it is false for every
    // non-choice tag.
    override fun isSelected(): Boolean {
        return isChoiceTagSelected
    }

    override fun setTagSelectedState(isSelected: Boolean) {
        // Non-choice tags ignore this call; internal callers can use setChoiceTagSelected to
        // bypass the check.
        if (tagType != CHOICE) {
            return
        }
        setChoiceTagSelected(isSelected)
    }

    override fun setTagType(type: Int) {
        tagType = type
    }

    override fun getTagLabel(): String {
        return tagLabel
    }

    override fun getTagType(): Int {
        return tagType
    }

    private fun setTagIcon(value: Drawable?) {
        tagIcon = value

        // The icon is tinted inkDefault here, so setting an icon on a selected choice tag drops
        // the inkInverse tint until updateChoiceStyle runs again.
        if (value != null && componentSize != ComponentSize.COMPACT) {
            findViewById<ImageView>(R.id.tag_icon).setImageDrawable(value)
            findViewById<ImageView>(R.id.tag_icon).setColorFilter(
                context.resolveColorAttribute(
                    R.attr.inkDefault
                )
            )
            showIcon(value)
        } else findViewById<ImageView>(R.id.tag_icon).gone()
    }

    internal var tagLabel: String = "Tag"
        set(value) {
            field = value

            findViewById<TextView>(R.id.tag_textView).text = value
            val params = findViewById<TextView>(R.id.tag_textView).layoutParams
            // Width is reset to WRAP_CONTENT so the chip resizes to the new text instead of
            // keeping a fixed width.
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT
            findViewById<TextView>(R.id.tag_textView).layoutParams = params

            applyAccessibilityToTag(value)
            // Requests a redraw on the next animation frame so the new text shows.
            postInvalidateOnAnimation()
        }

    internal fun isChoiceTagSelected(): Boolean {
        return isChoiceTagSelected
    }

    /**
     * If selected, the tag will appear highlighted as selected. Otherwise displays the default tag.
     *
     * @param value The selected setter flag
     */
    internal fun setChoiceTagSelected(value: Boolean) {
        // Updates only the flag and visuals; unlike a click, it neither announces nor calls the
        // ChoiceTagListener.
        isChoiceTagSelected = value
        updateChoiceStyle(value)
    }

    fun getComponentSize(): ComponentSize {
        return componentSize
    }

    /**
     * Set the component size. The component size is enumerated as
     * ComponentSize.STANDARD for default, ComponentSize.COMPACT for compact
     *
     * @param value the component size
     */
    fun setComponentSize(value: ComponentSize) {
        // Only dimensions change here; icon visibility, the close button and the removable
        // handlers depend on size but are decided in setTagIcon and applyTypeStyle.
        componentSize = value
        setTagSize()
    }

    private fun setTagSize() {
        // getDimension returns pixels, so the chosen sizes are used directly; for example COMPACT
        // selects kds_size_20 height, kds_space_4 horizontal padding and the extra-small body
        // font.
        val standardHeight = resources.getDimension(R.dimen.kds_size_tag_standard_height).toInt()
        val compactHeight = resources.getDimension(R.dimen.kds_size_20).toInt()
        val height = if (componentSize == ComponentSize.COMPACT) compactHeight else standardHeight
        val compactPadding = resources.getDimension(R.dimen.kds_space_4).toInt()
        val standardPadding = resources.getDimension(R.dimen.kds_space_8).toInt()
        val padding = if (componentSize == ComponentSize.COMPACT) compactPadding else standardPadding
        val compactTextSize = resources.getDimension(R.dimen.kds_font_size_text_body_extra_small)
        val standardTextSize = resources.getDimension(R.dimen.kds_font_size_text_body_medium)
        val textSize = if (componentSize == ComponentSize.COMPACT) compactTextSize else standardTextSize

        val layoutParams = this.findViewById<ViewGroup>(R.id.kds_tag_layout).layoutParams
        layoutParams.height = height
        this.findViewById<ViewGroup>(R.id.kds_tag_layout).layoutParams = layoutParams
        this.findViewById<ConstraintLayout>(R.id.kds_tag_layout)
            .setPadding(padding, 0, padding, 0)
        // COMPLEX_UNIT_PX is required because textSize is already in pixels; the default sp unit
        // would scale it a second time.
        findViewById<TextView>(R.id.tag_textView).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    private fun applyTypeStyle() {
        val tagLayout = findViewById<ConstraintLayout>(R.id.kds_tag_layout)
        // The close button is hidden and detached first so nothing from a previous removable style
        // survives a type change.
        findViewById<KdsImpliedButton>(R.id.tag_close_icon).gone()
        findViewById<KdsImpliedButton>(R.id.tag_close_icon).setOnClickListener(null)
        // With a Listener the plain select handler is restored; otherwise any leftover handler
        // from an earlier removable or choice type is removed.
        if (listener != null) setClickListener() else if (tagLayout.hasOnClickListeners()) tagLayout.setOnClickListener(null)
        // Text and icon colours are reset because a selected choice tag may have left them
        // inkInverse.
        tag_textView.setTextColor(context.resolveColorAttribute(R.attr.inkDefault))
        tag_icon.setColorFilter(context.resolveColorAttribute(R.attr.inkDefault))
        when (tagType) {
            DEFAULT -> {
                setDefaultStyle()
            }
            SPECIAL -> {
                setSpecialStyle()
            }
            POSITIVE -> {
                setPositiveStyle()
            }
            CALLOUT -> {
                setCalloutStyle()
            }
            NEGATIVE -> {
                setNegativeStyle()
            }
            REMOVABLE -> {
                setRemovableStyle()
            }
            CHOICE -> {
                setChoiceStyle()
            }
            else -> {
                // Unknown type values render like DEFAULT.
                setDefaultStyle()
            }
        }
    }

    private fun setDefaultStyle() {
        // Each fixed type swaps the background drawable and sets the close button's pressed
        // colour; the button itself stays hidden for these types.
        this.findViewById<ViewGroup>(R.id.kds_tag_layout).background =
            AppCompatResources.getDrawable(context, R.drawable.kds_tag_default)
        findViewById<KdsImpliedButton>(R.id.tag_close_icon).setPressedColor(
            context.resolveColorAttribute(
                R.attr.surfaceDefaultImplied
            )
        )
    }

    private fun setSpecialStyle() {
        this.findViewById<ViewGroup>(R.id.kds_tag_layout).background =
            AppCompatResources.getDrawable(context, R.drawable.kds_tag_special)
        findViewById<KdsImpliedButton>(R.id.tag_close_icon).setPressedColor(
            context.resolveColorAttribute(
                R.attr.surfaceSpecialImplied
            )
        )
    }

    private fun setPositiveStyle() {
        this.findViewById<ViewGroup>(R.id.kds_tag_layout).background =
            AppCompatResources.getDrawable(context, R.drawable.kds_tag_positive)
        findViewById<KdsImpliedButton>(R.id.tag_close_icon).setPressedColor(
            context.resolveColorAttribute(
                R.attr.surfacePositiveImplied
            )
        )
    }

    private fun setCalloutStyle() {
        this.findViewById<ViewGroup>(R.id.kds_tag_layout).background =
            AppCompatResources.getDrawable(context, R.drawable.kds_tag_callout)
        findViewById<KdsImpliedButton>(R.id.tag_close_icon).setPressedColor(
            context.resolveColorAttribute(
                R.attr.surfaceCalloutImplied
            )
        )
    }

    private fun setNegativeStyle() {
        this.findViewById<ViewGroup>(R.id.kds_tag_layout).background =
            AppCompatResources.getDrawable(context, R.drawable.kds_tag_negative)
        findViewById<KdsImpliedButton>(R.id.tag_close_icon).setPressedColor(
            context.resolveColorAttribute(
                R.attr.surfaceNegativeImplied
            )
        )
    }

    private fun setRemovableStyle() {
        this.findViewById<ViewGroup>(R.id.kds_tag_layout).background =
            AppCompatResources.getDrawable(context, R.drawable.kds_tag_removable)
        findViewById<KdsImpliedButton>(R.id.tag_close_icon).setPressedColor(
            context.resolveColorAttribute(
                R.attr.surfaceActionImplied
            )
        )
        // Compact removable tags get no close button and no remove handler, so a Listener's plain
        // click handler, if any, stays on the layout.
        if (componentSize != ComponentSize.COMPACT) {
            setRemoveClickListener()
            showCloseIcon()
        }
    }

    private fun setChoiceStyle() {
        // Restores the visuals for the current selection flag before installing the toggle
        // handler.
        updateChoiceStyle(isChoiceTagSelected)
        setChoiceTagClickListener()
    }

    private fun setClickListener() {
        findViewById<ConstraintLayout>(R.id.kds_tag_layout).setOnClickListener {
            // Passes the visible text, which matches tagLabel because the label setter writes it.
            listener?.onTagSelected(tag_textView.text.toString())
        }
    }

    private fun setRemoveClickListener() {
        // A tap on the layout announces removal, notifies the Listener, hides this whole view and
        // disables further layout clicks.
        findViewById<ConstraintLayout>(R.id.kds_tag_layout).setOnClickListener {
            AccessibilityUtil.announcementNow(
                context,
                this,
                tag_textView.text.toString() + " tag removed"
            )
            listener?.onTagSelected(tag_textView.text.toString())

            this.visibility = GONE
            this.findViewById<ViewGroup>(R.id.kds_tag_layout).isClickable = false
        }
        // The close button announces and hides the tag but, unlike the layout tap, does not call
        // the Listener.
        findViewById<KdsImpliedButton>(R.id.tag_close_icon).setOnClickListener {
            AccessibilityUtil.announcementNow(
                context,
                this,
                tag_textView.text.toString() + " tag removed"
            )
            this.findViewById<ViewGroup>(R.id.kds_tag_layout).isClickable = false
            this.visibility = GONE
        }
    }

    private fun setChoiceTagClickListener() {
        findViewById<ConstraintLayout>(R.id.kds_tag_layout).setOnClickListener {
            // The flag is toggled first so the announcement and callback report the new state; for
            // an unselected tag "Fruit" a tap announces "Fruit tag selected" and calls
            // onChoiceTagSelected("Fruit", true).
            setChoiceTagSelected(!isChoiceTagSelected)
            AccessibilityUtil.announcementNow(
                context,
                getChoiceAccessibilityEventADA(isChoiceTagSelected)
            )
            choiceTagListener?.onChoiceTagSelected(
                tag_textView.text.toString(),
                isChoiceTagSelected
            )
        }
    }

    private fun updateChoiceStyle(isSelected: Boolean) {
        // Unselected choice tags look like DEFAULT tags; selected ones use kds_tag_choice with
        // inverse ink for text and icon.
        if (!isSelected) {
            this.findViewById<ViewGroup>(R.id.kds_tag_layout).background =
                AppCompatResources.getDrawable(context, R.drawable.kds_tag_default)
            tag_textView.setTextColor(context.resolveColorAttribute(R.attr.inkDefault))
            tag_icon.setColorFilter(context.resolveColorAttribute(R.attr.inkDefault))
        } else {
            this.findViewById<ViewGroup>(R.id.kds_tag_layout).background =
                AppCompatResources.getDrawable(context, R.drawable.kds_tag_choice)
            tag_textView.setTextColor(context.resolveColorAttribute(R.attr.inkInverse))
            tag_icon.setColorFilter(context.resolveColorAttribute(R.attr.inkInverse))
        }
    }

    private fun showIcon(icon: Drawable) {
        // Visibility follows the current size, so the drawable is loaded even when a compact tag
        // keeps the icon hidden.
        findViewById<ImageView>(R.id.tag_icon).visibleIf(componentSize != ComponentSize.COMPACT)
        findViewById<ImageView>(R.id.tag_icon).setImageDrawable(icon)
    }

    private fun showCloseIcon() {
        findViewById<LinearLayout>(R.id.tag_close_icon).visibility = View.VISIBLE
    }

    private fun applyAccessibilityToTag(tagLabel: String) {
        // For the label "Fruit" this yields "Fruit Tag", or "Fruit Removable Tag" when the type is
        // REMOVABLE.
        if (tagType != REMOVABLE) {
            this.findViewById<ViewGroup>(R.id.kds_tag_layout).contentDescription = "$tagLabel Tag"
        } else {
            this.findViewById<ViewGroup>(R.id.kds_tag_layout).contentDescription =
                "$tagLabel Removable Tag"
        }
    }

    // Reads the current tagLabel, not the displayed text, to build the spoken selection state.
    private fun getChoiceAccessibilityEventADA(isSelected: Boolean): String =
        if (isSelected) "$tagLabel tag selected" else "$tagLabel tag unselected"

    companion object {
        /**
         * Type codes matching the KdsTags_tagType attribute values read in the constructor.
         */
        const val DEFAULT = 0
        const val SPECIAL = 1
        const val POSITIVE = 2
        const val CALLOUT = 3
        const val NEGATIVE = 4
        const val REMOVABLE = 5
        const val CHOICE = 6
    }

    interface Listener {
        fun onTagSelected(label: String)
    }

    interface ChoiceTagListener {
        fun onChoiceTagSelected(label: String, selected: Boolean)
    }
}
