package ru.pridetro.groupaa.domain

/**
 * Week-of-month selector and its API form:
 *   Every   -> weeks: []              ("каждую")
 *   Explicit-> weeks: sorted subset   ("в N-ю неделю")
 *   Last    -> weeks: [-1]            ("последнюю")
 * The set is normalized (sorted list).
 */
sealed class WeeksSelection {

    data object Every : WeeksSelection()

    data class Explicit(val weeks: Set<Int>) : WeeksSelection() {
        init {
            // An empty set is rejected because the empty API list already means Every.
            require(weeks.isNotEmpty() && weeks.all { it in 1..5 }) {
                "weeks must be a non-empty subset of 1..5"
            }
        }
    }

    data object Last : WeeksSelection()

    /**
     * Explicit is sorted so equal sets always serialize the same way.
     */
    fun toApiWeeks(): List<Int> = when (this) {
        is Every -> emptyList()
        is Explicit -> weeks.sorted()
        is Last -> listOf(WEEK_LAST)
    }

    companion object {
        fun fromApiWeeks(weeks: List<Int>): WeeksSelection = when {
            weeks.isEmpty() -> Every
            weeks.size == 1 && weeks[0] == WEEK_LAST -> Last
            // Last wins over any explicit weeks in the same list, e.g. [2, -1] becomes Last.
            weeks.contains(WEEK_LAST) -> Last // any mix with last resolves to Last
            else -> Explicit(weeks.toSet())
        }
    }
}
