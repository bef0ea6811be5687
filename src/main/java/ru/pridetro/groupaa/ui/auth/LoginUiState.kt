/*
 * Immutable snapshot of the login screen: entered email and code, in-progress flags, error,
 * success.
 */
package ru.pridetro.groupaa.ui.auth

data class LoginUiState(
    val email: String = "",
    val sendingCode: Boolean = false,
    val codeSent: Boolean = false,
    val code: String = "",
    val verifying: Boolean = false,
    val error: String? = null,
    val loggedIn: Boolean = false,
)
