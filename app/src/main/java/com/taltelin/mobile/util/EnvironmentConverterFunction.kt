/*
 * Maps an Environment transfer object to an ApplicationEnvironment field by field. As a function
 * object, it can be passed wherever an (Environment) -> ApplicationEnvironment is expected.
 */
package com.taltelin.mobile.util

import com.taltelin.mobile.mobileserviceselector.client.dto.Environment
import com.taltelin.mobile.util.app.ApplicationEnvironment

import java.util.HashMap

/**
 * A class that converts a com.taltelin.mobile.mobileserviceselector.client.dto.Environment to an ApplicationEnvironment object.
 */
object EnvironmentConverterFunction : (Environment) -> ApplicationEnvironment {
    override fun invoke(environment: Environment): ApplicationEnvironment {
        return ApplicationEnvironment(
            name = environment.name,
            protocol = environment.protocol,
            host = environment.host,
            port = environment.port,
            atlasPath = environment.atlasPath,
            options = HashMap(environment.options)
        )
    }
}
