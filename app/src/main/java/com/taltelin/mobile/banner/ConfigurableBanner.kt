package com.taltelin.mobile.banner

import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinBanner
import javax.inject.Inject

/**
 * The app's banner for screens that read it by injection. Every value is the banner's own; the
 * configuration is kept for the values a screen reads from the bootstrap next to it.
 */
class ConfigurableBanner @Inject constructor(
    private val component: ConfigurationComponent,
    private val banner: TaltelinBanner
) : TaltelinBanner by banner
