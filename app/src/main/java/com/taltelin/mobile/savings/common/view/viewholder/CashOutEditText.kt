package com.taltelin.mobile.savings.common.view.viewholder

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.taltelin.design.extensions.disable
import com.taltelin.design.extensions.enable
import com.taltelin.mobile.R
import com.taltelin.mobile.components.extensions.setTextColorAttr

/**
 * This class provides the UI for the cash amount to be cashed-out from a
 * loyalty card.
 */
@Suppress("TooManyFunctions")
class CashOutEditText(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * The placeholder denotes the character that will be set on all placeholder views. The
     * default is '0'.
     */
    var placeholder: Char = DEFAULT_PLACEHOLDER
        set(value) {
            // Setting this re-renders the current value so every unfilled slot shows the new
            // character; before attach the render is only deferred.
            field = value
            setEditable(editable)
        }

    /**
     * The maximum length of the cash out edit text. The default is 4.
     */
    var maxLength = DEFAULT_LENGTH
        set(value) {
            field = value
            // Before attach, the new length is only stored and the first attach builds that many
            // digit slots; afterwards the slots are rebuilt right away.
            if (initFinished) {
                onAttachedToWindow()
            }
        }

    /**
     * The maximum valid value of the cash out amount.
     */
    var maxValue = DEFAULT_MAX_VALUE
        set(value) {
            field = value
            setEditable(editable)
        }

    /**
     * The currency symbol that can go in front of the amount.
     */
    var currencySymbol: String = "$"
        set(value) {
            field = value
            if (initFinished && !isInEditMode) {
                findViewById<TextView>(R.id.cash_out_currency_indicator).text = value
            }
            setEditable(editable)
        }

    /**
     * The holder of the text in an editable format.
     */
    private var editable: Editable = "".toEditable()

    /**
     * The text of the edittext.
     */
    var text: CharSequence = ""
        get() = editable
        set(value) {
            // The backing field is stored, but the getter returns `editable`, so reads always come
            // from `editable`.
            field = value
            // Filling `editable` before setText keeps reads of `text` current even if the EditText
            // has no watcher yet.
            setEditable(field.toEditable())
            findViewById<EditText>(R.id.cash_out_edit_text).setText(field)
        }

    /**
     * The change listener for the edittext.
     */
    private val textChangeListener = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            // The input is in cents: "1234" becomes 12.34. Blank or non-digit input gives null and
            // only the stored text is updated.
            val digitsOnlyText = s.toString().replace("[^0-9]".toRegex(), "")
            val value = digitsOnlyText.toDoubleOrNull()
            if (value != null) {
                val moneyValue = value * 0.01
                // The increment button turns off once the value reaches maxValue (99.99 by
                // default), so it can't be stepped past the cap.
                if (moneyValue < maxValue) {
                    findViewById<ImageButton>(R.id.cash_out_increment_button).enable()
                    setEditable(s)
                } else {
                    findViewById<ImageButton>(R.id.cash_out_increment_button).disable()
                    setEditable(s)
                }
            } else {
                setEditable(s)
            }
        }
    }

    /**
     * A flag set when the view has been initialized.
     */
    private var initFinished = false

    /**
     * The flag for whether or not we should render.
     */
    private var shouldRender = false

    /**
     * The listener that listens for a change in the data.
     */
    private var onDataChangedListener: ((Double?) -> Unit)? = null

    /**
     * Sets the editable to the value provided.
     */
    private fun setEditable(value: Editable) {
        editable = value
        shouldRender()
    }

    init {
        // Setters called during init see initFinished as false, so they only defer rendering and
        // don't rebuild views that aren't attached yet.
        init(context, attrs)
    }

    /**
     * Initializes the cash out edittext.
     */
    private fun init(context: Context, attrs: AttributeSet) {
        inflate(context, R.layout.cash_out_input, this)
        val styledAttributes =
            context.obtainStyledAttributes(attrs, R.styleable.CashOutEditText, 0, 0)
        try {
            styledAttributes.getString(R.styleable.CashOutEditText_cash_text_placeholder)?.let {
                placeholder = it[0]
            }
            maxLength = styledAttributes.getInt(
                R.styleable.CashOutEditText_cash_text_maxLength,
                DEFAULT_LENGTH
            )
        } finally {
            styledAttributes.recycle()
            // This is set in `finally` so the first attach always renders, even if reading
            // attributes throws.
            shouldRender = true
        }
    }

    /**
     * Ensures that we are ready to render.
     */
    private fun shouldRender() {
        // Digit views exist only after attach, so rendering before then is deferred to
        // onAttachedToWindow.
        if (initFinished) {
            render()
        } else {
            shouldRender = true
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // From here on, setters and text changes render at once instead of deferring.
        initFinished = true
        // In the layout editor preview, only the deferred render runs. Digit views, watchers and
        // button handlers are skipped.
        if (!isInEditMode) {
            // Clearing first keeps a re-attach or a maxLength change from adding duplicate slots.
            findViewById<LinearLayout>(R.id.digit_container).removeAllViews()
            createDigitViews()
            setupEditableControls()
            val currency = findViewById<TextView>(R.id.cash_out_currency_indicator)
            currency.text = currencySymbol
            findViewById<ImageButton>(R.id.cash_out_increment_button).setOnClickListener {
                increment()
                hideKeyboard(findViewById<EditText>(R.id.cash_out_edit_text))
            }
            findViewById<ImageButton>(R.id.cash_out_decrement_button).setOnClickListener {
                decrement()
                hideKeyboard(findViewById<EditText>(R.id.cash_out_edit_text))
            }
        }
        if (shouldRender) {
            shouldRender = false
            render()
        }
    }

    /**
     * Sets up all of the views that handle the editable digits.
     */
    private fun createDigitViews() {
        for (digit in 0 until maxLength) {
            // A decimal view goes before the last two digits, so they read as cents. With
            // maxLength 4 the children are d, d, '.', d, d, which is maxLength + 1 views.
            if (digit == maxLength - 2) {
                inflate(context, R.layout.cash_out_decimal, findViewById(R.id.digit_container))
            }
            inflate(context, R.layout.cash_out_digit_edit_text, findViewById(R.id.digit_container))
        }
    }

    /**
     * Sets up the views that control the editable digits.
     */
    private fun setupEditableControls() {
        if (editable.isNotEmpty()) {
            val editText = findViewById<EditText>(R.id.cash_out_edit_text)
            editText.text = editable
        }
        findViewById<EditText>(R.id.cash_out_edit_text).filters =
            arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
        findViewById<EditText>(R.id.cash_out_edit_text).removeTextChangedListener(textChangeListener)
        findViewById<EditText>(R.id.cash_out_edit_text).addTextChangedListener(textChangeListener)
        findViewById<LinearLayout>(R.id.digit_container).setOnClickListener {
            val editText = findViewById<EditText>(R.id.cash_out_edit_text)
            showKeyboard(editText)
            focusOnLastLetter(editText)
        }
    }

    /**
     * Renders all of the digits and the decimal point for the view.
     */
    private fun render() {
        for (view in (findViewById<LinearLayout>(R.id.digit_container).childCount - 1)
            downTo 0) {
            // The decimal view is always third from the end, because two cent digits follow it.
            if (view == findViewById<LinearLayout>(R.id.digit_container).childCount - 3) {
                findViewById<LinearLayout>(R.id.digit_container).getChildAt(view)
                    .findViewById<TextView>(R.id.digit_tv).text = "."
            } else {
                val digitView = findViewById<LinearLayout>(R.id.digit_container)
                    .getChildAt(view)
                    .findViewById<TextView>(R.id.digit_tv)
                digitView.text = placeholder.toString()
                digitView.setTextColorAttr(com.taltelin.mobile.savings.R.attr.inkSubduedInverse)
            }
        }
        // Every slot has been reset to the subdued placeholder, so only the entered characters are
        // drawn over it in the default ink.
        for (digit in text.indices) {
            // Characters beyond maxLength have no slot and are skipped.
            if (digit < maxLength) {
                val digitView = findViewById<LinearLayout>(R.id.digit_container)
                    .getChildAt(getDigitPosition(digit))
                    .findViewById<TextView>(R.id.digit_tv)
                digitView.text = editable[digit].toString()
                digitView.setTextColorAttr(com.taltelin.mobile.savings.R.attr.inkDefault)
            }
        }
        notifyDataChanged()
    }

    /**
     * Gets the digit position of the digit that is revealed by the editable value.
     */
    private fun getDigitPosition(digit: Int): Int {
        // Text is right-aligned, and positions left of the decimal move down one to skip it. For
        // maxLength 4 and "1234", the positions are 0, 1, 3, 4. For "12", they are 3 and 4, which
        // shows 00.12.
        val actualDigitPosition = maxLength - (text.length - digit - 1)
        return if (actualDigitPosition > maxLength - 2) {
            actualDigitPosition
        } else {
            actualDigitPosition - 1
        }
    }

    /**
     * Passes the current money value to the data changed listener and returns it.
     */
    private fun notifyDataChanged(): Double? {
        // The stored text is read as cents: "250" reports 2.5. Empty or non-numeric text reports
        // null.
        val double = editable.toString().toDoubleOrNull()
        val moneyRepresentation: Double? = double?.times(0.01)
        onDataChangedListener?.invoke(moneyRepresentation)
        return moneyRepresentation
    }

    /**
     * Sets the listener that listens for a change in the data in the cash out. This listener will
     * be called every time the view is re-rendered.
     */
    fun setOnDataChangedListener(listener: ((Double?) -> Unit)?) {
        onDataChangedListener = listener
    }

    /**
     * Increments the value of the view.
     */
    private fun increment() {
        // Empty or non-numeric text starts at "1", which is one cent.
        val number = text.toString().toIntOrNull()

        if (number != null) {
            val text = (number + 1).toString()
            // A result with more digits than slots is dropped. With maxLength 4, "9999" stays as
            // it is.
            if (text.length <= maxLength) {
                this.text = text
            }
        } else {
            this.text = "1"
        }
    }

    /**
     * Decrements the value of the view.
     */
    private fun decrement() {
        // Empty or non-numeric text is left unchanged.
        text.toString().toIntOrNull()?.let { number ->
            val text = number - 1
            if (text > 0) {
                this.text = text.toString()
            } else {
                // Reaching zero clears the text, so the placeholders show instead of a literal
                // "0".
                this.text = ""
            }
        }
    }

    /**
     * Shows the keyboard for the given view.
     */
    private fun showKeyboard(view: View) {
        view.requestFocus()
        val inputManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE)
        (inputManager as? InputMethodManager)?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Hides the keyboard for the given view.
     */
    private fun hideKeyboard(view: View) {
        val inputManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE)
        (inputManager as? InputMethodManager)?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Focuses on the last letter of the edittext.
     */
    private fun focusOnLastLetter(editText: EditText) {
        // The cursor goes to the end so typed digits append and push earlier digits left across
        // the slots.
        editText.setSelection(editText.text.length)
    }

    /**
     * Converts the char sequence to an editable.
     */
    private fun CharSequence.toEditable(): Editable {
        return Editable.Factory.getInstance().newEditable(this)
    }

    /**
     * constants used in the class.
     */
    companion object {
        /**
         * The default placeholder for the number field.
         */
        private const val DEFAULT_PLACEHOLDER = '0'

        /**
         * The default max length of the number field.
         */
        private const val DEFAULT_LENGTH = 4

        /**
         * The default max value for a cash-out.
         */
        private const val DEFAULT_MAX_VALUE = 99.99
    }
}
