package com.sylano.governor

import android.content.Context
import android.content.SharedPreferences
import com.sylano.governor.environment.Environments

/**
 * Keeps the geotracking credentials (the key hash the app hands in) per environment: each
 * environment keeps them in the preference file its name gives.
 */
object Governor {
    private const val PREFERENCES = "sylano_governor"
    private const val KEY_ENVIRONMENT = "environment"
    private const val KEY_HASH = "key_hash"

    fun setEnvironmentFileName(context: Context, fileName: String) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(KEY_ENVIRONMENT, fileName).apply()
    }

    fun setSylanoKeyHash(context: Context, hash: String) {
        environment(context).edit().putString(KEY_HASH, hash).apply()
    }

    /** The credentials of the current environment, or null where none were set. */
    fun getCredentials(context: Context): String? = environment(context).getString(KEY_HASH, null)

    private fun environment(context: Context): SharedPreferences {
        val fileName = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getString(KEY_ENVIRONMENT, Environments.PRO.fileName)
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    }
}
