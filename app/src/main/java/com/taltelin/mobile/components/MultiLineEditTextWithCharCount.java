/*
 * Wraps an inflated layout that holds a multi-line EditText, a remaining-character counter, a
 * caption and an error help line, and configures them from XML attributes. The two-argument
 * constructor reads the attributes before it inflates and wires the views, so the length cap,
 * caption, hint and validator settings exist when wiring runs. The one-argument constructor skips
 * attribute reading, so the counts stay 0 and the flags stay false. While the field has focus, the
 * counter and the optional help text are shown. Each text change recomputes the remaining count
 * and recolors it from the minimum-length validator, which also answers isValid and holds the
 * callback.
 */
package com.taltelin.mobile.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taltelin.mobile.R;
import com.taltelin.mobile.validation.MinimumLengthTextValidatorNoInitialBlankSpace;
import com.taltelin.mobile.validation.Validator;
import com.taltelin.mobile.validation.ValidatorCallback;

/**
 * Delegate Layout with Multi line edittext with character count with caption view
 */
public class MultiLineEditTextWithCharCount extends FrameLayout implements Validator {
  private static final String LOG_TAG = "MultiLineEditTextWithCharCount";
  private View view;
  private int maxCharCount;
  private int minCharCount;
  private String caption;
  private String hintResourceText;
  private boolean requiredField;
  private boolean shouldShowCaption;
  private TextView charCount;
  private EditText editText;
  private TextView captionText;
  private TextView errorHelpText;
  private boolean shouldShowErroHelp;
  private String errorHelp;
  private MinimumLengthTextValidatorNoInitialBlankSpace validator;

  /**
   * Constructor
   * @param context Context
   */
  public MultiLineEditTextWithCharCount(Context context) {
    super(context);
    initLayout(context);
  }

  /**
   * Constructor
   * @param context Context
   * @param attrs AttributeSet
   */
  public MultiLineEditTextWithCharCount(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Must run before initLayout, because wireUpSearchControls reads maxCharCount, caption, the
    // flags and the other fields that this call fills.
    getAttributes(context, attrs);
    initLayout(context);
  }

  private void initLayout(Context context) {
    // The layout is inflated without a parent, so its root layout attributes are not applied, and
    // addView then gives it the FrameLayout default parameters.
    view = LayoutInflater.from(getContext()).inflate(R.layout.multi_line_edit_text_with_char_count, null);
    // In the layout editor preview the inflated view is neither added nor wired, so editText and
    // the other view fields stay null there.
    if (!isInEditMode()) {
      addView(view);
      wireUpSearchControls(view);
    }
  }

  private void getAttributes(Context context, AttributeSet attrs) {
    TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.MultiLineEditTextWithCharCount);
    // A value of 0 means no LengthFilter is installed in wireUpSearchControls.
    maxCharCount = styledAttributes.getInt(R.styleable.MultiLineEditTextWithCharCount_lineMaxCharCount, 0);
    minCharCount = styledAttributes.getInt(R.styleable.MultiLineEditTextWithCharCount_lineMinCharCount, 0);
    caption = styledAttributes.getString(R.styleable.MultiLineEditTextWithCharCount_lineCaption);
    hintResourceText = styledAttributes.getString(R.styleable.MultiLineEditTextWithCharCount_lineEditHint);
    requiredField = styledAttributes.getBoolean(R.styleable.MultiLineEditTextWithCharCount_lineRequiredField, false);
    // The caption is visible by default unless the attribute turns it off.
    shouldShowCaption = styledAttributes.getBoolean(R.styleable.MultiLineEditTextWithCharCount_lineShowCaption, true);
    errorHelp = styledAttributes.getString(R.styleable.MultiLineEditTextWithCharCount_lineErrorHelp);
    styledAttributes.recycle();
  }

  private void wireUpSearchControls(View view) {
    editText = view.findViewById(R.id.multi_line_edit_text_id);
    // When maxCharCount is set, input is capped at maxCharCount characters. A later setFilters call
    // replaces this cap rather than adding to it.
    if (maxCharCount > 0) {
      editText.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(maxCharCount) });
    }
    charCount = view.findViewById(R.id.char_count_id);
    captionText = view.findViewById(R.id.multi_line_edit_caption_id);
    errorHelpText = view.findViewById(R.id.error_help_text_id);
    // The validator checks editText against minCharCount and requiredField. It must exist before
    // the focus listener below, which is registered through it.
    validator = new MinimumLengthTextValidatorNoInitialBlankSpace(editText, null, this.minCharCount, this.requiredField, null);
    if (caption != null && caption.length() > 0) {
      captionText.setText(caption);
    } else {
      captionText.setVisibility(GONE);
    }
    if (hintResourceText != null && hintResourceText.length() > 0) {
      editText.setHint(hintResourceText);
    }
    // This check runs after the caption-text check, so this flag alone decides the final caption
    // visibility, even when no caption text was set.
    if (shouldShowCaption) {
      captionText.setVisibility(VISIBLE);
    } else {
      captionText.setVisibility(GONE);
    }
    if (errorHelp != null && !errorHelp.isEmpty()) {
      shouldShowErroHelp = true;
    } else {
      shouldShowErroHelp = false;
    }
    if (shouldShowErroHelp) {
      errorHelpText.setText(errorHelp);
    }
    
    // Gaining focus shows the counter and refreshes it from the current text, so it is correct
    // before any typing. Losing focus hides both the counter and the help line, whatever the
    // validation state.
    validator.setFocusChangeListener(new OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          if (shouldShowErroHelp) {
            errorHelpText.setVisibility(VISIBLE);
          }
          charCount.setVisibility(VISIBLE);
          updateCharCounter(editText.getText().toString());
        } else {
          errorHelpText.setVisibility(GONE);
          charCount.setVisibility(GONE);
        }
      }
    });
  
    // onTextChanged fires for typed edits and for setText, so the counter and the error coloring
    // follow every change.
    editText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
  
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateCharCounter(s);
      }
  
      @Override
      public void afterTextChanged(Editable s) {
      }
    });
  
  }
  
  @Override
  public void setEnabled(boolean enabled) {
    // FrameLayout does not pass the enabled state to its children, so the inner EditText is
    // switched explicitly.
    super.setEnabled(enabled);
    editText.setEnabled(enabled);
  }
  
  private void updateCharCounter(CharSequence s) {
    int enteredCharCount = s.length();
    // For example, with maxCharCount 200 and 37 characters entered, the remaining count is 200 -
    // 37 = 163.
    int remainingCharCount = maxCharCount - enteredCharCount;

    // The format string gets the remaining count as a String and the maximum as an int.
    charCount.setText(String.format(getResources().getString(R.string.common_multi_line_text_counter), String.valueOf(remainingCharCount), maxCharCount));
  
    // When the text is valid, the hint color is used and the help line is hidden. When it is
    // invalid, the negative color is used and the help line is shown.
    if (validator.isValid()) {
      charCount.setTextColor(getResources().getColor(R.color.hint_text));
      errorHelpText.setVisibility(GONE);
    } else {
      charCount.setTextColor(getResources().getColor(R.color.kds_ink_color_negative_500));
      errorHelpText.setVisibility(VISIBLE);
    }
  }

  /**
   * Method getText() to get multiline edit text
   * @return Editable
   */
  public Editable getText() {
    return editText.getText();
  }

  /**
   * Method setText() to set multiline edit text
   * @param text String
   */
  public void setText(String text) {
    editText.setText(text);
  }

  /**
   * Method setFilters() to set filter
   * @param filters InputFilter[]
   */
  public void setFilters(InputFilter[] filters) {
    // The counter still computes from maxCharCount, so it does not track a new length limit set
    // through these filters.
    editText.setFilters(filters);
  }

  /**
   * Method getEditText() to get edit text
   * @return EditText
   */
  public EditText getEditText() {
    return editText;
  }

  /**
   * Method isValid() to get boolean value
   * @return boolean
   */
  @Override
  public boolean isValid() {
    return validator.isValid();
  }

  /**
   * Method setValidatorCallback() to set the validator's callback
   */
  public void setValidatorCallback(ValidatorCallback callback) {
    validator.setValidatorCallback(callback);
  }

}
