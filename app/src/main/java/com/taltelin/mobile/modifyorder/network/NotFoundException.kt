/*
 * Application exception carrying only a message; it adds no fields or behaviour.
 */
package com.taltelin.mobile.modifyorder.network

import com.taltelin.mobile.util.app.ApplicationException

public class NotFoundException(message: String) : ApplicationException(message)
