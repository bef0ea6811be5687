package ru.pridetro.groupaa

import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import ru.pridetro.groupaa.stub.StubServer
import ru.pridetro.groupaa.ui.waitFor
import ru.pridetro.groupaa.ui.waitForText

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
