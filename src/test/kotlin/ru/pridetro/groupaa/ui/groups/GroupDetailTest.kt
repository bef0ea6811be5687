package ru.pridetro.groupaa.ui.groups

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pridetro.groupaa.network.dto.CreateGroupBody
import ru.pridetro.groupaa.repo.AnnouncementRepository
import ru.pridetro.groupaa.repo.FeedRepository
import ru.pridetro.groupaa.repo.FifthRepository
import ru.pridetro.groupaa.repo.FinanceRepository
import ru.pridetro.groupaa.repo.FormatRepository
import ru.pridetro.groupaa.repo.GroupRepository
import ru.pridetro.groupaa.repo.ScheduleRepository
import ru.pridetro.groupaa.repo.ServicesRepository
import ru.pridetro.groupaa.repo.WorkingRepository
import ru.pridetro.groupaa.stub.StubServer
import ru.pridetro.groupaa.ui.StubClient
import ru.pridetro.groupaa.ui.common.UiState
import ru.pridetro.groupaa.withComposeHost
import ru.pridetro.groupaa.ui.waitFor
import ru.pridetro.groupaa.ui.waitForText

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GroupDetailTest {
    private val compose = createComposeRule()
    @get:Rule val rules = withComposeHost(compose)
    private val stub = StubServer.start(0)
    private val app = StubClient(stub)
    private val groups = GroupRepository(app.api)

    @After fun tearDown() = stub.stop()

    /**
     * Built by hand with the same repositories, all over the stub's api.
     */
    private fun model(groupId: String) = app.api.let {
        GroupDetailViewModel(
            SavedStateHandle(mapOf("groupId" to groupId)), groups, ScheduleRepository(it), ServicesRepository(it), FinanceRepository(it),
            FifthRepository(it), WorkingRepository(it), AnnouncementRepository(it), app.me, FeedRepository(it), FormatRepository(it),
        )
    }

    private fun waitForText(text: String) = compose.waitForText(text)

    private fun waitForNoText(text: String) = compose.waitForText(text, present = false)

    /** A group made by manager@example.org, who stays logged in. */
    private fun managersGroup(): String {
        app.login("manager@example.org")
        return runBlocking { groups.create(CreateGroupBody("Рассвет", "RU", "Москва", "Москва", "ул. Тверская, 1", "Открытая группа")).id }
    }

    /** Waits for the text to show, then taps it. */
    private fun tap(text: String) {
        waitForText(text)
        compose.onNodeWithText(text).performClick()
    }

    /** The section tabs scroll sideways: the access tab comes last. */
    private fun tapTab(text: String) {
        waitForText(text)
        // The tab row scrolls sideways, so a tab off screen is scrolled into view before the
        // click.
        compose.onNodeWithText(text).performScrollTo().performClick()
    }

    private fun openDetail(model: GroupDetailViewModel) = compose.setContent { GroupDetailScreen(onBack = {}, model = model) }

    @Test
    fun aGroupOpensFromTheListWithItsCard() {
        val id = managersGroup()
        app.login("member@example.org")
        // Held in Compose state, so setting it recomposes and swaps the list for the detail
        // screen.
        var opened by mutableStateOf<String?>(null)
        compose.setContent {
            opened?.let { GroupDetailScreen(onBack = {}, model = model(it)) }
                ?: GroupsListScreen(onOpenGroup = { opened = it }, onCreateGroup = {}, model = GroupsListViewModel(groups))
        }
        waitForText("Рассвет")
        compose.onNodeWithText("Рассвет").performClick()
        waitForText("ул. Тверская, 1")
        waitForText("Открытая группа")
        assertEquals(id, opened)
    }

    @Test
    fun aManagerEditsTheInfoThenArchivesAndRestoresTheGroup() {
        val id = managersGroup()
        openDetail(model(id))
        waitForText("Открытая группа")

        tap("Редактировать")
        // The form is a lazy list. Scrolling to the save button brings the form's lower fields
        // into view.
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Сохранить"))
        compose.onNodeWithText("О группе").performTextReplacement("Закрытая группа")
        compose.onNodeWithText("Сохранить").performClick()
        // Checked on the server, not on screen. The save is asynchronous, so it is polled for up
        // to 5 seconds.
        compose.waitUntil(5_000) { runBlocking { groups.card(id).info } == "Закрытая группа" }

        tap("Архив")
        waitForText("Восстановить")
        // The button turning into "Восстановить" happens first, then the stored status is read
        // back.
        assertEquals("ARCHIVED", runBlocking { groups.card(id).status })
        compose.onNodeWithText("Восстановить").performClick()
        waitForText("Архив")
        assertEquals("PUBLISHED", runBlocking { groups.card(id).status })
    }

    @Test
    fun aMemberWithoutRightsSeesNoManagerActions() {
        val id = managersGroup()
        app.login("member@example.org")
        openDetail(model(id))
        // This member action proves the screen has loaded, so the absence checks below can't pass
        // on an empty screen.
        waitForText("Сделать домашней")
        listOf("Редактировать", "Архив", "Анонс", "Доступ").forEach {
            // The text is the assertion message, so a failure names the action that showed.
            assertEquals(it, 0, compose.onAllNodes(hasText(it)).fetchSemanticsNodes().size)
        }
    }

    @Test
    fun anAnnouncementIsPublishedReplacedAndWithdrawn() {
        openDetail(model(managersGroup()))
        tap("Анонс")
        compose.onNodeWithText("Текст").performTextInput("Субботник")
        compose.onNodeWithText("Опубликовать").performClick()
        waitForText("Субботник")

        tap("Изменить анонс")
        compose.onNodeWithText("Текст").performTextReplacement("Пикник")
        compose.onNodeWithText("Опубликовать").performClick()
        // The group has one already: the server answers ACTIVE_EXISTS and the screen asks to replace it.
        waitForText("Заменить его?")
        tap("Заменить")
        waitForText("Пикник")
        waitForNoText("Субботник")

        tap("Отозвать анонс")
        waitForNoText("Пикник")
    }

    @Test
    fun anInviteCodeRedeemedByAnotherUserMakesThemAManager() {
        val model = model(managersGroup())
        openDetail(model)
        tapTab("Доступ")
        tap("Создать код доступа")
        tap("Создать")
        waitForText("Действует до")
        // The code is read from the view model, because the screen formats it.
        val code = model.lastCode.value!!.code

        app.login("helper@example.org")
        // Each login switches the user on the same api, so the code is redeemed as the helper.
        runBlocking { app.me.redeemCode(code) }
        app.login("manager@example.org")
        tap("Готово")
        // Leaving the tab and coming back loads the access list again.
        tapTab("Группа")
        tapTab("Доступ")
        waitForText("helper@example.org")
    }

    @Test
    fun revokingTheLastManagerIsRefused() {
        val model = model(managersGroup())
        openDetail(model)
        tapTab("Доступ")
        waitForText("manager@example.org")
        val managers = (model.access.value as UiState.Success).data.managers

        // single() also asserts that the creator is the only manager.
        model.revokeManager(managers.single().id)
        waitForText("Нельзя снять последнего администратора группы")
        // The server's manager list is unchanged after the refusal.
        assertEquals(managers, runBlocking { groups.accessList(model.groupId).managers })
    }
}
