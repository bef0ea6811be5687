/*
 * Defines the string codes for notification types and maps each code to a Russian display label.
 */
package ru.pridetro.groupaa.network.dto

object NotificationType {
    const val MEETING = "MEETING"
    const val WORKING_MEETING = "WORKING_MEETING"
    const val OWN_SERVICE_END = "OWN_SERVICE_END"
    const val ANNIVERSARY = "ANNIVERSARY"
    const val SUBSCRIBED_SERVICE = "SUBSCRIBED_SERVICE"

    /**
     * All five codes, in a fixed order.
     */
    val ALL = listOf(MEETING, WORKING_MEETING, OWN_SERVICE_END, ANNIVERSARY, SUBSCRIBED_SERVICE)

    /**
     * Unknown codes are returned unchanged, so an unrecognised type still shows its raw code.
     */
    fun label(type: String): String = when (type) {
        MEETING -> "Собрания домашней группы"
        WORKING_MEETING -> "Рабочие собрания"
        OWN_SERVICE_END -> "Окончание моего служения"
        ANNIVERSARY -> "Мои юбилеи"
        SUBSCRIBED_SERVICE -> "Служение по подписке"
        else -> type
    }
}
