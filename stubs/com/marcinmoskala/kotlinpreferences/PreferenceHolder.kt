// Stand-in for com.marcinmoskala kotlin-preferences (not served by the registry): a small working
// replacement written from the app's calls. Each delegated property is kept in the app's default
// SharedPreferences of the running application under its property name; Strings, Booleans, Ints, Longs and Floats as themselves,
// any other type (lists, models) as Gson JSON.
package com.marcinmoskala.kotlinpreferences

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class TypeToken<T> {
    val type: Type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
}

abstract class PreferenceHolder {

    protected inline fun <reified T : Any> bindToPreferenceField(default: T): ReadWriteProperty<PreferenceHolder, T> =
        PreferenceField(object : TypeToken<T>() {}.type, default)

    protected inline fun <reified T : Any> bindToPreferenceFieldNullable(): ReadWriteProperty<PreferenceHolder, T?> =
        PreferenceField(object : TypeToken<T>() {}.type, null)

    class PreferenceField<T>(private val type: Type, private val default: T) : ReadWriteProperty<PreferenceHolder, T> {
        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: PreferenceHolder, property: KProperty<*>): T {
            val prefs = preferences
            val key = property.name
            if (!prefs.contains(key)) return default
            return when (type) {
                String::class.javaObjectType -> prefs.getString(key, null)
                Boolean::class.javaObjectType -> prefs.getBoolean(key, false)
                Int::class.javaObjectType -> prefs.getInt(key, 0)
                Long::class.javaObjectType -> prefs.getLong(key, 0L)
                Float::class.javaObjectType -> prefs.getFloat(key, 0f)
                else -> gson.fromJson<Any>(prefs.getString(key, null), type)
            } as T
        }

        override fun setValue(thisRef: PreferenceHolder, property: KProperty<*>, value: T) {
            val editor = preferences.edit()
            val key = property.name
            when (value) {
                null -> editor.remove(key)
                is String -> editor.putString(key, value)
                is Boolean -> editor.putBoolean(key, value)
                is Int -> editor.putInt(key, value)
                is Long -> editor.putLong(key, value)
                is Float -> editor.putFloat(key, value)
                else -> editor.putString(key, gson.toJson(value, type))
            }
            editor.apply()
        }
    }

    companion object {
        private val gson = Gson()

        /** The preferences of the running application, looked up on each use. */
        private val preferences: SharedPreferences
            get() {
                val app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
                return app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE)
            }
    }
}
