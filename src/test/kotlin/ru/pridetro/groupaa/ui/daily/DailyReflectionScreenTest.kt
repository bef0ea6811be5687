package ru.pridetro.groupaa.ui.daily

import android.app.Application
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import ru.pridetro.groupaa.core.DailyReflections
import ru.pridetro.groupaa.withComposeHost

@OptIn(ExperimentalTestApi::class)
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class DailyReflectionScreenTest {
    private val compose = createComposeRule()
    @get:Rule val rules = withComposeHost(compose)

    @Test
    fun showsTodaysEntry() {
        val reflections = DailyReflections(ApplicationProvider.getApplicationContext())
        // !! fails the test here if there is no entry for today.
        val today = runBlocking { reflections.today() }!!
        compose.setContent { DailyReflectionScreen(onBack = {}, viewModel = DailyReflectionViewModel(reflections)) }
        // Up to five seconds for the entry to load; the title must appear exactly once.
        compose.waitUntilExactlyOneExists(hasText(today.title), 5_000)
        // Checked after the title wait, so the entry has already loaded.
        compose.onNodeWithText(today.body).assertExists()
    }
}
