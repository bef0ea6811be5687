package ru.pridetro.groupaa.core

/** Resolves the backend's relative file paths against the API host.
 * Already-absolute URLs pass through untouched. */
object ApiUrls {
    private val host: String by lazy {
        val base = "https://api.example/"
        if (base.isBlank()) "" else base.trimEnd('/')
    }

    fun resolve(path: String?): String? = when {
        path.isNullOrBlank() -> null
        path.startsWith("http://") || path.startsWith("https://") -> path
        else -> host + path
    }
}
