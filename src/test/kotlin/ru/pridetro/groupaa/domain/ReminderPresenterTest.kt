package ru.pridetro.groupaa.domain

import java.time.Instant
import java.time.ZoneOffset
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.pridetro.groupaa.network.dto.ReminderItemDto

class ReminderPresenterTest {

    private val meeting = ReminderItemDto(type = "MEETING", fireAt = "2026-05-02T16:00:00Z", sourceRef = "m1")
    private val anniversary = ReminderItemDto(type = "ANNIVERSARY", fireAt = "2026-05-01T06:00:00Z", title = "Год трезвости")

    @Test
    fun presentDropsBadTimesDedupesSortsAndTitles() {
        val items = ReminderPresenter.present(listOf(meeting, ReminderItemDto("MEETING", "завтра"), anniversary, meeting))
        assertEquals(listOf("ANNIVERSARY:-:2026-05-01T06:00:00Z", "MEETING:m1:2026-05-02T16:00:00Z"), items.map { it.id })
        assertEquals(listOf("Год трезвости", "Скоро собрание"), items.map { it.title })
        assertEquals("Напоминание", ReminderPresenter.titleFor(ReminderItemDto("NEW_KIND", "x")))
        assertEquals(listOf(items[1]), ReminderPresenter.upcoming(items, Instant.parse("2026-05-01T06:00:00Z")))
        assertEquals("19:00", ReminderPresenter.formatTime(items[1], ZoneOffset.ofHours(3)))
        assertEquals(2, ReminderPresenter.groupByDay(items, ZoneOffset.UTC).size)
    }

    @Test
    fun diffSchedulesNewAndCancelsVanished() {
        assertEquals(ReminderDiff(toSchedule = setOf("c"), toCancel = setOf("a")), ReminderPresenter.diff(setOf("a", "b"), setOf("b", "c")))
    }
}
