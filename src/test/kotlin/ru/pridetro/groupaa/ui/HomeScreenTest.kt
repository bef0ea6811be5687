package ru.pridetro.groupaa.ui

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pridetro.groupaa.core.HumanDate
import ru.pridetro.groupaa.network.dto.CreateAssignmentBody
import ru.pridetro.groupaa.network.dto.CreateGroupBody
import ru.pridetro.groupaa.network.dto.CreateServiceBody
import ru.pridetro.groupaa.network.dto.ScheduleRuleBody
import ru.pridetro.groupaa.repo.GroupRepository
import ru.pridetro.groupaa.repo.ScheduleRepository
import ru.pridetro.groupaa.repo.ServicesRepository
import ru.pridetro.groupaa.stub.StubServer
import ru.pridetro.groupaa.ui.home.HomeScreen
import ru.pridetro.groupaa.ui.home.HomeViewModel
import ru.pridetro.groupaa.withComposeHost

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HomeScreenTest {
    private val compose = createComposeRule()
    @get:Rule val rules = withComposeHost(compose)
    private val stub = StubServer.start(0)
    private val app = StubClient(stub)

    @After fun tearDown() = stub.stop()

    @Test
    fun aMemberSeesTheNextMeetingAndTheirServiceWhichOpensTheGroup() {
        val services = ServicesRepository(app.api)
        app.login("manager@example.org")
        // Two days ahead in the Moscow zone; the weekly series on that weekday makes this the next
        // meeting.
        val day = LocalDate.now(ZoneId.of("Europe/Moscow")).plusDays(2)
        val (groupId, positionId) = runBlocking {
            val group = GroupRepository(app.api).create(CreateGroupBody("Рассвет", "RU", "Москва", "Москва"))
            ScheduleRepository(app.api).createSeries(
                group.id, "MEETING", ScheduleRuleBody(weekday = day.dayOfWeek.value, startTime = "19:00", locationText = "ул. Тверская, 1"), null,
            )
            // The position is created as the manager; the assignment below is made after logging
            // in as the member.
            group.id to services.create(group.id, CreateServiceBody("Казначей")).id
        }
        app.login("member@example.org")
        runBlocking {
            app.me.setHomeGroup(groupId)
            services.assign(groupId, positionId, CreateAssignmentBody(personName = "Аня"))
        }
        var opened: String? = null

        compose.setContent { HomeScreen(onOpenGroup = { opened = it }, model = HomeViewModel(app.me)) }
        // The expected text is built by the same formatter, so its wording is not fixed in the
        // test.
        compose.waitForText(HumanDate.relativeDayTime(day.toString(), "19:00"))
        compose.waitForText("ул. Тверская, 1")
        // The service may lie below the visible area; scrolling composes it before it is looked
        // up.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Казначей"))
        compose.onNodeWithText("Казначей").performClick()
        // Clicking the service hands its group id to onOpenGroup.
        assertEquals(groupId, opened)
    }
}
