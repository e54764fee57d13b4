package com.taltelin.design.extensions

import android.annotation.SuppressLint
import android.content.res.TypedArray
import androidx.annotation.StyleableRes

/**
 * Convenience method to retrieve String attribute values that may be resources or quoted Strings.
 *
 * Fixes issue with attributes Strings whose characters are all numeric.
 * Android framework XML parsing will attempt to parse a string that has all numeric characters
 * into Int, even if it's obviously marked as a string with Quotes.
 *
 * The interpreter would try to parse as String in the first place, but the quotes do not exist,
 * so Android can not know that you intended it to be a string.
 *
 * XML Example using strings.xml resources:
 *
 * Normal String resource
 * ```xml
 *      <com.taltelin.design.components.KdsBanner
 *         // ...
 *         // Example using the ability to use either a String resource or just a String value
 *         app:kdsBannerHeading="@string/some_string_resource"
 *
 *         <com.taltelin.design.components.KdsBanner
 *         // ...
 *         // Example using the ability to use either a String resource or just a String value
 *         app:kdsBannerHeading="Some Direct String Value"
 *
 *         // ...
 *      />
 * ```
 *
 * For a string with all numeric characters
 * ```xml
 *      <com.taltelin.design.components.KdsBanner
 *         // ...
 *         // Example using the ability to use either a String resource or just a String value
 *         app:kdsBannerHeading="@string/zip_code_mock"
 *
 *         <com.taltelin.design.components.KdsBanner
 *         // ...
 *         // Example using the ability to use either a String resource or just a String values
 *         app:kdsBannerHeading="12345"
 *
 *         // ...
 *      />
 * ```
 *
 * There currently is no nice way of having a custom attribute of type String that will accept
 * either a String resource or a quoted String in XML for all values including all numeric String
 * values.
 *
 * Declaring the custom attribute as a reference like the following
 *
 * ```xml
 *     // styleable.xml
 *
 *     <attr name="kdsBannerHeading" format="reference|string" />
 * ```
 *
 * will properly handle the case of an actual reference (i.e. @String/..., @Dimension/..., etc)
 * and it will properly handle the case of an all-numeric String. However, it will not property
 * handle the case where you intended to enter in an non-numeric string with `kdsBannerHeading`.
 *
 * This is because a String with a reference type attribute will be treated as a reference
 * if it's attempted to retrieve by TypedArray.getString().
 *
 * So, being that we most likely want to support both types of strings, the way around this
 * is to try and resolve the attribute resource ID via [TypedArray.getResourceId] and if we get
 * a good id, then use it, otherwise, default to trying to resolve the string directly via
 * [TypedArray.getString].
 *
 * @param index The index of the attribute we are trying to retrieve the String value for.
 * @param defaultValue The default value if there is no value set for this particular attribute.
 *
 * @see getString
 * @see getResourceId
 */
@SuppressLint("Recycle")
fun TypedArray.getString(@StyleableRes index: Int, defaultValue: String): String {
    // The caller obtains and recycles this TypedArray; this function only reads from it.
    var result = defaultValue
    // peekValue is null when the attribute is not set, so defaultValue is kept and neither lookup
    // runs.
    if (peekValue(index) != null) {
        val string = try {
            // A plain or numeric literal has no resource id, so getResourceId gives 0 and
            // resources.getString(0) throws, which falls through to reading the value directly.
            resources.getString(this.getResourceId(index, 0))
        } catch (_: Exception) {
            // This reads the attribute's own value; a numeric literal such as 12345 comes back as
            // "12345". The result may be null.
            getString(index)
        }
        // A null result keeps defaultValue, so this never returns null.
        if (string != null) result = string
    }
    return result
}
