package ru.pridetro.groupaa

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.pridetro.groupaa.ui.waitForText
import ru.pridetro.groupaa.network.dto.PatchMeBody
import ru.pridetro.groupaa.ui.StubClient
import ru.pridetro.groupaa.ui.groups.newGroup

@RunWith(AndroidJUnit4::class)
class AppShellTest {
    @get:Rule(order = 0) val server = StubRule()
    @get:Rule(order = 1) val app = createAndroidComposeRule<MainActivity>()

    @Test
    fun newUserOnboardsAndMovesBetweenTheTabs() {
        app.signUp(server.stub, "anna@example.org", "Анна")
        for ((tab, shown) in TAB_SCREENS) {
            app.onNodeWithText(tab).performClick()
            app.waitForText(shown)
        }
        app.waitForText("Анна")
    }

    @Test
    fun aCompleteProfileLogsInStraightToTheTabs() {
        offMain {
            StubClient(server.stub).run {
                login("boris@example.org")
                me.updateProfile(PatchMeBody(displayName = "Борис", sobrietyDate = "2023-06-01"))
                tokenStore.clear()
            }
        }
        app.logIn(server.stub, "boris@example.org")
        app.waitForText("Домашняя группа не выбрана")
    }

    @Test
    fun aHomeGroupSetOnItsCardShowsWhenHomeIsShownAgain() {
        offMain {
            StubClient(server.stub).run {
                login("gleb@example.org")
                newGroup()
                tokenStore.clear()
            }
        }
        app.signUp(server.stub, "dina@example.org", "Дина")
        app.waitForText("Домашняя группа не выбрана")
        app.onNodeWithText("Группы").performClick()
        app.waitForText("Рассвет")
        app.onNodeWithText("Рассвет").performClick()
        app.waitForText("Сделать домашней")
        app.onNodeWithText("Сделать домашней").performClick()
        app.waitForText("Группа выбрана домашней")
        app.onNodeWithText("Главная").performClick()
        app.waitForText("Домашняя группа не выбрана", present = false)
        app.waitForText("Рассвет")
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
        // Tab label -> a text only its screen shows to a new user.
        val TAB_SCREENS = listOf(
            "Группы" to "Поиск групп",
            "Объявления" to "Город",
            "Пятая традиция" to "Направлений не найдено",
            "Главная" to "Домашняя группа не выбрана",
            "Профиль" to "2024-01-15",
        )
    }
}
