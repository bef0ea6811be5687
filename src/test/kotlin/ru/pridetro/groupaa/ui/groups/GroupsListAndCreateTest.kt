package ru.pridetro.groupaa.ui.groups

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pridetro.groupaa.network.dto.CreateGroupBody
import ru.pridetro.groupaa.repo.GeoRepository
import ru.pridetro.groupaa.repo.GroupRepository
import ru.pridetro.groupaa.stub.StubServer
import ru.pridetro.groupaa.ui.StubClient
import ru.pridetro.groupaa.withComposeHost
import ru.pridetro.groupaa.ui.waitForText

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GroupsListAndCreateTest {
    private val compose = createComposeRule()
    @get:Rule val rules = withComposeHost(compose)
    private val stub = StubServer.start(0)
    private val app = StubClient(stub)
    private val groups = GroupRepository(app.api)

    @After fun tearDown() = stub.stop()

    private fun waitForText(text: String) = compose.waitForText(text)

    private fun createScreen(onCreated: (String) -> Unit) = compose.setContent {
        CreateGroupScreen(onCreated = onCreated, onCancel = {}, model = CreateGroupViewModel(groups, GeoRepository(app.api)))
    }

    private fun tapContinue() {
        // The continue button sits below the form fields and is scrolled into view before the tap.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Продолжить"))
        compose.onNodeWithText("Продолжить").performClick()
    }

    @Test
    fun aSearchFindsAGroupByPartOfItsName() {
        app.login("manager@example.org")
        runBlocking {
            groups.create(CreateGroupBody("Рассвет", "RU", "Москва", "Москва"))
            groups.create(CreateGroupBody("Надежда", "RU", "Москва", "Москва"))
        }
        compose.setContent { GroupsListScreen(onOpenGroup = {}, onCreateGroup = {}, model = GroupsListViewModel(groups)) }
        waitForText("Надежда")

        // "ссве" is from the middle of "Рассвет", so the search matches any part of a name, not
        // just its start.
        compose.onNodeWithText("Поиск групп").performTextInput("ссве")
        // Waits for the other group to go, since "Рассвет" was already shown before the filter
        // applied.
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Надежда")).fetchSemanticsNodes().isEmpty() }
        waitForText("Рассвет")
    }

    @Test
    fun aNameLikeAnExistingGroupShowsThatGroupFirstThenCreatesAndOpensTheNewOne() {
        app.login("manager@example.org")
        val existing = runBlocking { groups.create(CreateGroupBody("Рассвет", "RU", "Москва", "Москва", address = "ул. Тверская, 1")) }
        var created: String? = null
        createScreen { created = it }

        // A name close to an existing group's name brings up the similar-groups step.
        compose.onNodeWithText("Name").performTextInput("Рассвет 2")
        compose.onNodeWithText("Region name").performTextInput("Москва")
        compose.onNodeWithText("City name").performTextInput("Москва")
        tapContinue()
        waitForText("Похожие группы уже есть")
        waitForText("ул. Тверская, 1")
        // Nothing is created until the user confirms past the similar groups.
        assertNull(created)

        compose.onNodeWithText("Создать").performClick()
        waitForText("Группа создана")
        assertNotEquals(existing.id, created)
        assertEquals("Рассвет 2", runBlocking { groups.card(created!!).name })
    }

    @Test
    fun anEmptyNameIsRefusedBeforeAnyRequest() {
        app.login("manager@example.org")
        createScreen {}

        compose.onNodeWithText("Region name").performTextInput("Москва")
        compose.onNodeWithText("City name").performTextInput("Москва")
        tapContinue()
        waitForText("Заполните название, регион и город")
        // The user owns no groups afterwards, so no create request reached the server.
        assertEquals(emptyList<Any>(), runBlocking { groups.search(mine = true) })
    }
}
