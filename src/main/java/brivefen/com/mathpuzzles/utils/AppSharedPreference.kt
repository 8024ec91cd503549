/*
 * Reads and writes int, string and boolean values in the default SharedPreferences. Every call
 * fetches the preferences again from ApplicationBootstrap.context and overwrites both fields, so
 * the fields only hold the objects from the latest call. Saves use apply(): the new value can be
 * read back at once, while the disk write happens in the background.
 */
package brivefen.com.mathpuzzles.utils

import android.content.SharedPreferences

import androidx.preference.PreferenceManager

object AppSharedPreference {
    /**
     * Reassigned on every call and never read before being reassigned.
     */
    private var sharedPref: SharedPreferences? = null
    private var editor: SharedPreferences.Editor? = null

    fun fetchIntPreference(key: String, defaultValue: Int): Int {
        sharedPref = PreferenceManager.getDefaultSharedPreferences(ApplicationBootstrap.context)
        editor = sharedPref!!.edit()
        return sharedPref!!.getInt(key, defaultValue)
    }

    fun saveIntPreference(key: String, value: Int) {
        sharedPref = PreferenceManager.getDefaultSharedPreferences(ApplicationBootstrap.context)
        editor = sharedPref!!.edit()
        editor!!.putInt(key, value)
        editor!!.apply()
    }

    /**
     * Returns the stored string, or defaultValue when the key is absent.
     */
    fun fetchStringPreference(key: String, defaultValue: String): String? {
        sharedPref = PreferenceManager.getDefaultSharedPreferences(ApplicationBootstrap.context)
        editor = sharedPref!!.edit()
        return sharedPref!!.getString(key, defaultValue)
    }

    fun saveStringPreference(key: String, value: String) {

        sharedPref = PreferenceManager.getDefaultSharedPreferences(ApplicationBootstrap.context)
        editor = sharedPref!!.edit()
        editor!!.putString(key, value)
        editor!!.apply()
    }

    fun fetchBooleanPreference(key: String, defaultValue: Boolean): Boolean {
        sharedPref = PreferenceManager.getDefaultSharedPreferences(ApplicationBootstrap.context)
        editor = sharedPref!!.edit()
        return sharedPref!!.getBoolean(key, defaultValue)
    }

    fun saveBooleanPreference(key: String, value: Boolean) {
        sharedPref = PreferenceManager.getDefaultSharedPreferences(ApplicationBootstrap.context)
        editor = sharedPref!!.edit()
        editor!!.putBoolean(key, value)
        editor!!.apply()
    }


}
