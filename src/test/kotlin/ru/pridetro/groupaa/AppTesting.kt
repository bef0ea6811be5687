package ru.pridetro.groupaa

import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import ru.pridetro.groupaa.stub.StubServer

/** Waits until [text] is shown (network answers come on other threads). */
fun AndroidComposeTestRule<*, *>.waitForText(text: String, substring: Boolean = false) =
    waitUntil(15_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

/** Signs in through the login screen with the code the stub "sent" to [email]. */
fun AndroidComposeTestRule<*, *>.logIn(stub: StubServer, email: String) {
    waitForText("Получить код")
    onNodeWithText("Эл. почта").performTextInput(email)
    onNodeWithText("Получить код").performClick()
    waitUntil(15_000) { stub.lastCode(email) != null }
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
