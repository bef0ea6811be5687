package ru.pridetro.groupaa.ui.groups

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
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
import ru.pridetro.groupaa.network.dto.CreateAssignmentBody
import ru.pridetro.groupaa.network.dto.CreateServiceBody
import ru.pridetro.groupaa.network.dto.ServicePositionDto
import ru.pridetro.groupaa.stub.StubServer
import ru.pridetro.groupaa.ui.StubClient
import ru.pridetro.groupaa.ui.common.UiState
import ru.pridetro.groupaa.ui.waitFor
import ru.pridetro.groupaa.ui.waitForText
import ru.pridetro.groupaa.withComposeHost

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ServicesTabTest {
    private val compose = createComposeRule()
    @get:Rule val rules = withComposeHost(compose)
    private val stub = StubServer.start(0)
    private val app = StubClient(stub)
    /**
     * Today in Moscow time, the date the expected end dates are computed from.
     */
    private val today = LocalDate.now(ZoneId.of("Europe/Moscow"))

    @After fun tearDown() = stub.stop()

    private fun GroupDetailViewModel.position(name: String): ServicePositionDto? =
        (services.value as? UiState.Success)?.data?.items?.firstOrNull { it.name == name }

    /** A manager's group with the position "Казначей" (a year's term, with the finance right), and the manager's view model. */
    private fun groupWithPosition(): Pair<String, GroupDetailViewModel> {
        app.login("manager@example.org")
        val groupId = app.newGroup()
        val manager = app.groupViewModel(groupId)
        manager.createService(CreateServiceBody("Казначей", termMonths = 12, grantedPermissions = listOf("FINANCE_MANAGE")))
        compose.waitFor { manager.position("Казначей") != null }
        return groupId to manager
    }

    private fun member(groupId: String): GroupDetailViewModel {
        app.login("member@example.org")
        runBlocking { app.me.setHomeGroup(groupId) }
        return app.groupViewModel(groupId)
    }

    @Test
    fun aManagerAssignsAMemberWhoSeesItAsTheirsAndGivesItUp() {
        val (groupId, manager) = groupWithPosition()
        manager.assignFull(manager.position("Казначей")!!.id, CreateAssignmentBody("Аня"))
        compose.waitFor { manager.position("Казначей")?.assignments.orEmpty().isNotEmpty() }
        // The link code belongs to this one assignment. Redeeming it links the assignment to the
        // member, shown as "(я)".
        manager.generateAssignmentLinkCode(manager.position("Казначей")!!.assignments!!.first().id)
        compose.waitFor { manager.lastCode.value != null }
        val code = manager.lastCode.value!!.code

        val member = member(groupId)
        runBlocking { app.me.redeemCode(code) }
        compose.setContent { ServicesTab(app.access(groupId), member, showEdit = true) }
        compose.waitForText("Аня (я)")
        compose.onNodeWithText("Сложить с себя").performClick()
        // Giving it up ends the term today.
        compose.waitForText("Аня (я) до $today")
    }

    @Test
    fun aMemberTakesAFreePosition() {
        val (groupId, _) = groupWithPosition()
        val member = member(groupId)
        compose.setContent { ServicesTab(app.access(groupId), member, showEdit = true) }
        compose.waitForText("Взяться")
        compose.onNodeWithText("Взяться").performClick()
        compose.waitForText("(я)")
        compose.waitForText("Сложить с себя")
    }

    @Test
    fun anAssignmentIsExtendedThenEnded() {
        val (groupId, manager) = groupWithPosition()
        manager.assignFull(manager.position("Казначей")!!.id, CreateAssignmentBody("Аня"))
        compose.setContent { ServicesTab(app.access(groupId), manager, showEdit = true) }
        // A 12-month term ends the day before the same date a year on. For example, a term
        // starting on 10 March ends on 9 March next year.
        val endsOn = today.plusMonths(12).minusDays(1)
        compose.waitForText("Аня до $endsOn")
        compose.waitForText("Права: Финансы группы")
        compose.onNodeWithText("Продл.").performClick()
        // Extending moves the end on by another 12 months.
        compose.waitForText("Аня до ${endsOn.plusMonths(12)}")
        compose.onNodeWithText("Снять").performClick()
        // Ending the assignment sets its end to today.
        compose.waitForText("Аня до $today")
    }

    @Test
    fun subscribingShowsThePositionInTheProfilesSubscriptions() {
        val (groupId, _) = groupWithPosition()
        val member = member(groupId)
        compose.setContent { ServicesTab(app.access(groupId), member, showEdit = true) }
        compose.waitForText("Сообщить об интересе")
        // The subscribe button may be below the fold, so it is scrolled into view first.
        compose.onNodeWithText("Сообщить об интересе").performScrollTo().performClick()
        compose.waitForText("Отписаться")
        // The profile lists the subscription by position name.
        assertEquals(listOf("Казначей"), runBlocking { app.me.subscriptions() }.map { it.positionName })
    }
}
