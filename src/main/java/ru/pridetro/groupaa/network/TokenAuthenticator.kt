/*
 * Handles 401 responses by getting a new access token through RefreshApi and retrying the request
 * with it. The work is serialized on this instance, so a thread that loses the race reuses the
 * token another thread already saved in TokenStore. If no token can be obtained, the stored
 * session is cleared and returning null tells OkHttp to stop retrying.
 */
package ru.pridetro.groupaa.network

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import ru.pridetro.groupaa.core.TokenStore
import ru.pridetro.groupaa.network.dto.RefreshBody

@Singleton
internal class TokenAuthenticator @Inject constructor(
    private val refreshApi: RefreshApi,
    private val tokenStore: TokenStore,
) : Authenticator {
    override fun authenticate(route: Route?, response: Response): Request? {
        // Gives up once this response already has a prior one, meaning the single retry also
        // failed with 401.
        if (response.responseCount() >= 2) return null

        val failedAuthHeader = response.request.header("Authorization")
        // Serialized so concurrent 401s reuse a token another thread already rotated.
        val newAccess = synchronized(this) {
            val currentAccess = runBlocking { tokenStore.currentAccessToken() }
            // Example: the store holds "abc" while the failed header was "Bearer xyz", so another
            // thread has already refreshed and the retry uses "abc".
            val alreadyRotated = currentAccess != null && "Bearer $currentAccess" != failedAuthHeader

            if (alreadyRotated) {
                currentAccess
            } else {
                val refreshToken = runBlocking { tokenStore.currentRefreshToken() }
                if (refreshToken == null) {
                    null
                } else {
                    runBlocking {
                        // Any refresh failure becomes null, which clears the session below.
                        runCatching { refreshApi.refresh(RefreshBody(refreshToken)) }
                            .onSuccess { auth -> tokenStore.saveSession(auth.accessToken, auth.refreshToken, auth.user.id) }
                            .map { it.accessToken }
                            .getOrNull()
                    }
                }
            }
        }

        return if (newAccess == null) {
            runBlocking { tokenStore.clear() }
            null
        } else {
            response.request.newBuilder()
                .header("Authorization", "Bearer $newAccess")
                .build()
        }
    }

    /**
     * Counts this response plus every priorResponse in its chain.
     */
    private fun Response.responseCount(): Int {
        var count = 1
        var current = priorResponse
        while (current != null) {
            count++
            current = current.priorResponse
        }
        return count
    }
}
