/*
 * Builds a message banner from an inflated layout holding an icon, a title, a label, two link
 * texts and a close button, and restyles it by three settings: type, position and validation
 * state. The second init reads XML attributes, pushes the texts through their property setters,
 * then calls configureMessage. That call applies type, then position, then state. Type sets child
 * sizes, margins and visibility, position picks the background drawable, and state picks the icon
 * and colors and, for global messages, a default title. Views are found with findViewById on every
 * access, so no view references are held between calls.
 */
package com.taltelin.design.components

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.taltelin.design.R
import com.taltelin.design.components.KdsLink.LinkState.MESSAGE
import com.taltelin.design.components.ValidationMessageState.ALERT
import com.taltelin.design.components.ValidationMessageState.ERROR
import com.taltelin.design.components.ValidationMessageState.INFO
import com.taltelin.design.components.ValidationMessageState.SUCCESS
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.design.extensions.visible
import com.taltelin.design.util.KdsMessagePosition
import com.taltelin.design.util.KdsMessageType
import com.taltelin.design.util.ResourceUtils

class KdsMessage @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // This init must stay above the second one: Kotlin runs init blocks and property
        // initializers in declaration order, so the layout has to be inflated before the attribute
        // init calls setters that use findViewById.
        LayoutInflater.from(context).inflate(R.layout.kds_message, this, true)
        // By default the close button hides the whole view; setOnDismissClickListener replaces
        // this listener and calls gone() itself.
        findViewById<KdsImpliedButton>(R.id.iv_message_close).setOnClickListener {
            gone()
        }
    }

    /**
     * Used as the stroke width when setUpMessageStyle recolors the border layer.
     */
    private val borderWidth = resources.getDimensionPixelSize(R.dimen.kds_border_width_control)

    /**
     * True only while the title was put there by showDefaultTitle; every write through the
     * messageTitle setter resets it to false, so later state changes may swap a default title but
     * never a caller's title.
     */
    private var isDefaultTitle = false

    /**
     * These three stay null until configureMessage receives a non-null value for them, and only
     * configureMessage writes them.
     */
    var messagePosition: KdsMessagePosition? = null
        private set

    var messageState: ValidationMessageState? = null
        private set

    var messageType: KdsMessageType? = null
        private set

    var messageTitle: String = ""
        set(value) {
            field = value
            isDefaultTitle = false
            findViewById<TextView>(R.id.tv_message_title).text = value
            // The title is hidden for INPUT messages or a blank value; for example, type GLOBAL
            // with title "" hides it and title "Saved" shows it.
            findViewById<TextView>(R.id.tv_message_title).isVisible =
                !(messageType == KdsMessageType.INPUT || value.isBlank())

            // The toast layout pads the label and chooses constraints by whether the title is
            // blank, so a title change must re-run it.
            if (messageType == KdsMessageType.TOAST) {
                configureToastMessageType()
            }
        }

    var messageLabel: String = ""
        set(value) {
            field = value
            findViewById<TextView>(R.id.validation_text_form_field).isVisible = value.isNotBlank()
            findViewById<TextView>(R.id.validation_text_form_field).text = value
        }

    var messageLink: String = ""
        set(value) {
            field = value
            findViewById<TextView>(R.id.validation_text_link_form_field1).isVisible = value.isNotBlank()
            // The link covers the whole string, from index 0 to its length, and a new KdsLink is
            // built on each assignment.
            val link = KdsLink(findViewById<TextView>(R.id.validation_text_link_form_field1), value, 0, value.length, MESSAGE)
            link.makeLink()
        }

    var messageLinkExtra: String = ""
        set(value) {
            field = value
            findViewById<TextView>(R.id.validation_text_link_form_field2).isVisible = value.isNotBlank()
            val link = KdsLink(findViewById<TextView>(R.id.validation_text_link_form_field2), value, 0, value.length, MESSAGE)
            link.makeLink()
        }

    /**
     * Nullable, but only true shows the close button; null and false both hide it.
     */
    var dismissible: Boolean? = false
        set(value) {
            field = value
            findViewById<KdsImpliedButton>(R.id.iv_message_close).isVisible = dismissible == true
        }

    init {
        context.theme.obtainStyledAttributes(attrs, R.styleable.KdsMessage, 0, 0).apply {
            // Get the message type
            val type =
                KdsMessageType.fromInt(
                    getInt(
                        R.styleable.KdsMessage_messageType,
                        KdsMessageType.GLOBAL.type
                    )
                )

            // Get the message position
            val position =
                KdsMessagePosition.fromInt(
                    getInt(
                        R.styleable.KdsMessage_messagePosition, KdsMessagePosition.DEFAULT.position
                    )
                )

            // Get the message state
            val state =
                ValidationMessageState.fromInt(
                    getInt(R.styleable.KdsMessage_messageState, INFO.state)
                )

            // When the XML gives no dismissible value, global messages default to showing the
            // close button and the other types to hiding it.
            val isGlobal = (type == KdsMessageType.GLOBAL)

            dismissible = getBoolean(R.styleable.KdsMessage_messageDismissible, isGlobal)

            // Get the label of the message
            messageLabel = getString(R.styleable.KdsMessage_messageLabel) ?: ""

            // Get the message link text
            messageLink = getString(R.styleable.KdsMessage_messageLink) ?: ""

            // Get the message link extra text
            messageLinkExtra = getString(R.styleable.KdsMessage_messageLinkExtra) ?: ""

            // Get the message title
            messageTitle = getString(R.styleable.KdsMessage_messageTitle) ?: ""

            // Texts are assigned before this call so that showDefaultTitle sees the XML title and
            // the type configuration reads the final link texts when it decides their visibility.
            configureMessage(
                messageState = state,
                messageType = type,
                messagePosition = position
            )
            // The TypedArray must not be read after recycle, so every attribute is read above this
            // line.
            recycle()
        }
    }

    fun setMessageTitle(@StringRes resId: Int) {
        messageTitle = ResourceUtils.resolveStringResourceSafely(context, resId)
    }

    fun setMessageLabel(@StringRes resId: Int) {
        messageLabel = ResourceUtils.resolveStringResourceSafely(context, resId)
    }

    fun setMessageLink(@StringRes resId: Int) {
        messageLink = ResourceUtils.resolveStringResourceSafely(context, resId)
    }

    /**
     * The property already generates a JVM setter setMessageTitle(String), so this overload needs
     * a different JVM name to avoid a signature clash; the same holds for the label and link
     * overloads below.
     */
    @JvmName("applyMessageTitle")
    fun setMessageTitle(title: String) {
        messageTitle = title
    }

    @JvmName("applyMessageLabel")
    fun setMessageLabel(label: String) {
        messageLabel = label
    }

    @JvmName("applyMessageLink")
    fun setMessageLink(link: String) {
        messageLink = link
    }

    /**
     * The order matters: position reads the messageType field, so type is stored first, and state
     * runs last because it replaces or recolors the background that position just set. A null
     * argument leaves that setting unchanged.
     */
    fun configureMessage(
        messageState: ValidationMessageState? = null,
        messageType: KdsMessageType? = null,
        messagePosition: KdsMessagePosition? = null,
    ) {
        shouldResetMessageType(messageType)
        shouldResetMessagePosition(messagePosition)
        shouldResetMessageState(messageState)
    }

    /**
     * messageValidation runs even when the state is null, so the icon and colors are reapplied
     * after a type or position change has reset the background.
     */
    private fun shouldResetMessageState(newMessageState: ValidationMessageState?) {
        newMessageState?.let {
            messageState = it
        }
        messageValidation()
    }

    /**
     * This re-picks the background only when a position is given, using the type already stored.
     */
    private fun shouldResetMessagePosition(newMessagePosition: KdsMessagePosition?) {
        newMessagePosition?.let {
            messagePosition = it
            configureMessagePosition(messageType)
        }
    }

    private fun shouldResetMessageType(newMessageType: KdsMessageType?) {
        newMessageType?.let {
            // The new type is passed in directly because the field is assigned only on the next
            // line, while setUpMessageFrame still reads the stored messagePosition.
            configureMessagePosition(newMessageType)
            messageType = it
            configureMessageType()
        }
    }

    /**
     * The else branch covers TOAST and a null type.
     */
    private fun configureMessageType() =
        when (messageType) {
            KdsMessageType.INPUT -> {
                configureInputMessageType()
            }
            KdsMessageType.GLOBAL -> {
                configureGlobalMessageType()
            }
            else -> {
                configureToastMessageType()
            }
        }

    /**
     * Global messages get the info background whatever their position; messageValidation then
     * swaps it for the state's drawable. Other types take the frame chosen by position.
     */
    private fun configureMessagePosition(newMessageType: KdsMessageType?) =
        when (newMessageType == KdsMessageType.GLOBAL) {
            true -> findViewById<ConstraintLayout>(R.id.cl_validation).setBackgroundResource(R.drawable.kds_alert_background_info)
            false -> findViewById<ConstraintLayout>(R.id.cl_validation).setBackgroundResource(setUpMessageFrame())
        }

    private fun configureGlobalMessageType() {
        findViewById<TextView>(R.id.tv_message_title).visible()
        findViewById<TextView>(R.id.validation_text_link_form_field1).isVisible = messageLink.isNotBlank()
        findViewById<TextView>(R.id.validation_text_link_form_field2).isVisible = messageLinkExtra.isNotBlank()

        // Re-apply close icon visibility
        dismissible = dismissible

        // These are pixel sizes for the global spacing: 12 units between blocks and 8 for the icon
        // inset and the gone margins.
        val paddingMediumVs = resources.getDimensionPixelSize(R.dimen.kds_space_12)
        val paddingSmallVs = resources.getDimensionPixelSize(R.dimen.kds_space_8)

        // getDimension(...).toInt() truncates the fraction, whereas getDimensionPixelSize above
        // rounds it.
        val iconSize = resources.getDimension(R.dimen.kds_size_image_icon_utility_large).toInt()
        findViewById<ImageView>(R.id.iv_validation_form_field).apply {
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                height = iconSize
                width = iconSize
                marginStart = paddingSmallVs
                topMargin = paddingSmallVs
            }
        }

        val closeIconSize = resources.getDimension(R.dimen.kds_size_image_icon_utility_medium).toInt()
        findViewById<KdsImpliedButton>(R.id.iv_message_close).apply {
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                marginEnd = resources.getDimension(R.dimen.kds_space_12).toInt()
                height = closeIconSize
                width = closeIconSize
            }
        }

        // goneTopMargin and goneBottomMargin apply only when the view this text is anchored to is
        // GONE, so spacing holds when the title or links are hidden.
        findViewById<TextView>(R.id.validation_text_form_field).apply {
            (layoutParams as? ConstraintLayout.LayoutParams)?.let { params ->
                params.goneTopMargin = paddingSmallVs
                params.goneBottomMargin = paddingMediumVs
                layoutParams = params
            }
        }

        findViewById<TextView>(R.id.validation_text_link_form_field1).apply {
            (layoutParams as? ConstraintLayout.LayoutParams)?.let { params ->
                params.topMargin = paddingMediumVs
                params.goneTopMargin = paddingSmallVs
                params.goneBottomMargin = paddingMediumVs
                layoutParams = params
            }
        }

        findViewById<TextView>(R.id.validation_text_link_form_field2).apply {
            (layoutParams as? ConstraintLayout.LayoutParams)?.let { params ->
                params.topMargin = paddingMediumVs
                params.goneTopMargin = paddingSmallVs
                params.goneBottomMargin = paddingMediumVs
                // Only the second link gets a bottom margin, which spaces the bottom of the global
                // banner.
                params.bottomMargin = paddingMediumVs
                layoutParams = params
            }
        }
    }

    /**
     * Input messages use compact spacing of 4 units, a small icon, no title and no extra link.
     */
    private fun configureInputMessageType() {
        // Re-apply close icon visibility
        dismissible = dismissible
        // The title is always hidden here, matching the INPUT rule in the messageTitle setter.
        findViewById<TextView>(R.id.tv_message_title).gone()
        findViewById<TextView>(R.id.validation_text_link_form_field1).isVisible = messageLink.isNotBlank()
        findViewById<TextView>(R.id.validation_text_link_form_field2).gone()

        val paddingSmallVs = resources.getDimensionPixelSize(R.dimen.kds_space_4)

        val iconSize = resources.getDimension(R.dimen.kds_size_image_icon_utility_small).toInt()
        findViewById<ImageView>(R.id.iv_validation_form_field).apply {
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                height = iconSize
                width = iconSize
                marginStart = resources.getDimension(R.dimen.kds_space_16).toInt()
                topMargin = resources.getDimension(R.dimen.kds_space_4).toInt()
                bottomMargin = resources.getDimension(R.dimen.kds_space_4).toInt()
            }
        }

        val closeIconSize = resources.getDimension(R.dimen.kds_size_image_icon_utility_small).toInt()
        findViewById<KdsImpliedButton>(R.id.iv_message_close).apply {
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                marginEnd = paddingSmallVs
                height = closeIconSize
                width = closeIconSize
            }
        }

        findViewById<TextView>(R.id.validation_text_form_field).apply {
            (layoutParams as? ConstraintLayout.LayoutParams)?.let { params ->
                params.goneTopMargin = paddingSmallVs
                params.goneBottomMargin = paddingSmallVs
                layoutParams = params
            }
        }

        findViewById<TextView>(R.id.validation_text_link_form_field1).apply {
            (layoutParams as? ConstraintLayout.LayoutParams)?.let { params ->
                params.topMargin = paddingSmallVs
                params.goneTopMargin = paddingSmallVs
                params.goneBottomMargin = paddingSmallVs
                layoutParams = params
            }
        }

        findViewById<TextView>(R.id.validation_text_link_form_field2).apply {
            (layoutParams as? ConstraintLayout.LayoutParams)?.let { params ->
                params.topMargin = paddingSmallVs
                params.goneTopMargin = paddingSmallVs
                params.goneBottomMargin = paddingSmallVs
                layoutParams = params
            }
        }
    }

    /**
     * Toast messages show the title only when it is non-blank, hide both links, and use a medium
     * icon inset 12 on three sides.
     */
    private fun configureToastMessageType() {
        // Re-apply close icon visibility
        dismissible = dismissible
        findViewById<TextView>(R.id.tv_message_title).isVisible = messageTitle.isNotBlank()
        findViewById<TextView>(R.id.validation_text_link_form_field2).gone()
        findViewById<TextView>(R.id.validation_text_link_form_field1).gone()

        val iconSize = resources.getDimension(R.dimen.kds_size_image_icon_utility_medium).toInt()
        findViewById<ImageView>(R.id.iv_validation_form_field).apply {
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                height = iconSize
                width = iconSize
                marginStart = resources.getDimension(R.dimen.kds_space_12).toInt()
                topMargin = resources.getDimension(R.dimen.kds_space_12).toInt()
                bottomMargin = resources.getDimension(R.dimen.kds_space_12).toInt()
            }
        }


        // This runs after the close button was reapplied, so a toast never shows it; the field
        // also stays false if the type later changes.
        dismissible = false
        // The constraint set is cloned from the container so its other constraints are kept, and
        // only the label is re-anchored between the title's bottom and the first link's top.
        val constraintSet = ConstraintSet()
        constraintSet.clone(findViewById<ConstraintLayout>(R.id.cl_validation))
        constraintSet.connect(R.id.validation_text_form_field, ConstraintSet.TOP, R.id.tv_message_title, ConstraintSet.BOTTOM, 0)
        constraintSet.connect(R.id.validation_text_form_field, ConstraintSet.BOTTOM, R.id.validation_text_link_form_field1, ConstraintSet.TOP, 0)
        constraintSet.applyTo(findViewById<ConstraintLayout>(R.id.cl_validation))

        // For example, with a title the label is padded (8, 4, 12, 16) in space units; without one
        // it gets (8, 0, 24, 0), with no vertical padding.
        with(messageTitle.isNotBlank()) {
            when(this) {
                true -> findViewById<TextView>(R.id.validation_text_form_field).setPadding(
                    resources.getDimension(R.dimen.kds_space_8).toInt(),
                    resources.getDimension(R.dimen.kds_space_4).toInt(),
                    resources.getDimension(R.dimen.kds_space_12).toInt(),
                    resources.getDimension(R.dimen.kds_space_16).toInt());
                else -> findViewById<TextView>(R.id.validation_text_form_field).findViewById<TextView>(R.id.validation_text_form_field).setPadding(
                    resources.getDimension(R.dimen.kds_space_8).toInt(),
                    0,
                    resources.getDimension(R.dimen.kds_space_24).toInt(),
                    0);
            }
        }
    }

    @DrawableRes
    private fun setUpMessageFrame() = when(this.messagePosition) {
        KdsMessagePosition.TOP -> R.drawable.kds_alert_background_general_rounded_top
        KdsMessagePosition.BOTTOM -> R.drawable.kds_alert_background_general_rounded_bottom
        KdsMessagePosition.BODY -> R.drawable.kds_alert_background_general_body
        else -> R.drawable.kds_alert_background_forms
    }

    /**
     * A null state changes nothing. Global messages get a whole new background drawable and a
     * default title, while other types recolor the layered background they already have. Every
     * state tints its icon with inkDefault and gives the close button its own pressed color.
     */
    private fun messageValidation() {

        when (this.messageState) {
            INFO -> {
                when (this.messageType) {
                    KdsMessageType.GLOBAL -> {
                        // Global messages get a default title per state when none is set or the
                        // current one is a default.
                        // This goes through the setter, so the title view is shown.
                        showDefaultTitle(R.string.message_info)

                        // Setting the background after showDefaultTitle replaces the info drawable
                        // picked by configureMessagePosition.
                        findViewById<ConstraintLayout>(R.id.cl_validation).background =
                            ContextCompat.getDrawable(context, R.drawable.kds_alert_background_info)
                    }
                    else -> {
                        setUpMessageStyle(R.attr.surfaceNeutralInverse, R.attr.inkNeutral)
                    }
                }

                findViewById<ImageView>(R.id.iv_validation_form_field).setImageDrawable(
                    ContextCompat.getDrawable(context,
                        R.drawable.kds_icons_info)
                )
                findViewById<ImageView>(R.id.iv_validation_form_field).setColorFilter(context.resolveColorAttribute(R.attr.inkDefault))
                findViewById<KdsImpliedButton>(R.id.iv_message_close).setPressedColor(context.resolveColorAttribute(R.attr.surfaceActionImplied))
            }

            SUCCESS -> {
                when (this.messageType) {
                    KdsMessageType.GLOBAL -> {
                        showDefaultTitle(R.string.message_success)

                        findViewById<ConstraintLayout>(R.id.cl_validation).background =
                            ContextCompat.getDrawable(context,
                                R.drawable.kds_alert_background_success)
                    }
                    else -> {
                        setUpMessageStyle(R.attr.surfacePositiveInverse, R.attr.inkPositive)
                    }
                }

                findViewById<ImageView>(R.id.iv_validation_form_field).setImageDrawable(ContextCompat.getDrawable(context,
                    R.drawable.kds_icons_success))
                findViewById<ImageView>(R.id.iv_validation_form_field).setColorFilter(context.resolveColorAttribute(R.attr.inkDefault))
                findViewById<KdsImpliedButton>(R.id.iv_message_close).setPressedColor(context.resolveColorAttribute(R.attr.surfacePositiveImplied))
            }

            ERROR -> {
                when (this.messageType) {
                    KdsMessageType.GLOBAL -> {
                        showDefaultTitle(R.string.message_error)

                        findViewById<ConstraintLayout>(R.id.cl_validation).background =
                            ContextCompat.getDrawable(context,
                                R.drawable.kds_alert_background_error)
                    }
                    else -> {
                        setUpMessageStyle(R.attr.surfaceNegativeInverse, R.attr.inkNegative)
                    }
                }

                findViewById<ImageView>(R.id.iv_validation_form_field).setImageDrawable(ContextCompat.getDrawable(context,
                    R.drawable.kds_icons_error))
                findViewById<ImageView>(R.id.iv_validation_form_field).setColorFilter(context.resolveColorAttribute(R.attr.inkDefault))
                findViewById<KdsImpliedButton>(R.id.iv_message_close).setPressedColor(context.resolveColorAttribute(R.attr.surfaceNegativeImplied))
            }

            ALERT -> {
                when (this.messageType) {
                    KdsMessageType.GLOBAL -> {
                        showDefaultTitle(R.string.message_warning)

                        findViewById<ConstraintLayout>(R.id.cl_validation).background =
                            ContextCompat.getDrawable(context,
                                R.drawable.kds_alert_background_alert)
                    }
                    else -> {
                        setUpMessageStyle(R.attr.surfaceCalloutInverse, R.attr.inkCallout)
                    }
                }

                findViewById<ImageView>(R.id.iv_validation_form_field).setImageDrawable(ContextCompat.getDrawable(context,
                    R.drawable.kds_icons_warning))
                findViewById<ImageView>(R.id.iv_validation_form_field).setColorFilter(context.resolveColorAttribute(R.attr.inkDefault))
                findViewById<KdsImpliedButton>(R.id.iv_message_close).setPressedColor(context.resolveColorAttribute(R.attr.surfaceCalloutImplied))
            }
            else -> { }
        }
    }

    /**
     * mutate() keeps the color change from reaching other views that share the drawable's state.
     * Layer 0 gets the fill color and layer 1 the stroke, and nothing changes if the background is
     * not a LayerDrawable with GradientDrawable layers.
     */
    private fun setUpMessageStyle(
        @AttrRes backgroundColorRes: Int,
        @AttrRes strokeColorRes: Int
    ) {
        (findViewById<ConstraintLayout>(R.id.cl_validation).background?.mutate() as? LayerDrawable)?.let { layerDrawable ->
            (layerDrawable.getDrawable(0) as? GradientDrawable)?.let { layoutBackground ->
                layoutBackground.setColor(context.resolveColorAttribute(backgroundColorRes))
            }

            (layerDrawable.getDrawable(1) as? GradientDrawable)?.let { layoutBackground ->
                setGradientBackgroundStroke(layoutBackground, strokeColorRes)
            }
        }
    }

    /**
     * For example, with title "" an INFO global message gets the info string and the flag turns
     * true; a later ERROR state replaces it with the error string, but a caller title such as
     * "Saved" is left alone. The flag is set after the assignment because the setter clears it.
     */
    private fun showDefaultTitle(@StringRes titleRes: Int) {
        if (messageTitle.isBlank() || isDefaultTitle) {
            messageTitle = resources.getString(titleRes)
            isDefaultTitle = true
        }
    }

    private fun setGradientBackgroundStroke(layoutBackground: GradientDrawable, @AttrRes attrsId: Int) {
        layoutBackground.apply {
            setStroke(borderWidth, context.resolveColorAttribute(attrsId))
        }
    }

    /**
     * A view holds one click listener, so each overload here replaces whatever link listener was
     * set before.
     */
    fun setOnMessageLink1ClickListener(listener: OnClickListener){
        findViewById<TextView>(R.id.validation_text_link_form_field1).setOnClickListener(listener)
    }

    fun setOnMessageLink1ClickListener(listener: (View) -> Unit){
        findViewById<TextView>(R.id.validation_text_link_form_field1).setOnClickListener {
            listener(it)
        }
    }

    fun setOnMessageLinkExtraClickListener(listener: OnClickListener){
        findViewById<TextView>(R.id.validation_text_link_form_field2).setOnClickListener(listener)
    }
    fun setOnMessageLinkExtraClickListener(listener: (View) -> Unit){
        findViewById<TextView>(R.id.validation_text_link_form_field2).setOnClickListener {
            listener(it)
        }
    }

    /**
     * This replaces the close listener set at inflation; the callback runs first and the view is
     * hidden after it.
     */
    fun setOnDismissClickListener(listener: () -> Unit) {
        findViewById<KdsImpliedButton>(R.id.iv_message_close).setOnClickListener {
            listener()
            gone()
        }
    }
}
