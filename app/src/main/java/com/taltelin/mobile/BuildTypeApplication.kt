package com.taltelin.mobile

import com.taltelin.mobile.core.application.BaseApplication

/**
 * The application base of the build type (release): it adds nothing to [BaseApplication].
 */
abstract class BuildTypeApplication : BaseApplication()
