package com.taltelin.mobile.dev.tools

import dagger.Module

/**
 * Dagger module for dev mode tools. It currently provides no bindings.
 */
@Module
abstract class DevModeModule
