package com.taltelin.bedrock.model

/**
 * Holds a single value, so that extensions such as rename, remove and set can be written for it.
 */
class Box<out T>(val value: T)
