/*
 * Reads and writes single values in one private SharedPreferences file named by prefsName, picking
 * the typed getter or setter from the runtime simple class name of the value or default.
 */
package app.util

import android.content.Context
import android.content.SharedPreferences

object PrefsStore {
    // 共享存储
    var prefsName: String = "three_birds_native"
    var fallback: String = ""

    fun readPref(context: Context, key: String, defaultValue: Any?): Any? {
        val prefs: SharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        // A null default falls into the String branch, so readPref(ctx, k, null) returns
        // getString(k, null), while a default of 5 boxes to Integer and uses getInt.
        val defClassName = defaultValue?.javaClass?.simpleName ?: "String"
        when (defClassName) {
            "String" -> return prefs.getString(key, defaultValue as String?)
            "Integer" -> return prefs.getInt(key, defaultValue as Int? ?: 0)
            "Long" -> return prefs.getLong(key, defaultValue as Long)
            "Float" -> return prefs.getFloat(key, defaultValue as Float)
            "Boolean" -> return prefs.getBoolean(key, defaultValue as Boolean)
        }
        // Reached for default types not listed above, such as Double, which return null without
        // reading.
        return null
    }

    fun writePref(context: Context, key: String, value: Any) {
        val valueType = value.javaClass.simpleName
        val prefs: SharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = prefs.edit()
        when (valueType) {
            "String" -> editor.putString(key, value as String?)
            "Integer" -> editor.putInt(key, value as Int)
            "Long" -> editor.putLong(key, value as Long)
            "Float" -> editor.putFloat(key, value as Float)
            "Boolean" -> editor.putBoolean(key, value as Boolean)
        }
        // For unlisted value types no put runs, so apply writes nothing; apply itself commits in
        // the background.
        editor.apply()
    }
}
