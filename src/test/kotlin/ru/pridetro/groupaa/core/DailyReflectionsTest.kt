package ru.pridetro.groupaa.core

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class DailyReflectionsTest {
    @Test
    fun everyDayOfALeapYearHasItsEntryInTheAsset() = runBlocking {
        val reflections = DailyReflections(ApplicationProvider.getApplicationContext())
        var date = LocalDate.of(2024, 1, 1)
        while (date.year == 2024) {
            val entry = reflections.entryFor(date)
            assertNotNull("no entry for $date", entry)
            assertEquals(date.monthValue to date.dayOfMonth, entry!!.month to entry.day)
            date = date.plusDays(1)
        }
    }
}
