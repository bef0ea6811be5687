package ru.pridetro.groupaa.domain

import java.time.LocalDate
import java.time.Period
import java.time.temporal.ChronoUnit

/**
 * Считает «Одним днём» по дате трезвости. 12 месяцев = 1 год ровно, 13 = 1 год 1
 * месяц; количество дней — от ближайшего прошедшего события-месяца, а не от
 * сырой даты трезвости.
 */
object Sobriety {

    /** 1, 3, 6, 12, 24, 36, 48... */
    fun isSignificant(months: Int): Boolean =
        months == 1 || months == 3 || months == 6 ||
            (months >= 12 && months % 12 == 0)

    /** Дата, когда исполняется [n] месяцев трезвости = та же дата-день, что и [sobrietyDate]. */
    fun monthEventDate(sobrietyDate: LocalDate, n: Int): LocalDate =
        sobrietyDate.plusMonths(n.toLong())

    /**
     * Throws IllegalArgumentException when sobrietyDate is after today; the same day yields zero
     * months and zero days.
     */
    fun info(sobrietyDate: LocalDate, today: LocalDate): Info {
        require(!sobrietyDate.isAfter(today)) { "Дата трезвости не может быть в будущем" }

        // Начинаем с оценки по Period (минимум 0), затем уточняем вверх и вниз
        // до последнего уже наступившего события-месяца.
        var totalMonths = maxOf(0, Period.between(sobrietyDate, today).toTotalMonths().toInt())
        // plusMonths clamps to month end, so Period can misjudge; e.g. Jan 31 + 1 month = Feb 28,
        // which Period counts as 0 months.
        while (!monthEventDate(sobrietyDate, totalMonths + 1).isAfter(today)) totalMonths++
        while (totalMonths > 0 && monthEventDate(sobrietyDate, totalMonths).isAfter(today)) totalMonths--

        val lastEventDate = monthEventDate(sobrietyDate, totalMonths)
        // The next event is always the month after the last reached one, so it is never today or
        // earlier.
        val nextMonths = totalMonths + 1
        // Days since the last month event, e.g. sobriety Jan 10, today Mar 15: 2 months and 5
        // days.
        val days = maxOf(0, ChronoUnit.DAYS.between(lastEventDate, today).toInt())
        // Counts from the raw sobriety date, unlike days, so it keeps growing across month events.
        val totalDays = maxOf(0, ChronoUnit.DAYS.between(sobrietyDate, today).toInt())
        val nextDate = monthEventDate(sobrietyDate, nextMonths)

        // Years and months come from the same total, e.g. 13 months gives 1 year and 1 month.
        return Info(
            years = totalMonths / 12,
            months = totalMonths % 12,
            days = days,
            totalDays = totalDays,
            totalMonths = totalMonths,
            nextEvent = NextEvent(
                date = nextDate,
                months = nextMonths,
                significant = isSignificant(nextMonths),
            ),
        )
    }

    /** События-месяцы в заданном интервале [from..to]. */
    fun monthEventsInRange(sobrietyDate: LocalDate, from: LocalDate, to: LocalDate): List<MonthEvent> {
        val result = mutableListOf<MonthEvent>()
        // Month zero is the sobriety date itself and is never listed as an event.
        var n = 1
        while (true) {
            val date = monthEventDate(sobrietyDate, n)
            if (date.isAfter(to)) break
            // Both bounds are inclusive; an event on from or on to is included.
            if (!date.isBefore(from)) {
                result += MonthEvent(date = date, months = n, significant = isSignificant(n))
            }
            // Caps the loop so a far-off to date cannot run unbounded.
            n++
            if (n >= 1200) break // не больше 1199 месяцев
        }
        return result
    }

    /**
     * Короткая форма трезвости по месяцам, без полной даты: "7 месяцев",
     * "2 года 3 месяца", "11 месяцев". Нулевые значения опускаем, кроме случая
     * "меньше месяца".
     */
    fun monthsLabel(totalMonths: Int): String {
        // Zero or negative totals collapse to one fixed label instead of an empty string.
        if (totalMonths <= 0) return "меньше месяца"
        val years = totalMonths / 12
        val months = totalMonths % 12
        return buildList {
            if (years > 0) add("$years ${yearsWord(years)}")
            if (months > 0) add("$months ${monthsWord(months)}")
        }.joinToString(" ")
    }

    /** Согласование "лет"/"год"/"года" с числительным. */
    private fun yearsWord(n: Int): String {
        // 11 through 14 take the plural form even though they end in 1 to 4, e.g. 11 лет, 21 год,
        // 22 года.
        val mod100 = n % 100
        if (mod100 in 11..14) return "лет"
        return when (n % 10) {
            1 -> "год"
            2, 3, 4 -> "года"
            else -> "лет"
        }
    }

    private fun monthsWord(n: Int): String {
        // Same agreement rule as for years: 11 месяцев, 21 месяц, 23 месяца.
        val mod100 = n % 100
        if (mod100 in 11..14) return "месяцев"
        return when (n % 10) {
            1 -> "месяц"
            2, 3, 4 -> "месяца"
            else -> "месяцев"
        }
    }

    data class Info(
        val years: Int,
        val months: Int,
        val days: Int,
        val totalDays: Int,
        val totalMonths: Int,
        val nextEvent: NextEvent,
    )

    data class NextEvent(
        val date: LocalDate,
        val months: Int,
        val significant: Boolean,
    )

    data class MonthEvent(
        val date: LocalDate,
        val months: Int,
        val significant: Boolean,
    )
}
