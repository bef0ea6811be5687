package ru.pridetro.groupaa.domain

import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SobrietyTest {

    @Test
    fun infoCountsFromTheLastMonthEventAndClampsMonthEnds() {
        val info = Sobriety.info(LocalDate.of(2025, 1, 10), LocalDate.of(2026, 3, 15))
        assertEquals(1, info.years)
        assertEquals(2, info.months)
        assertEquals(5, info.days)
        assertEquals(14, info.totalMonths)
        assertEquals(LocalDate.of(2026, 4, 10), info.nextEvent.date)
        // Jan 31 + 1 month is Feb 28: reached on Feb 28 although Period counts 0 months.
        assertEquals(1, Sobriety.info(LocalDate.of(2026, 1, 31), LocalDate.of(2026, 2, 28)).totalMonths)
        val same = Sobriety.info(LocalDate.of(2026, 5, 1), LocalDate.of(2026, 5, 1))
        assertEquals(0, same.totalMonths)
        assertEquals(0, same.days)
        assertTrue(same.nextEvent.significant)
    }

    @Test(expected = IllegalArgumentException::class)
    fun infoRefusesAFutureDate() {
        Sobriety.info(LocalDate.of(2026, 5, 2), LocalDate.of(2026, 5, 1))
    }

    @Test
    fun significantMonthsAndEventsInRange() {
        assertEquals(listOf(1, 3, 6, 12, 24), (1..24).filter(Sobriety::isSignificant))
        val events = Sobriety.monthEventsInRange(LocalDate.of(2026, 1, 15), LocalDate.of(2026, 2, 15), LocalDate.of(2026, 4, 15))
        assertEquals(listOf(1, 2, 3), events.map { it.months })
        assertFalse(events[1].significant)
    }

    @Test
    fun monthsLabelAgreesWithTheNumber() {
        assertEquals("меньше месяца", Sobriety.monthsLabel(0))
        assertEquals("7 месяцев", Sobriety.monthsLabel(7))
        assertEquals("1 год", Sobriety.monthsLabel(12))
        assertEquals("2 года 3 месяца", Sobriety.monthsLabel(27))
        assertEquals("11 лет 1 месяц", Sobriety.monthsLabel(133))
        assertEquals("21 год", Sobriety.monthsLabel(252))
    }
}
