/*
 * Signs users in with an emailed code and keeps the session in TokenStore, exposing its logged-in
 * state as a flow. verifyCode saves the returned tokens and user id, and logout and deleteAccount
 * clear the store.
 */
package ru.pridetro.groupaa.repo

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import ru.pridetro.groupaa.BuildConfig
import ru.pridetro.groupaa.core.TokenStore
import ru.pridetro.groupaa.network.ApiService
import ru.pridetro.groupaa.network.dto.AuthResponse
import ru.pridetro.groupaa.network.dto.LogoutBody
import ru.pridetro.groupaa.network.dto.RequestCodeBody
import ru.pridetro.groupaa.network.dto.VerifyCodeBody

@Singleton
class AuthRepository @Inject constructor(
    private val api: ApiService,
    private val tokenStore: TokenStore,
) {
    val isLoggedIn: Flow<Boolean> = tokenStore.isLoggedIn

    suspend fun requestCode(email: String) = api.requestCode(RequestCodeBody(email.trim().lowercase()))

    suspend fun verifyCode(email: String, code: String): AuthResponse {
        val installationId = tokenStore.installationId()
        val resp = api.verifyCode(
            VerifyCodeBody(
                email = email.trim().lowercase(),
                code = code.trim(),
                audience = "android",
                installationId = installationId,
                appVersionCode = BuildConfig.VERSION_CODE,
            )
        )
        tokenStore.saveSession(resp.accessToken, resp.refreshToken, resp.user.id)
        return resp
    }

    suspend fun logout() {
        val refresh = tokenStore.currentRefreshToken()
        // A failed server logout is swallowed, so the local session is cleared even offline.
        runCatching { api.logout(LogoutBody(refresh)) }
        tokenStore.clear()
    }

    suspend fun deleteAccount() {
        // If this call throws, clear is skipped and the stored session stays.
        api.deleteAccount()
        tokenStore.clear()
    }
}
