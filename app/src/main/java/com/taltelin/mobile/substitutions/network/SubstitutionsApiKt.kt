/*
 * Exposes the substitutions orders path as a constant, without a leading slash.
 */
@file:JvmName("SubstitutionsApiKt")

package com.taltelin.mobile.substitutions.network

const val substitutionsEndPoint = "mobilesubstitution/api/v1/orders/"
