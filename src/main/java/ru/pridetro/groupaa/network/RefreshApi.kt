/*
 * Declares the Retrofit call that posts a refresh token to auth/refresh and returns a new
 * AuthResponse.
 */
package ru.pridetro.groupaa.network

import retrofit2.http.Body
import retrofit2.http.POST
import ru.pridetro.groupaa.network.dto.AuthResponse
import ru.pridetro.groupaa.network.dto.RefreshBody

internal interface RefreshApi {
    @POST("auth/refresh")
    suspend fun refresh(@Body body: RefreshBody): AuthResponse
}
