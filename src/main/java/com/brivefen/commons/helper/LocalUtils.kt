/*
 * Builds a context that uses the language saved under the language key in the default shared
 * preferences, or else defaultLanguage. It also changes the process-wide default locale.
 */
package com.brivefen.commons.helper

import android.content.Context
import android.content.res.Configuration

import androidx.preference.PreferenceManager

import java.util.Locale

object LocalUtils {
    private const val KEY_LANGUAGE = "language"

    /**
     * Returns a context whose resources use the saved language, or defaultLanguage when none is
     * saved.
     */
    fun onAttach(context: Context, defaultLanguage: String): Context {
        val language = PreferenceManager.getDefaultSharedPreferences(context)
            .getString(KEY_LANGUAGE, defaultLanguage) ?: defaultLanguage
        val locale = Locale(language)
        Locale.setDefault(locale)
        // The configuration is copied so the source context's own configuration stays unchanged.
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }
}
