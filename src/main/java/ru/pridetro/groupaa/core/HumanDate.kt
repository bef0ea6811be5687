package ru.pridetro.groupaa.core

import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale

/**
 * Humanized date formatting used across the app.
 *
 * - Today        → «Сегодня · 19:00»
 * - Tomorrow     → «Завтра · 19:00»
 * - Other dates  → «23 апреля · 19:00»
 */
public object HumanDate {

    /**
     * Returns "Сегодня" / "Завтра" for the given day, or a localized
     * "23 апреля" format for any other date. Unparseable input is returned as is.
     *
     * @param dateIso ISO LocalDate string (e.g. "2026-04-19").
     * @param today Anchor date (defaults to [LocalDate.now]).
     */
    public fun relativeDay(
        dateIso: String,
        today: LocalDate = LocalDate.now(),
    ): String {
        val parsed = runCatching { LocalDate.parse(dateIso) }.getOrNull()
            ?: return dateIso
        return when (parsed) {
            // Only today and tomorrow get words; past dates fall through, e.g. yesterday shows as
            // a day and month.
            today -> "Сегодня"
            today.plusDays(1) -> "Завтра"
            else -> {
                // No year is shown, so "2025-04-23" and "2026-04-23" both render as «23 апреля».
                val month = parsed.month.getDisplayName(TextStyle.FULL, Locale("ru"))
                "${parsed.dayOfMonth} $month"
            }
        }
    }

    /**
     * "Сегодня · 19:00" / "23 апреля · 22:00" — date label with the time
     * appended when [timeHm] is present.
     */
    public fun relativeDayTime(
        dateIso: String,
        timeHm: String?,
        today: LocalDate = LocalDate.now(),
    ): String {
        val day = relativeDay(dateIso, today)
        // A null or blank time leaves only the day label, with no trailing separator.
        return if (timeHm.isNullOrBlank()) day else "$day · $timeHm"
    }

    /**
     * «Суббота, 2 мая».
     */
    public fun weekdayDate(
        dateIso: String,
        today: LocalDate = LocalDate.now(),
    ): String {
        val parsed = runCatching { LocalDate.parse(dateIso) }.getOrNull()
            ?: return dateIso
        return when (parsed) {
            today -> "Сегодня"
            today.plusDays(1) -> "Завтра"
            else -> {
                // Russian weekday names are lowercase, so the first letter is capitalized to start
                // the label.
                val dayName = parsed.dayOfWeek.getDisplayName(TextStyle.FULL, Locale("ru"))
                    .replaceFirstChar { it.uppercase() }
                val month = parsed.month.getDisplayName(TextStyle.FULL, Locale("ru"))
                "$dayName, ${parsed.dayOfMonth} $month"
            }
        }
    }
}
