package ru.pridetro.groupaa.ui.groups

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pridetro.groupaa.stub.StubServer
import ru.pridetro.groupaa.ui.StubClient
import ru.pridetro.groupaa.ui.waitFor
import ru.pridetro.groupaa.ui.waitForText
import ru.pridetro.groupaa.withComposeHost

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FifthTabTest {
    private val compose = createComposeRule()
    @get:Rule val rules = withComposeHost(compose)
    private val stub = StubServer.start(0)
    private val app = StubClient(stub)

    @After fun tearDown() = stub.stop()

    /**
     * The manager creates the group, so with showEdit the tab offers editing.
     */
    private fun manager(): GroupDetailViewModel {
        app.login("manager@example.org")
        val groupId = app.newGroup()
        val vm = app.groupViewModel(groupId)
        compose.setContent { FifthTab(app.access(groupId), vm, showEdit = true) }
        return vm
    }

    /**
     * The form may extend below the visible area; scrolling brings the field in before typing.
     */
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label)).performScrollTo()

    @Test
    fun anActivityIsAddedThenEditedAndDeleted() {
        val vm = manager()
        compose.waitForText("Новая активность")
        compose.onNodeWithText("Новая активность").performClick()
        // Types load asynchronously; their names are only clickable once the list is filled.
        compose.waitFor { vm.fifthTypes.value.isNotEmpty() }
        compose.onNodeWithText(vm.fifthTypes.value.first().name).performClick()
        field("Название").performTextInput("Собрание в больнице")
        field("Время (HH:MM)").performTextInput("18:00")
        compose.onNodeWithText("Сохранить").performClick()
        compose.waitForText("Собрание в больнице")

        compose.onNodeWithText("Изменить").performClick()
        field("Название").performTextReplacement("Собрание в хосписе")
        compose.onNodeWithText("Сохранить").performClick()
        compose.waitForText("Собрание в хосписе")
        compose.onNodeWithText("Изменить").performClick()
        // Deleting is offered inside the edit form, below the fields.
        compose.onNodeWithText("Удалить активность").performScrollTo().performClick()
        compose.waitForText("Собрание в хосписе", present = false)
    }

    @Test
    fun aHiddenTypeIsLeftOutOfTheChoices() {
        val vm = manager()
        vm.createFifthType("Пикник")
        compose.waitFor { vm.fifthTypes.value.any { it.name == "Пикник" } }
        vm.hideFifthType(vm.fifthTypes.value.first { it.name == "Пикник" }.id)
        // Hiding happens on the server; waiting for the flag keeps the list below up to date.
        compose.waitFor { vm.fifthTypes.value.first { it.name == "Пикник" }.hidden }
        compose.waitForText("Новая активность")
        compose.onNodeWithText("Новая активность").performClick()
        // A visible type shown first means the choices have loaded, so the missing hidden one is
        // not just late.
        compose.waitForText(vm.fifthTypes.value.first { !it.hidden }.name)
        compose.waitForText("Пикник", present = false)
    }
}
