/*
 * Provides the app-wide networking singletons. One Json instance is shared by two Retrofit setups:
 * ApiService runs over the main OkHttpClient, with its interceptors and 401 authenticator, and
 * RefreshApi runs over a bare client qualified as @RefreshClient. Both use the same base URL,
 * built from BuildConfig.
 */
package ru.pridetro.groupaa.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import ru.pridetro.groupaa.BuildConfig
import ru.pridetro.groupaa.network.ApiService
import ru.pridetro.groupaa.network.AuthHeaderInterceptor
import ru.pridetro.groupaa.network.RefreshApi
import ru.pridetro.groupaa.network.TokenAuthenticator
import ru.pridetro.groupaa.network.UpdateRequiredInterceptor

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    @Provides
    @Singleton
    fun provideJson(): Json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        encodeDefaults = true
        explicitNulls = false
    }

    @Provides
    @Singleton
    @JvmName("provideOkHttpClient")
    internal fun provideOkHttpClient(
        authHeaderInterceptor: AuthHeaderInterceptor,
        updateRequiredInterceptor: UpdateRequiredInterceptor,
        tokenAuthenticator: TokenAuthenticator,
    ): OkHttpClient {
        // NONE logs nothing. Because the logger is added last, any higher level would print
        // requests as the two earlier interceptors left them.
        val logger = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.NONE
        }

        // Application interceptors run on the request in the order they are added.
        return OkHttpClient.Builder()
            .addInterceptor(authHeaderInterceptor)
            .addInterceptor(updateRequiredInterceptor)
            .addInterceptor(logger)
            // A 401 goes to the authenticator, which refreshes the session and retries once.
            .authenticator(tokenAuthenticator)
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    /** The refresh call goes without the auth header and the authenticator, so it cannot loop. */
    @Provides
    @Singleton
    @RefreshClient
    fun provideRefreshClient(): OkHttpClient =
        OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()

    /**
     * Uses the same base URL and Json as ApiService, but over the client that has no interceptors.
     */
    @Provides
    @Singleton
    @JvmName("provideRefreshApi")
    internal fun provideRefreshApi(@RefreshClient client: OkHttpClient, json: Json): RefreshApi =
        Retrofit.Builder()
            .baseUrl(apiBaseUrl())
            .client(client)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(RefreshApi::class.java)

    @Provides
    @Singleton
    fun provideRetrofit(client: OkHttpClient, json: Json): Retrofit {
        val contentType = "application/json".toMediaType()

        return Retrofit.Builder()
            .baseUrl(apiBaseUrl())
            .client(client)
            .addConverterFactory(json.asConverterFactory(contentType))
            .build()
    }

    @Provides
    @Singleton
    fun provideApiService(retrofit: Retrofit): ApiService {
        return retrofit.create(ApiService::class.java)
    }

    private fun apiBaseUrl(): String {
        val base = BuildConfig.API_BASE_URL.ifBlank { "http://localhost/" }
        val withSlash = if (base.endsWith("/")) base else "$base/"
        return "${withSlash}api/v1/"
    }
}
