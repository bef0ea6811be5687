package ru.pridetro.groupaa.domain

import org.junit.Assert.assertEquals
import org.junit.Test

class WeeksSelectionTest {

    @Test
    fun apiWeeksRoundTrip() {
        assertEquals(emptyList<Int>(), WeeksSelection.Every.toApiWeeks())
        assertEquals(listOf(1, 3), WeeksSelection.Explicit(setOf(3, 1)).toApiWeeks())
        assertEquals(listOf(-1), WeeksSelection.Last.toApiWeeks())
        assertEquals(WeeksSelection.Every, WeeksSelection.fromApiWeeks(emptyList()))
        assertEquals(WeeksSelection.Explicit(setOf(2, 4)), WeeksSelection.fromApiWeeks(listOf(4, 2)))
        assertEquals(WeeksSelection.Last, WeeksSelection.fromApiWeeks(listOf(2, -1)))
    }

    @Test(expected = IllegalArgumentException::class)
    fun explicitRefusesWeeksOutsideTheMonth() {
        WeeksSelection.Explicit(setOf(6))
    }
}
