package ru.pridetro.groupaa.core

import ru.pridetro.groupaa.BuildConfig

/** Resolves the backend's relative file paths against the API host.
 * Already-absolute URLs pass through untouched. */
object ApiUrls {
    private val host: String by lazy {
        val base = BuildConfig.API_BASE_URL
        if (base.isBlank()) "" else base.trimEnd('/')
    }

    fun resolve(path: String?): String? = when {
        path.isNullOrBlank() -> null
        path.startsWith("http://") || path.startsWith("https://") -> path
        else -> host + path
    }
}
