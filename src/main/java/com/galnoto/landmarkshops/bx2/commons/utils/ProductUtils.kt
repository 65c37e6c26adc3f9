/*
 * Reads the PDP flow number from the first PdpFlow config entry; each check is false when the
 * config or the field is missing.
 */
package com.galnoto.landmarkshops.bx2.commons.utils

import com.galnoto.landmarkshops.application.AppSession

object ProductUtils {

    /**
     * e.g. " 123/ " becomes "123".
     */
    fun normalizeCode(code: String): String = code.trim().removeSuffix("/")

    private fun flow() = AppSession.getConfig()?.first("PdpFlow")?.get("flow")?.asInt()

    fun isFlowOne() = flow() == 1

    fun isFlowTwo() = flow() == 2

    fun isFlowThree() = flow() == 3

    fun isFlowFour() = flow() == 4
}
