/*
 * Holds internal string constants for the substitutions component name, event and action labels, a
 * context label and parameter keys.
 */
package com.taltelin.mobile.substitutions.analytics

internal const val SUBS_COMPONENT_NAME = "substitutions"

internal const val SUBS_VIEW_SUBS_EVENT = "view-subs"
internal const val SUBS_TRY_AGAIN = "try again"

internal const val SUBS_UPDATE_ELVETRO = "update at elvetro"

internal const val SUBS_NUMBER_OF_SUBS = "numberOfSubs"

internal const val SUBS_SEE_YOU_CONTEXT = "see you there"

internal const val PARAM = "param"
