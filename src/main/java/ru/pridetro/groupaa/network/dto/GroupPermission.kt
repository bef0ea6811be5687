package ru.pridetro.groupaa.network.dto

/** Group permission codes, kept as plain strings. */
object GroupPermission {
    const val ANNOUNCEMENTS_MANAGE = "ANNOUNCEMENTS_MANAGE"

    /**
     * Unknown permissions fall back to the raw code, so new server permissions still display.
     */
    fun label(permission: String): String = when (permission) {
        ANNOUNCEMENTS_MANAGE -> "Объявления группы"
        "SCHEDULE_MANAGE" -> "Расписание группы"
        "SERVICES_MANAGE" -> "Служения группы"
        "FINANCE_MANAGE" -> "Финансы группы"
        "FIFTH_MANAGE" -> "Пятая традиция группы"
        "WORKING_PREPARE" -> "Подготовка рабочих собраний"
        "PROTOCOLS_MANAGE" -> "Протоколы собраний"
        "SPEAKERS_MANAGE" -> "Спикеры собраний"
        else -> permission
    }
}
