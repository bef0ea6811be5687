package ru.pridetro.groupaa.ui.groups

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pridetro.groupaa.core.HumanDate
import ru.pridetro.groupaa.network.dto.ScheduleRuleBody
import ru.pridetro.groupaa.repo.ScheduleRepository
import ru.pridetro.groupaa.stub.StubServer
import ru.pridetro.groupaa.ui.StubClient
import ru.pridetro.groupaa.ui.groups.schedule.ScheduleRuleEditorViewModel
import ru.pridetro.groupaa.ui.waitFor
import ru.pridetro.groupaa.ui.waitForText
import ru.pridetro.groupaa.withComposeHost

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ScheduleTabTest {
    private val compose = createComposeRule()
    @get:Rule val rules = withComposeHost(compose)
    private val stub = StubServer.start(0)
    private val app = StubClient(stub)
    private val day = LocalDate.now().plusDays(2)

    @After fun tearDown() = stub.stop()

    /**
     * setWeekday takes DayOfWeek.value: 1 is Monday, 7 is Sunday.
     */
    private fun editor(groupId: String) = ScheduleRuleEditorViewModel(groupId, null, ScheduleRepository(app.api)).apply {
        setWeekday(day.dayOfWeek.value)
        setStartTime("19:00")
    }

    @Test
    fun aWeeklyRuleShowsItsPreviewAndItsMeetings() {
        app.login("manager@example.org")
        val groupId = app.newGroup()
        val vm = app.groupViewModel(groupId)
        compose.setContent { ScheduleTab(app.access(groupId), vm, showEdit = true) }
        val rule = editor(groupId)
        rule.loadPreview()
        compose.waitFor { rule.state.value.previewItems.isNotEmpty() }
        // The preview starts on the next such weekday, which is `day`, two days away.
        assertEquals(day.toString(), rule.state.value.previewItems.first().date)
        assertTrue(rule.state.value.previewItems.all { LocalDate.parse(it.date).dayOfWeek == day.dayOfWeek })

        rule.save()
        compose.waitFor { rule.state.value.saved }
        vm.loadMeetings()
        compose.waitForText(HumanDate.weekdayDate(day.toString()))
        compose.waitForText("19:00")
    }

    @Test
    fun aRuleOnTheLastWeekGivesTheLastSuchDayOfEachMonth() {
        app.login("manager@example.org")
        val rule = editor(app.newGroup())
        rule.setLastWeek()
        rule.loadPreview()
        compose.waitFor { rule.state.value.previewItems.isNotEmpty() }
        // It is the last one when a week later falls in the next month. For example, the 25th of a
        // 31-day month plus 7 gives the 1st.
        assertTrue(rule.state.value.previewItems.all { LocalDate.parse(it.date).let { d -> d.dayOfWeek == day.dayOfWeek && d.plusDays(7).month != d.month } })
    }

    @Test
    fun anOverlappingRuleIsRefused() {
        app.login("manager@example.org")
        val groupId = app.newGroup()
        val first = editor(groupId).apply { save() }
        compose.waitFor { first.state.value.saved }
        // Same weekday and start time as the first rule, so the server refuses it.
        val second = editor(groupId).apply { save() }
        // Waits for the error before checking, so "not saved" isn't read before the reply.
        compose.waitFor { second.state.value.error != null }
        assertFalse(second.state.value.saved)
    }

    @Test
    fun aMeetingIsCancelledWithAReasonAndRestored() {
        app.login("manager@example.org")
        val groupId = app.newGroup()
        runBlocking { ScheduleRepository(app.api).createSeries(groupId, "MEETING", ScheduleRuleBody(day.dayOfWeek.value, startTime = "19:00"), day.toString()) }
        val vm = app.groupViewModel(groupId)
        compose.setContent { ScheduleTab(app.access(groupId), vm, showEdit = true) }
        compose.waitForText("Отменить")
        // Each meeting has its own cancel button; [0] takes the first.
        compose.onAllNodesWithText("Отменить")[0].performClick()
        compose.onNode(hasSetTextAction()).performTextInput("Ремонт в зале")
        // hasClickAction picks the dialog's button over any other text with the same words.
        compose.onNode(hasText("Отменить встречу") and hasClickAction()).performClick()
        compose.waitForText("Причина: Ремонт в зале")
        compose.onAllNodesWithText("Вернуть")[0].performClick()
        compose.waitForText("Причина: Ремонт в зале", present = false)
    }

    @Test
    fun aFormatIsCreatedHiddenAndDeleted() {
        app.login("manager@example.org")
        val vm = app.groupViewModel(app.newGroup())
        compose.setContent { MeetingFormatsDialog(vm) {} }
        compose.onNode(hasSetTextAction()).performScrollTo().performTextInput("Свечи")
        // Matches the button only, not other text that says "Добавить".
        compose.onNode(hasText("Добавить") and hasClickAction()).performClick()
        compose.waitFor { vm.meetingFormats.value.any { it.name == "Свечи" } }
        val id = vm.meetingFormats.value.first { it.name == "Свечи" }.id
        vm.hideMeetingFormat(id)
        compose.waitForText("Свечи (скрыт)")
        // includeHidden = false leaves hidden formats out. The default call below lists them with
        // "(скрыт)".
        vm.loadMeetingFormats(includeHidden = false)
        compose.waitForText("Свечи", present = false)
        vm.loadMeetingFormats()
        compose.waitForText("Свечи (скрыт)")
        vm.deleteMeetingFormat(id)
        compose.waitForText("Свечи", present = false)
    }
}
