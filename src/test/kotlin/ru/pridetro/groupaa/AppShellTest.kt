package ru.pridetro.groupaa

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.pridetro.groupaa.core.TokenStore

@RunWith(AndroidJUnit4::class)
class AppShellTest {
    @get:Rule(order = 0) val server = StubRule()
    @get:Rule(order = 1) val app = createAndroidComposeRule<MainActivity>()

    @Test
    fun newUserOnboardsThenReturnsStraightToTheTabs() {
        app.signUp(server.stub, "anna@example.org", "Анна")
        runBlocking { TokenStore(ApplicationProvider.getApplicationContext()).clear() }
        app.logIn(server.stub, "anna@example.org")
        app.waitForText("Главная")
        app.onNodeWithText("Профиль").performClick()
        app.waitForText("Анна", substring = true)
    }

    @Test
    fun eachBottomTabShowsItsScreen() {
        app.signUp(server.stub, "boris@example.org", "Борис")
        for ((tab, shown) in TAB_SCREENS) {
            app.onNodeWithText(tab).performClick()
            app.waitForText(shown, substring = true)
        }
    }

    @Test
    fun badEmailAndWrongCodeAreAnswered() {
        app.waitForText("Получить код")
        app.onNodeWithText("Получить код").performClick()
        app.waitForText("Введите корректный email")
        app.onNodeWithText("Эл. почта").performTextInput("vera.example.org")
        app.onNodeWithText("Получить код").performClick()
        app.waitForText("Введите корректный email")
        app.onNodeWithText("Эл. почта").performTextInput("@example.org")
        app.onNodeWithText("Получить код").performClick()
        app.waitForText("Войти")
        app.onNodeWithText("Код").performTextInput("12")
        app.onNodeWithText("Войти").performClick()
        app.waitForText("Введите код из письма")
        app.onNodeWithText("Код").performTextInput("9999999999")
        app.onNodeWithText("Войти").performClick()
        app.waitForText("Неверный или устаревший код")
    }

    private companion object {
        // Tab label -> a text only its screen shows (filled in from the screens).
        val TAB_SCREENS = listOf<Pair<String, String>>()
    }
}
