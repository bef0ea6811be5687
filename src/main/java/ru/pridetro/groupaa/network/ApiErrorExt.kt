@file:JvmName("ApiErrorKt")

package ru.pridetro.groupaa.network

import kotlinx.serialization.json.Json
import retrofit2.HttpException

/**
 * Unknown keys are ignored so extra server fields do not turn a valid error into a parse failure.
 */
private val errorJson = Json { ignoreUnknownKeys = true }

/**
 * Разбирает тело ошибки из [HttpException] в [ApiError]. Если тела нет
 * или оно не соответствует формату — возвращаем общую ошибку с сообщением
 * из тела ответа или из HTTP-статуса.
 */
fun HttpException.apiError(): ApiError {
    // The error body can be read only once, so it is kept here for both the parse and the
    // fallback.
    val body = response()?.errorBody()?.string()
    return try {
        if (!body.isNullOrBlank()) {
            errorJson.decodeFromString(ApiError.serializer(), body)
        } else {
            ApiError(message = message())
        }
    } catch (e: Exception) {
        // A body that is not ApiError JSON is shown raw as the message, keeping code UNKNOWN.
        ApiError(message = body ?: message())
    }
}

/** Универсально: из любой ошибки (HTTP или сеть) выдаёт [ApiError]. */
fun Throwable.asApiError(): ApiError = when (this) {
    is HttpException -> apiError()
    else -> ApiError(code = "NETWORK", message = localizedMessage ?: "Ошибка сети")
}
