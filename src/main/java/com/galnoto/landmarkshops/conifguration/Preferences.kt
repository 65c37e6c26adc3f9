/*
 * Thin wrapper over one private shared-preferences file; writes use apply, so they save in the
 * background while reads see them at once.
 */
package com.galnoto.landmarkshops.conifguration

import android.content.Context

class Preferences(context: Context?) {
    /**
     * A null context throws here.
     */
    private val preferences = context!!.getSharedPreferences("lms_preferences", Context.MODE_PRIVATE)

    fun getDataBoolean(key: String) = preferences.getBoolean(key, false)

    fun getString(key: String): String? = preferences.getString(key, null)

    fun set(key: String, value: String?) = preferences.edit().putString(key, value).apply()

    fun setBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    fun setInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    fun remove(key: String) = preferences.edit().remove(key).apply()
}
