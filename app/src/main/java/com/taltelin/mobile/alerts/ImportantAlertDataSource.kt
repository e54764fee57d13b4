/*
 * Reads the home and in-store alert texts from bootstrap feature values held by the configuration
 * component. Each call looks the value up again, and this class keeps no copy of it.
 */
package com.taltelin.mobile.alerts

import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.configuration.ConfigurationComponent

import javax.inject.Inject

/**
 * Important alert data source class
 *
 * @property configurationComponent
 */
class ImportantAlertDataSource @Inject constructor(
    private val configurationComponent: ConfigurationComponent
) {
    /**
     * Home alerts use the V2 home message feature, not the in-store one.
     */
    fun importantAlert(): String? = configurationComponent.getBootstrapFeatureValue(
        BootstrapFeatureWrapper.BootstrapFeature.HOME_ALERT_MESSAGE_V2
    )

    fun instoreAlert(): String? = configurationComponent.getBootstrapFeatureValue(
        BootstrapFeatureWrapper.BootstrapFeature.INSTORE_ALERT_MESSAGE
    )
}
