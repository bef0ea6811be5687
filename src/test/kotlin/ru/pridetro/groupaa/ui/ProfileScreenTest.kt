package ru.pridetro.groupaa.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pridetro.groupaa.network.UpdateRequiredBus
import ru.pridetro.groupaa.network.dto.CreateGroupBody
import ru.pridetro.groupaa.network.dto.NotificationType
import ru.pridetro.groupaa.network.dto.PatchMeBody
import ru.pridetro.groupaa.repo.GroupRepository
import ru.pridetro.groupaa.repo.UpdateRepository
import ru.pridetro.groupaa.stub.StubServer
import ru.pridetro.groupaa.ui.profile.ProfileScreen
import ru.pridetro.groupaa.ui.profile.ProfileViewModel
import ru.pridetro.groupaa.ui.update.UpdateViewModel
import ru.pridetro.groupaa.update.ApkUpdateManager
import ru.pridetro.groupaa.withComposeHost

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProfileScreenTest {
    private val compose = createComposeRule()
    @get:Rule val rules = withComposeHost(compose)
    private val stub = StubServer.start(0)
    private val app = StubClient(stub)
    private var loggedOut = false
    /**
     * Nullable state: null removes the screen, and a new model composes it afresh, as after
     * reloading.
     */
    private var model by mutableStateOf<ProfileViewModel?>(null)

    @After fun tearDown() = stub.stop()

    private fun newModel() = ProfileViewModel(app.me, app.auth)

    /** The profile tab of a user who finished onboarding as Аня. */
    private fun openProfile(email: String = "member@example.org") {
        app.login(email)
        // A saved name is what the edit test finds the text field by.
        runBlocking { app.me.updateProfile(PatchMeBody("Аня", "2024-01-15", false)) }
        model = newModel()
        // A bus of its own, shared with nothing else in the test.
        val update = UpdateViewModel(UpdateRepository(app.api), app.tokenStore, UpdateRequiredBus(), ApkUpdateManager(RuntimeEnvironment.getApplication()))
        compose.setContent { model?.let { ProfileScreen(onLoggedOut = { loggedOut = true }, model = it, updateModel = update) } }
        // The e-mail being shown means the profile has loaded.
        compose.waitForText(email)
    }

    private fun scrollTo(text: String): SemanticsNodeInteraction {
        // Scrolling first composes items that are off screen, so the lookup can find them.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText(text))
        return compose.onNodeWithText(text)
    }

    @Test
    fun anEditedNameIsThereAfterReloading() {
        openProfile()
        compose.onNode(hasSetTextAction() and hasText("Аня")).performTextReplacement("Анна")
        compose.onNodeWithText("Save").performClick()
        // Waits until the server holds the new name before the screen is torn down.
        compose.waitFor { runBlocking { app.me.me().displayName } == "Анна" }

        model = null
        // Waits for the old screen to be gone, so the next wait cannot match its stale text.
        compose.waitFor { compose.onAllNodes(hasText("Анна")).fetchSemanticsNodes().isEmpty() }
        model = newModel()
        compose.waitForText("Анна")
    }

    @Test
    fun aManagersCodeIsRedeemedAndAWrongCodeShowsItsError() {
        app.login("manager@example.org")
        // The code is made by the manager; openProfile then logs in as the member who redeems it.
        val code = runBlocking {
            val group = GroupRepository(app.api).create(CreateGroupBody("Рассвет", "RU", "Москва", "Москва"))
            GroupRepository(app.api).createCode(group.id, "MANAGER_INVITE").code
        }
        openProfile()

        scrollTo("Применить код")
        compose.onNode(hasSetTextAction() and hasText("Код")).performTextInput(code)
        compose.onNodeWithText("Применить код").performClick()
        compose.waitForText("Код применён")
        compose.onNodeWithText("OK").performClick()
        // After redeeming, the member has exactly one function, and it is a manager's.
        assertEquals(listOf(true), runBlocking { app.me.myFunctions().map { it.isManager } })

        // The field still holds the redeemed code, so it is found by that text.
        compose.onNode(hasSetTextAction() and hasText(code)).performTextReplacement("WRONG123")
        compose.onNodeWithText("Применить код").performClick()
        compose.waitForText("Код не найден")
    }

    @Test
    fun aToggledNotificationPreferenceIsKept() {
        openProfile()
        // The switches stand in NotificationType.ALL's order.
        val switches = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Switch)
        scrollTo(NotificationType.label(NotificationType.SUBSCRIBED_SERVICE))
        // All preferences start enabled; waiting until every switch is composed and on keeps the
        // index below valid.
        compose.waitFor { compose.onAllNodes(switches and isOn()).fetchSemanticsNodes().size == NotificationType.ALL.size }
        // Works only while the switches follow NotificationType.ALL's order.
        compose.onAllNodes(switches)[NotificationType.ALL.indexOf(NotificationType.ANNIVERSARY)].performClick()
        compose.waitFor {
            runBlocking { app.me.notificationPreferences() }.single { it.type == NotificationType.ANNIVERSARY }.enabled == false
        }
        // Only the clicked preference changes; every other one stays enabled.
        assertTrue(runBlocking { app.me.notificationPreferences() }.filter { it.type != NotificationType.ANNIVERSARY }.all { it.enabled })
    }

    @Test
    fun logoutEndsTheSession() {
        openProfile()
        scrollTo("Выйти").performClick()
        compose.waitFor { loggedOut }
        assertFalse(runBlocking { app.tokenStore.isLoggedIn.first() })
    }

    @Test
    fun deletingTheAccountAfterConfirmingRemovesIt() {
        openProfile()
        scrollTo("Удалить аккаунт").performClick()
        compose.onNodeWithText("Удалить").performClick()
        compose.waitFor { loggedOut }
        assertFalse(runBlocking { app.tokenStore.isLoggedIn.first() })

        // Logging in again with the same e-mail gives an account with no name, so the deleted
        // profile did not survive.
        app.login("member@example.org")
        assertNull(runBlocking { app.me.me().displayName })
    }
}
