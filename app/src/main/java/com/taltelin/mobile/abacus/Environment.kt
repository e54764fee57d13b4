/*
 * Lists the deployment environments the library can be configured to use.
 */
package com.taltelin.mobile.abacus

enum class Environment {
    DEVELOPMENT,
    TEST,
    STAGE,
    PRODUCTION
}
