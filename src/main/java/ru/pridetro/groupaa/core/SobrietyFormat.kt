package ru.pridetro.groupaa.core

import java.time.LocalDate
import java.time.temporal.ChronoUnit

/**
 * Helpers for displaying sobriety counters.
 */
public object SobrietyFormat {

    /**
     * Russian plural form of «день» for the given count: «день», «дня» or «дней».
     */
    public fun daysWord(n: Int): String {
        // A negative count takes the same form as its absolute value.
        val absN = kotlin.math.abs(n)
        val tens = absN % 100
        val ones = absN % 10
        return when {
            // 11–14 take «дней» even though they end in 1–4: 11 → дней, 21 → день, 112 → дней.
            tens in 11..14 -> "дней"
            ones == 1 -> "день"
            ones in 2..4 -> "дня"
            else -> "дней"
        }
    }

    /**
     * Label for the "next milestone" chip — e.g. «До 3 мес. — 2 дня».
     *
     * Returns null if [nextLabel] is null or blank.
     */
    public fun nextMilestoneLabel(
        nextLabel: String?,
        nextEventDateIso: String?,
        today: LocalDate = LocalDate.now(),
    ): String? {
        if (nextLabel.isNullOrBlank()) return null
        if (nextEventDateIso != null) {
            val date = runCatching { LocalDate.parse(nextEventDateIso) }.getOrNull()
            if (date != null) {
                val daysLeft = ChronoUnit.DAYS.between(today, date)
                // A date already past also reads «сегодня», never a negative count.
                return if (daysLeft <= 0) {
                    "$nextLabel — сегодня"
                } else {
                    "До $nextLabel — $daysLeft ${daysWord(daysLeft.toInt())}"
                }
            }
        }
        // A missing or unparseable date gives the label without a day count.
        return "До $nextLabel"
    }
}
