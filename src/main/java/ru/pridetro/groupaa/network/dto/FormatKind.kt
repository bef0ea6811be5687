/*
 * Defines the string codes for meeting format kinds and maps each code to a Russian display label.
 */
package ru.pridetro.groupaa.network.dto

object FormatKind {
    const val WORKING = "WORKING"
    const val SPEAKER = "SPEAKER"
    const val LITERATURE = "LITERATURE"
    const val NEWCOMER_SPEAKER = "NEWCOMER_SPEAKER"
    const val MOVIE = "MOVIE"
    const val THEMATIC = "THEMATIC"
    const val CUSTOM = "CUSTOM"

    /**
     * Any code that matches no constant falls through to the else branch and is returned
     * unchanged, so this lookup never throws.
     */
    fun label(kind: String): String = when (kind) {
        WORKING -> "Рабочее собрание"
        SPEAKER -> "Спикерское"
        LITERATURE -> "Литературное"
        NEWCOMER_SPEAKER -> "Спикерское новичков"
        MOVIE -> "Просмотр фильма"
        THEMATIC -> "Тематическое"
        CUSTOM -> "Свой формат"
        else -> kind
    }
}
