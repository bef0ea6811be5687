package ru.pridetro.groupaa.network.dto

/** Group permission codes, kept as plain strings. */
object GroupPermission {
    const val ANNOUNCEMENTS_MANAGE = "ANNOUNCEMENTS_MANAGE"

    /**
     * Unknown permissions fall back to the raw code, so new server permissions still display.
     */
    fun label(permission: String): String = when (permission) {
        ANNOUNCEMENTS_MANAGE -> "Объявления группы"
        else -> permission
    }
}
