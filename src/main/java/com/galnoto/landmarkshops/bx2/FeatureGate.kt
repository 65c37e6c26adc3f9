/*
 * Grants an action only when the feature's first config entry sets it true.
 */
package com.galnoto.landmarkshops.bx2

import com.galnoto.landmarkshops.model.ConfigModel

object FeatureGate {
    fun isAllowed(config: ConfigModel?, feature: String, action: String) = config?.first(feature)?.get(action)?.asBoolean() == true
}
