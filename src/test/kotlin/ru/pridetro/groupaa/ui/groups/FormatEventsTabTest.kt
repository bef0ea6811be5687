package ru.pridetro.groupaa.ui.groups

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pridetro.groupaa.core.HumanDate
import ru.pridetro.groupaa.network.dto.AnnouncementBody
import ru.pridetro.groupaa.network.dto.CreateAssignmentBody
import ru.pridetro.groupaa.network.dto.CreateServiceBody
import ru.pridetro.groupaa.network.dto.FormatKind
import ru.pridetro.groupaa.network.dto.ScheduleRuleBody
import ru.pridetro.groupaa.repo.AnnouncementRepository
import ru.pridetro.groupaa.repo.ScheduleRepository
import ru.pridetro.groupaa.repo.ServicesRepository
import ru.pridetro.groupaa.stub.StubServer
import ru.pridetro.groupaa.ui.StubClient
import ru.pridetro.groupaa.ui.common.UiState
import ru.pridetro.groupaa.ui.waitFor
import ru.pridetro.groupaa.ui.waitForText
import ru.pridetro.groupaa.withComposeHost

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FormatEventsTabTest {
    private val compose = createComposeRule()
    @get:Rule val rules = withComposeHost(compose)
    /**
     * Port 0 lets the system pick a free port. JUnit makes a new instance for each test, so each
     * test gets its own server and data.
     */
    private val stub = StubServer.start(0)
    private val app = StubClient(stub)
    /**
     * Two days ahead, so a weekly rule on this weekday gives its first meeting on `day` itself, as
     * the expected texts assume.
     */
    private val day = LocalDate.now().plusDays(2)

    @After fun tearDown() = stub.stop()

    /** A manager's group meeting weekly, with working meetings laid over every meeting. */
    private fun groupWithWorkingSeries(): Pair<String, GroupDetailViewModel> {
        app.login("manager@example.org")
        val groupId = app.newGroup()
        // The working series is laid over this meeting series through base.id, so the base series
        // has to exist first.
        val base = runBlocking { ScheduleRepository(app.api).createSeries(groupId, "MEETING", ScheduleRuleBody(day.dayOfWeek.value, startTime = "19:00"), null) }
        val vm = app.groupViewModel(groupId)
        vm.loadMeetingFormats()
        // The formats must be loaded before one is picked: first { } throws if no WORKING format
        // is listed yet.
        compose.waitFor { vm.meetingFormats.value.isNotEmpty() }
        // The rule gives no start time, yet the expected texts show 19:00, the base series' time.
        vm.saveFormatSeries(null, vm.meetingFormats.value.first { it.kind == FormatKind.WORKING }.id, base.id, ScheduleRuleBody(day.dayOfWeek.value))
        // Waits for instances so callers can take first() without it throwing.
        compose.waitFor { vm.formatInstances.value.isNotEmpty() }
        return groupId to vm
    }

    private fun showTab(groupId: String, vm: GroupDetailViewModel) =
        compose.setContent { FormatEventsTab(app.access(groupId), vm, scope = FormatKind.WORKING, showEdit = true) }

    @Test
    fun aNewSeriesShowsItsInstances() {
        app.login("manager@example.org")
        val groupId = app.newGroup()
        runBlocking { ScheduleRepository(app.api).createSeries(groupId, "MEETING", ScheduleRuleBody(day.dayOfWeek.value, startTime = "19:00"), null) }
        showTab(groupId, app.groupViewModel(groupId))
        // The button is enabled once the group's formats are loaded.
        compose.waitFor { compose.onAllNodes(hasText("Новая серия") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Новая серия").performClick()
        compose.waitForText("Сохранить")
        compose.onNodeWithText("Сохранить").performClick()
        // The line joins the weekday date, the base series' 19:00 and the working format's name.
        compose.waitForText("${HumanDate.weekdayDate(day.toString())} 19:00 — Рабочее собрание")
    }

    @Test
    fun anInstanceGetsItsAgenda() {
        val (groupId, vm) = groupWithWorkingSeries()
        showTab(groupId, vm)
        compose.waitForText("Повестка")
        // Every instance has its own agenda button; [0] takes the first.
        compose.onAllNodesWithText("Повестка")[0].performClick()
        // The agenda dialog must hold a single text field, or onNode fails on several matches.
        compose.onNode(hasSetTextAction()).performTextInput("Отчёт казначея")
        compose.onNodeWithText("Сохранить").performClick()
        // A freshly saved agenda is shown as not yet published.
        compose.waitForText("Повестка: Отчёт казначея (не опубликована)")
    }

    @Test
    fun aMembersProposalIsIncludedByTheManager() {
        val (groupId, _) = groupWithWorkingSeries()
        app.login("member@example.org")
        runBlocking { app.me.setHomeGroup(groupId) }
        val member = app.groupViewModel(groupId)
        member.loadFormatInstances()
        compose.waitFor { member.formatInstances.value.isNotEmpty() }
        // The proposal is tied to one instance through its ref.
        member.createProposal("Обсудить аренду", member.formatInstances.value.first().ref)
        compose.waitFor { member.myProposals.value.isNotEmpty() }

        app.login("manager@example.org")
        // Built after logging back in, so it loads with the manager's rights.
        val manager = app.groupViewModel(groupId)
        showTab(groupId, manager)
        // Everything listed above the proposals is loaded first, so it can't push them out of view later.
        compose.waitFor { listOf(manager.meetingFormats, manager.formatSeries, manager.formatInstances, manager.allProposals).all { it.value.isNotEmpty() } }
        // The proposals sit below the formats, series and instances, so the list is scrolled
        // before tapping.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Принять"))
        compose.onNodeWithText("Принять").performClick()
        compose.waitForText("Обсудить аренду")
        compose.waitForText("— в повестке")
    }

    @Test
    fun aProtocolIsUploadedAndDeletedAndTheDateCancelledAndRestored() {
        val (groupId, vm) = groupWithWorkingSeries()
        showTab(groupId, vm)
        val file = MultipartBody.Part.createFormData("file", "protocol.txt", "Решили: …".toByteArray().toRequestBody())
        vm.uploadProtocol(vm.formatInstances.value.first().ref, "Протокол", file)
        compose.waitForText("• Протокол")
        // Only one delete button may be on screen here, or onNodeWithText fails.
        compose.onNodeWithText("Удалить").performClick()
        compose.waitForText("• Протокол", present = false)
        compose.onAllNodesWithText("Отменить")[0].performClick()
        compose.waitForText("Отменено")
        compose.onNodeWithText("Вернуть").performClick()
        compose.waitForText("Отменено", present = false)
    }

    @Test
    fun theFeedShowsANewAnnouncementFirstAndPagesBack() {
        app.login("manager@example.org")
        val groupId = app.newGroup()
        runBlocking {
            val services = ServicesRepository(app.api)
            val position = services.create(groupId, CreateServiceBody("Чай")).id
            (1..41).forEach { services.assign(groupId, position, CreateAssignmentBody("Участник $it")) }
            AnnouncementRepository(app.api).publishGroup(groupId, AnnouncementBody(text = "Субботник"))
        }
        val vm = app.groupViewModel(groupId)
        compose.setContent { GroupFeedScreen(onBack = {}, model = vm) }
        compose.waitForText("Новое объявление группы")
        // The announcement is the newest event, so it comes first.
        assertEquals("ANNOUNCEMENT_PUBLISHED", (vm.feed.value as UiState.Success).data.first().type)
        // Reaching index 19 loads the next page: 20 + 20 = 40 items. Index 39 then loads the last
        // 2, giving 42.
        compose.onNode(hasScrollAction()).performScrollToIndex(19)
        compose.waitFor { (vm.feed.value as UiState.Success).data.size == 40 }
        compose.onNode(hasScrollAction()).performScrollToIndex(39)
        compose.waitFor { (vm.feed.value as UiState.Success).data.size == 42 }
        compose.onNode(hasScrollAction()).performScrollToIndex(41)
        // The first assignment is the oldest event and sits last, at index 41.
        compose.waitForText("Участник 1 начал(а)")
    }
}
