package ru.pridetro.groupaa.core

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

/**
 * The delegate yields one DataStore per process for this name; a second DataStore on the same file
 * would throw at runtime.
 */
internal val Context.authDataStore by preferencesDataStore(name = "auth_prefs")
