/*
 * Keeps the session (access token, refresh token, user id), update-check and update-dialog
 * timestamps, the chosen city and a per-install id in one Preferences DataStore. The Flow
 * properties emit the stored value and then every change. The suspend getters take a single
 * snapshot with first(). Each edit call is applied atomically.
 */
package ru.pridetro.groupaa.core

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * The delegate yields one DataStore per process for "auth_prefs". A second DataStore opened on the
 * same file in the same process is not allowed, so every access goes through this property.
 */
internal val Context.authDataStore by preferencesDataStore(name = "auth_prefs")

@Singleton
class TokenStore @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private object Keys {
        val ACCESS_TOKEN = stringPreferencesKey("access_token")
        val REFRESH_TOKEN = stringPreferencesKey("refresh_token")
        val USER_ID = stringPreferencesKey("user_id")
        val LAST_UPDATE_CHECK_AT = longPreferencesKey("last_update_check_at")
        val LAST_UPDATE_DIALOG_AT = longPreferencesKey("last_update_dialog_at")
        val SELECTED_CITY_ID = stringPreferencesKey("selected_city_id")
        // Stable per-install id, generated once and kept across sessions.
        val INSTALLATION_ID = stringPreferencesKey("installation_id")
    }

    val accessToken: Flow<String?> = context.authDataStore.data.map { it[Keys.ACCESS_TOKEN] }
    // A blank token counts as logged out. Only the access token is checked; the refresh token
    // plays no part.
    val isLoggedIn: Flow<Boolean> = accessToken.map { !it.isNullOrBlank() }

    // Выбранный пользователем город. null = ещё не выбирал.
    val selectedCityId: Flow<String?> = context.authDataStore.data.map { it[Keys.SELECTED_CITY_ID] }

    // Suspends until the DataStore has loaded, then returns null if no token is stored.
    suspend fun currentAccessToken(): String? =
        context.authDataStore.data.first()[Keys.ACCESS_TOKEN]

    suspend fun currentRefreshToken(): String? =
        context.authDataStore.data.first()[Keys.REFRESH_TOKEN]

    // All three keys are written in one transaction, so a reader never sees a new access token
    // paired with an old refresh token or user id.
    suspend fun saveSession(accessToken: String, refreshToken: String, userId: String) {
        context.authDataStore.edit {
            it[Keys.ACCESS_TOKEN] = accessToken
            it[Keys.REFRESH_TOKEN] = refreshToken
            it[Keys.USER_ID] = userId
        }
    }

    // Replaces only the access token; the refresh token and user id stay as they were.
    suspend fun updateAccessToken(accessToken: String) {
        context.authDataStore.edit {
            it[Keys.ACCESS_TOKEN] = accessToken
        }
    }

    // Removes only the three session keys. The update timestamps, the selected city and the
    // installation id survive logout.
    suspend fun clear() {
        context.authDataStore.edit {
            it.remove(Keys.ACCESS_TOKEN)
            it.remove(Keys.REFRESH_TOKEN)
            it.remove(Keys.USER_ID)
        }
    }

    // Последний момент, когда мы проверяли обновление. 0 = ещё не проверяли.
    suspend fun lastUpdateCheckAt(): Long =
        context.authDataStore.data.first()[Keys.LAST_UPDATE_CHECK_AT] ?: 0L

    // Stores ts exactly as given, so readers must use the same unit as the writer.
    suspend fun setLastUpdateCheckAt(ts: Long) {
        context.authDataStore.edit { it[Keys.LAST_UPDATE_CHECK_AT] = ts }
    }

    // Последний момент, когда мы показали диалог обновления. 0 = ещё не показывали.
    suspend fun lastUpdateDialogAt(): Long =
        context.authDataStore.data.first()[Keys.LAST_UPDATE_DIALOG_AT] ?: 0L

    suspend fun setLastUpdateDialogAt(ts: Long) {
        context.authDataStore.edit { it[Keys.LAST_UPDATE_DIALOG_AT] = ts }
    }

    suspend fun setSelectedCityId(id: String) {
        context.authDataStore.edit { it[Keys.SELECTED_CITY_ID] = id }
    }

    // Returns the install's stable UUID, generating+persisting it on first call.
    suspend fun installationId(): String {
        // On first launch this key is absent, so a new UUID is generated and saved. Every later
        // call returns the saved value.
        val existing = context.authDataStore.data.first()[Keys.INSTALLATION_ID]
        if (existing != null) return existing
        val fresh = UUID.randomUUID().toString()
        context.authDataStore.edit { it[Keys.INSTALLATION_ID] = fresh }
        return fresh
    }
}
