/*
 * Infix form: entity ensureCurrent versionist runs the versionist's migration chain.
 */
package com.taltelin.bedrock.model.versioning

infix fun <T : Any> T.ensureCurrent(versionist: Versionist<T>) = versionist.ensureCurrent(this)
