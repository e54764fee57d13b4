package com.taltelin.mobile.util.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.taltelin.mobile.context.TaltelinContext;

import java.util.Map;

/**
 * Texts with tappable parts: a part of the text becomes a link that runs a listener or opens a
 * URL, drawn in the theme's accent colour.
 */
public final class TextViewHelper {

    /**
     * Told which link of a text was tapped.
     */
    public interface TextLinkClickListener {
        void onTextLinkClicked(String linkText, String linkUrl);
    }

    private TextViewHelper() {
    }

    /**
     * Shows the text with its first occurrence of the tappable part as a link that runs the
     * listener.
     */
    public static void createThemedTappableTextView(TextView textView, String text, String tappableText,
                                                    View.OnClickListener listener) {
        SpannableString spannable = new SpannableString(text);
        int start = text.indexOf(tappableText);
        if (start >= 0) {
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    listener.onClick(widget);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint paint) {
                    super.updateDrawState(paint);
                    paint.setColor(accentColor(textView.getContext()));
                }
            }, start, start + tappableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void createThemedTappableTextView(TextView textView, @StringRes int textId, @StringRes int tappableTextId,
                                                    View.OnClickListener listener) {
        Context context = textView.getContext();
        createThemedTappableTextView(textView, context.getString(textId), context.getString(tappableTextId), listener);
    }

    /**
     * Makes the link text inside the text a link to the URL, and the phone number (when given) a
     * link that dials it.
     */
    public static void setUrlLinkInTextView(Context context, TextView textView, String url, String text,
                                            String linkText, String phoneNumber) {
        setUrlLinksAndTypefacesInTextView(null, context, textView,
                new String[]{url, phoneNumber == null ? null : "tel:" + phoneNumber}, text,
                new String[]{linkText, phoneNumber}, null, null);
    }

    /**
     * Makes each link text (linkTexts[i]) inside the text a link to urls[i] (no URL when urls is
     * null); typefaces gives a typeface style (e.g. {@link Typeface#BOLD}) to parts of the text.
     */
    public static void setUrlLinksAndTypefacesInTextView(TaltelinContext taltelinContext, Context context,
                                                         TextView textView, String[] urls, String text,
                                                         String[] linkTexts, Map<String, Integer> typefaces,
                                                         TextLinkClickListener listener) {
        SpannableString spannable = new SpannableString(text);
        if (linkTexts != null) {
            for (int i = 0; i < linkTexts.length; i++) {
                String linkText = linkTexts[i];
                String url = urls != null && i < urls.length ? urls[i] : null;
                int start = linkText == null ? -1 : text.indexOf(linkText);
                if (start < 0) {
                    continue;
                }
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (listener != null) {
                            listener.onTextLinkClicked(linkText, url);
                        } else if (url != null && !url.isEmpty()) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                }, start, start + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (typefaces != null) {
            for (Map.Entry<String, Integer> entry : typefaces.entrySet()) {
                int start = text.indexOf(entry.getKey());
                if (start >= 0 && entry.getValue() != null) {
                    spannable.setSpan(new StyleSpan(entry.getValue()), start, start + entry.getKey().length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The text followed by a space and the coloured text.
     */
    public static CharSequence appendTextWithColorizedText(String text, String colorizedText, @ColorInt int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text).append(' ');
        int start = builder.length();
        builder.append(colorizedText);
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private static int accentColor(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true);
        return value.data;
    }
}
