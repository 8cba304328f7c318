package com.jalnozo.app.hackersjob.renewal.utils

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.jalnozo.app.hackersjob.HackersJobApplication

object Pref {
    /**
     * Created on first access to Pref, so the application context must be available by then.
     */
    private val preference: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(
        HackersJobApplication.getGlobalApplicationContext())


    private fun set(key: String, value: Any?) {
        // A null value matches the String? branch first, so it is written through putString
        // whatever type the caller meant.
        when (value) {
            is String? -> preference.edit().putString(key, value).apply()
            is Int -> preference.edit().putInt(key, value).apply()
            is Boolean -> preference.edit().putBoolean(key, value).apply()
            is Float -> preference.edit().putFloat(key, value).apply()
            is Long -> preference.edit().putLong(key, value).apply()
            else -> TODO("Not yet implemented")
        }
    }

    private inline fun <reified T> get(key: String, def: T): T {
        val res: Any? = when (T::class) {
            String::class -> preference.getString(key, def as? String)
            // A default that is not an Int becomes -1; the next lines follow the same pattern with
            // false, -1f and -1.
            Int::class -> preference.getInt(key, def as? Int ?: -1)
            Boolean::class -> preference.getBoolean(key, def as? Boolean ?: false)
            Float::class -> preference.getFloat(key, def as? Float ?: -1f)
            Long::class -> preference.getLong(key, def as? Long ?: -1)
            else -> TODO("Not yet implemented")
        }
        // The cast is unchecked at run time.
        return res as T
    }

    private const val PREF_PUSH_TOKEN = "PREF_PUSH_TOKEN"

    fun setGcmToken(token: String) {
        set(PREF_PUSH_TOKEN, token)
    }

    fun getGcmToken(): String {
        // An unset token comes back as an empty string, for example before setGcmToken is ever
        // called.
        return get(PREF_PUSH_TOKEN, "")
    }

}
