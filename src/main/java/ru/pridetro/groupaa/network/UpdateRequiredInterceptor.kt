package ru.pridetro.groupaa.network

import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Reports an HTTP 426 (APP_UPDATE_REQUIRED) to [UpdateRequiredBus]; the response itself passes on
 * untouched, so the caller still gets its error.
 */
class UpdateRequiredInterceptor @Inject constructor(
    private val bus: UpdateRequiredBus,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.code == 426) bus.signal()
        return response
    }
}
