package ru.pridetro.groupaa

import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import ru.pridetro.groupaa.stub.StubServer
import ru.pridetro.groupaa.ui.waitFor
import ru.pridetro.groupaa.ui.waitForText

/**
 * Runs [block] on another thread while the main looper runs: the running app's prefs writes do their work there, and
 * a write of [block]'s own, made on the main thread, would wait for them for ever.
 */
fun AndroidComposeTestRule<*, *>.offMain(block: () -> Unit) {
    val done = CoroutineScope(Dispatchers.IO).async { block() }
    waitFor { done.isCompleted }
    runBlocking { done.await() }
}

/** Signs in through the login screen with the code the stub "sent" to [email]. */
fun AndroidComposeTestRule<*, *>.logIn(stub: StubServer, email: String) {
    waitForText("Получить код")
    onNodeWithText("Эл. почта").performTextInput(email)
    onNodeWithText("Получить код").performClick()
    waitFor { stub.lastCode(email) != null }
    waitForText("Войти")
    onNodeWithText("Код").performTextInput(stub.lastCode(email)!!)
    onNodeWithText("Войти").performClick()
}

/** A new user's sign-in and onboarding, up to the main screens. */
fun AndroidComposeTestRule<*, *>.signUp(stub: StubServer, email: String, name: String) {
    logIn(stub, email)
    waitForText("Расскажите о себе")
    onNodeWithText("Имя").performTextInput(name)
    onNodeWithText("Дата трезвости (ГГГГ-ММ-ДД)").performTextInput("2024-01-15")
    onNodeWithText("Продолжить").performClick()
    waitForText("Главная")
}
