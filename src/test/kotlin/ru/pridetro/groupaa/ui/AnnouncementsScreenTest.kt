package ru.pridetro.groupaa.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pridetro.groupaa.network.dto.AnnouncementBody
import ru.pridetro.groupaa.network.dto.CreateGroupBody
import ru.pridetro.groupaa.repo.AnnouncementRepository
import ru.pridetro.groupaa.repo.GeoRepository
import ru.pridetro.groupaa.repo.GroupRepository
import ru.pridetro.groupaa.stub.StubServer
import ru.pridetro.groupaa.ui.announcements.AnnouncementsScreen
import ru.pridetro.groupaa.ui.announcements.AnnouncementsViewModel
import ru.pridetro.groupaa.withComposeHost

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AnnouncementsScreenTest {
    private val compose = createComposeRule()
    @get:Rule val rules = withComposeHost(compose)
    /**
     * Port 0 gives each test instance its own free port; stopped in tearDown.
     */
    private val stub = StubServer.start(0)
    private val app = StubClient(stub)

    @After fun tearDown() = stub.stop()

    private fun model() = AnnouncementsViewModel(AnnouncementRepository(app.api), GeoRepository(app.api), app.me, app.tokenStore)

    @Test
    fun theBoardShowsTheChosenCityAndRemembersAnotherChoice() {
        val groups = GroupRepository(app.api)
        val announcements = AnnouncementRepository(app.api)
        // Groups and announcements are created as the manager; the member logged in afterwards
        // only reads them.
        app.login("manager@example.org")
        val moscowGroupId = runBlocking {
            val moscow = groups.create(CreateGroupBody("Рассвет", "RU", "Москва", "Москва"))
            val khimki = groups.create(CreateGroupBody("Надежда", "RU", "Московская область", "Химки"))
            // This city's group gets no announcement, so choosing it must show the empty message.
            groups.create(CreateGroupBody("Сибирь", "RU", "Новосибирская область", "Новосибирск"))
            announcements.publishGroup(moscow.id, AnnouncementBody(text = "Субботник в Москве"))
            announcements.publishGroup(khimki.id, AnnouncementBody(text = "Пикник в Химках"))
            moscow.id
        }
        app.login("member@example.org")
        // Until a city choice is stored, the home group decides which city is shown.
        runBlocking { app.me.setHomeGroup(moscowGroupId) }

        // State, so assigning a new model recomposes the same content with it.
        var screenModel by mutableStateOf(model())
        compose.setContent { AnnouncementsScreen(screenModel) }
        // No stored choice yet: the home group's city.
        compose.waitForText("Субботник в Москве")

        // Clicking the shown city opens the choices; the next click picks another.
        compose.onNodeWithText("Москва").performClick()
        compose.onNodeWithText("Химки").performClick()
        compose.waitForText("Пикник в Химках")

        // The screen again with a new view model: the stored choice wins over the home group.
        screenModel = model()
        compose.waitForText("Пикник в Химках")

        compose.onNodeWithText("Химки").performClick()
        compose.onNodeWithText("Новосибирск").performClick()
        compose.waitForText("В этом городе пока нет объявлений")
    }
}
