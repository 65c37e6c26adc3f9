/*
 * Locale helpers: wrap a context in a chosen language and check for Arabic.
 */
package com.galnoto.landmarkshops.utils

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

object LocaleUtils {

    fun wrapContext(context: Context?, language: String): Context? {
        // A null context or blank language returns the context unchanged.
        if (context == null || language.isBlank()) return context
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(Locale(language))
        return context.createConfigurationContext(configuration)
    }

    /**
     * Checks the JVM default locale, not a context's.
     */
    fun isArabic() = Locale.getDefault().language == "ar"
}
