package ru.pridetro.groupaa.core

import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test

class HumanDateTest {

    private val today = LocalDate.of(2026, 4, 19)

    @Test
    fun relativeDayNamesTodayAndTomorrowOnly() {
        assertEquals("Сегодня · 19:00", HumanDate.relativeDayTime("2026-04-19", "19:00", today))
        assertEquals("Завтра", HumanDate.relativeDayTime("2026-04-20", " ", today))
        assertEquals("18 апреля", HumanDate.relativeDay("2026-04-18", today))
        assertEquals("Суббота, 2 мая", HumanDate.weekdayDate("2026-05-02", today))
        assertEquals("скоро", HumanDate.relativeDay("скоро", today))
    }
}
