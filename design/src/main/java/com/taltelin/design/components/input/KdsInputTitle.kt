/*
 * Lays out the heading above an input: a title, a helper text and an underlined helper link with
 * an icon, each hidden when its value is blank. The three property setters control both text and
 * visibility, and the XML attributes read at construction as well as the string and resource
 * overloads all go through them. setEnabled dims every element to an opacity read from resources
 * and turns off link clicks, while enabling restores full opacity and clickability. The layout
 * must be inflated before any property is set, because each setter looks up its views by id.
 */
package com.taltelin.design.components.input

import android.content.Context
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.taltelin.design.R
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible
import com.taltelin.design.util.ResourceUtils

class KdsInputTitle : ConstraintLayout {

    /**
     * Filled from the kds_opacity_disabled dimen in the constructor and read as a float in
     * setEnabled.
     */
    private val disabledOpacity = TypedValue()
    private var enabledOpacity: Float = 1F

    var inputTitle: String = ""
        set(value) {
            field = value
            // A blank or whitespace-only title hides the whole title row, not only the text.
            if (value.isNotBlank()) {
                findViewById<ConstraintLayout>(R.id.cl_title).visible()
            } else {
                findViewById<ConstraintLayout>(R.id.cl_title).gone()
            }
            findViewById<TextView>(R.id.title_text_form_field).text = value
        }

    var helperText: String = ""
        set(value) {
            field = value
            if (value.isNotBlank()) {
                findViewById<TextView>(R.id.context_text_form_field).visible()
            } else {
                findViewById<TextView>(R.id.context_text_form_field).gone()
            }
            findViewById<TextView>(R.id.context_text_form_field).text = value
        }

    var helperLink: String = ""
        set(value) {
            field = value
            if (value.isNotBlank()) {
                val spanString = SpannableString(value)
                // The underline spans the whole string, from 0 to its length, and uses no span
                // flags.
                spanString.setSpan(UnderlineSpan(), 0, spanString.length, 0)
                findViewById<TextView>(R.id.helper_text_link).text = spanString
                findViewById<TextView>(R.id.helper_text_link).visible()
                findViewById<ImageView>(R.id.helper_text_icon).visible()
            } else {
                // A blank link hides the link and the icon but leaves the earlier text in the
                // TextView.
                findViewById<TextView>(R.id.helper_text_link).gone()
                findViewById<ImageView>(R.id.helper_text_icon).gone()
            }
        }

    constructor(context: Context) : this(context, null)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {

        // Inflation comes first because the property setters and setEnabled below look up children
        // that exist only after it.
        LayoutInflater.from(getContext()).inflate(R.layout.kds_input_title, this, true)

        // resolveRefs is true, so a reference to another resource is followed through to the final
        // value.
        resources.getValue(R.dimen.kds_opacity_disabled, disabledOpacity, true)

        val array = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.KdsInputTitle,
            0, 0
        )

        inputTitle = array.getString(R.styleable.KdsInputTitle_inputTitle) ?: ""
        helperText = array.getString(R.styleable.KdsInputTitle_helperText) ?: ""
        helperLink = array.getString(R.styleable.KdsInputTitle_helperLink) ?: ""

        // Assigning isEnabled runs the overridden setEnabled, so the opacity and clickability for
        // the attribute, enabled by default, are applied at construction.
        isEnabled =
            array.getBoolean(R.styleable.KdsInputTitle_android_enabled, true)

        array.recycle()
    }

    /**
     * Each resource overload resolves the id through ResourceUtils and then uses the same property
     * setter as the string form.
     */
    fun setInputTitle(@StringRes resId: Int) {
        inputTitle = ResourceUtils.resolveStringResourceSafely(context, resId)
    }

    fun setHelperText(@StringRes resId: Int) {
        helperText = ResourceUtils.resolveStringResourceSafely(context, resId)
    }

    fun setHelperLink(@StringRes resId: Int) {
        helperLink = ResourceUtils.resolveStringResourceSafely(context, resId)
    }

    /**
     * JvmName gives the String overloads their own JVM names, so they don't clash with the
     * setInputTitle, setHelperText and setHelperLink setters generated for the properties.
     */
    @JvmName("applyInputTitle")
    fun setInputTitle(title: String) {
        inputTitle = title
    }

    @JvmName("applyHelperText")
    fun setHelperText(text: String) {
        helperText = text
    }

    @JvmName("applyHelperLink")
    fun setHelperLink(link: String) {
        helperLink = link
    }

    /**
     * The text and the icon share one listener. Clickability is then set again from the current
     * enabled state, because setOnClickListener makes a view clickable even while this one is
     * disabled.
     */
    fun setOnHelperLinkClickListener(listener: View.OnClickListener) {
        findViewById<TextView>(R.id.helper_text_link).setOnClickListener(listener)
        findViewById<ImageView>(R.id.helper_text_icon).setOnClickListener(listener)
        findViewById<TextView>(R.id.helper_text_link).isClickable = isEnabled
        findViewById<ImageView>(R.id.helper_text_icon).isClickable = isEnabled
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (!enabled) {
            findViewById<TextView>(R.id.helper_text_link).apply { isClickable = false }
            findViewById<ImageView>(R.id.helper_text_icon).apply { isClickable = false }
            findViewById<TextView>(R.id.title_text_form_field).apply {
                alpha = disabledOpacity.float
            }
            findViewById<ImageView>(R.id.helper_text_icon).apply {
                alpha = disabledOpacity.float
            }
            findViewById<TextView>(R.id.helper_text_link).apply {
                alpha = disabledOpacity.float
            }
            findViewById<TextView>(R.id.context_text_form_field).apply {
                alpha = disabledOpacity.float
            }
        } else {
            findViewById<TextView>(R.id.helper_text_link).apply { isClickable = true }
            findViewById<ImageView>(R.id.helper_text_icon).apply { isClickable = true }
            findViewById<TextView>(R.id.title_text_form_field).apply { alpha = enabledOpacity }
            findViewById<ImageView>(R.id.helper_text_icon).apply { alpha = enabledOpacity }
            findViewById<TextView>(R.id.helper_text_link).apply { alpha = enabledOpacity }
            findViewById<TextView>(R.id.context_text_form_field).apply { alpha = enabledOpacity }
        }
    }

    /**
     * labelFor links the title text to the given view id, so accessibility services read the title
     * as that field's label.
     */
    fun setTitleLabelFor(id: Int) {
        findViewById<TextView>(R.id.title_text_form_field).apply { labelFor = id }
    }
}
