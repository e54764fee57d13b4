/*
 * An UnauthorizedException subtype that carries only a message, so callers can catch it on its
 * own.
 */
package com.taltelin.mobile.util.app

class PasswordExpiredException(message: String) : UnauthorizedException(message)
