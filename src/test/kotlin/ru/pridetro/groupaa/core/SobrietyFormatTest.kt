package ru.pridetro.groupaa.core

import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class SobrietyFormatTest {

    private val today = LocalDate.of(2026, 4, 19)

    @Test
    fun daysWordAgrees() {
        assertEquals(listOf("день", "дня", "дней", "дней", "день", "дней"), listOf(1, 3, 5, 12, 21, 112).map(SobrietyFormat::daysWord))
    }

    @Test
    fun nextMilestoneCountsDaysLeft() {
        assertEquals("До 3 мес. — 2 дня", SobrietyFormat.nextMilestoneLabel("3 мес.", "2026-04-21", today))
        assertEquals("3 мес. — сегодня", SobrietyFormat.nextMilestoneLabel("3 мес.", "2026-04-18", today))
        assertEquals("До 3 мес.", SobrietyFormat.nextMilestoneLabel("3 мес.", null, today))
        assertNull(SobrietyFormat.nextMilestoneLabel(" ", "2026-04-21", today))
    }
}
