package com.taltelin.design.util

/**
 * sealed class type to contain the available types of input filters present in the design system
 */
public sealed class KdsInputFilterType {
    /**
     * allows only alphabets to be input in the form component
     */
    public object AllowLetters : KdsInputFilterType()

    /**
     * allows only digits to be input in the form component
     */
    public object AllowDigits : KdsInputFilterType()

    /**
     * allow a specified char sequence to be input in the form component
     * @param allowedChars the allowed char sequence
     */
    public class CustomFilter(public val allowedChars: CharSequence) : KdsInputFilterType()

    /**
     * allow a specified filter function lambda to be input in the form component
     * @param filter the  filter function lambda
     */
    public class CustomFilterFunction(public val filter: (Char) -> Boolean) : KdsInputFilterType()
}
