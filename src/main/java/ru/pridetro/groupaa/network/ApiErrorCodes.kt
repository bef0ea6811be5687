/*
 * Known values of the code field in server error bodies, each string equal to its constant name,
 * so callers can compare a parsed ApiError against a name rather than a literal. The fallback
 * codes UNKNOWN and NETWORK, which ApiError and asApiError produce, have no constant here.
 */
package ru.pridetro.groupaa.network

/**
 * Коды ошибок API (значения `code` в [ApiError]).
 */
object ApiErrorCodes {
    const val VALIDATION = "VALIDATION"
    const val TOO_MANY = "TOO_MANY"
    const val TOO_FREQUENT = "TOO_FREQUENT"
    const val UNAUTHORIZED = "UNAUTHORIZED"
    const val FORBIDDEN = "FORBIDDEN"
    const val NOT_FOUND = "NOT_FOUND"
    const val GROUP_HIDDEN = "GROUP_HIDDEN"
    const val GROUP_ARCHIVED = "GROUP_ARCHIVED"
    const val GROUP_NOT_PUBLISHED = "GROUP_NOT_PUBLISHED"
    const val SCHEDULE_CONFLICT = "SCHEDULE_CONFLICT"
    const val LAST_MANAGER = "LAST_MANAGER"
    const val INVALID_CODE = "INVALID_CODE"
    const val EMPTY_ANNOUNCEMENT = "EMPTY_ANNOUNCEMENT"
    const val OPENING_EXISTS = "OPENING_EXISTS"
    const val COLLECTION_EXISTS = "COLLECTION_EXISTS"
    const val ACTIVE_EXISTS = "ACTIVE_EXISTS"
    const val BAD_FILE_TYPE = "BAD_FILE_TYPE"
    const val FILE_TOO_LARGE = "FILE_TOO_LARGE"
    const val ACCOUNT_BLOCKED = "ACCOUNT_BLOCKED"
    const val APP_UPDATE_REQUIRED = "APP_UPDATE_REQUIRED"
}
