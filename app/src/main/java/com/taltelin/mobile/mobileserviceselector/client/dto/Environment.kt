package com.taltelin.mobile.mobileserviceselector.client.dto

import java.util.Collections

/**
 * This class manages a particular environment.
 */
data class Environment(
    val name: String,
    val host: String,

    val port: Int,

    val protocol: String,

    /**
     * @return the url path of atlas in this environment.
     */
    val atlasPath: String,

    /**
     * @return true if the item is selected false otherwise.
     */
    var selected: Boolean,

    /**
     * @return If the environment has any additional options, such as proxies or configuration.
     */
    val options: Map<String, String> = Collections.emptyMap()
)
