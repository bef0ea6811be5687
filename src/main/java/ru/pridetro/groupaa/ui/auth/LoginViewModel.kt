/*
 * Drives a two-step email login: the screen feeds input through the change handlers, requestCode
 * asks for a code, then verifyCode checks it. Every step replaces the single state flow value with
 * a copied LoginUiState, so observers see each change as a new snapshot. Editing either field
 * clears any shown error.
 */
package ru.pridetro.groupaa.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ru.pridetro.groupaa.network.asApiError
import ru.pridetro.groupaa.repo.AuthRepository

class LoginViewModel @Inject constructor(
    private val authRepository: AuthRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(LoginUiState())
    val state: StateFlow<LoginUiState> = _state.asStateFlow()

    fun onEmailChange(v: String) {
        _state.value = _state.value.copy(email = v, error = null)
    }

    fun onCodeChange(v: String) {
        // Keeps only digits, capped at ten characters; for example "12a-34" becomes "1234".
        _state.value = _state.value.copy(code = v.filter { it.isDigit() }.take(10), error = null)
    }

    fun requestCode() {
        val email = _state.value.email.trim()
        // Only a non-blank trimmed string containing '@' is sent; anything else sets an error and
        // skips the request.
        if (email.isBlank() || !email.contains("@")) {
            _state.value = _state.value.copy(error = "Введите корректный email")
            return
        }
        viewModelScope.launch {
            _state.value = _state.value.copy(sendingCode = true, error = null)
            // Any thrown error is caught and turned into a message through asApiError, so a
            // failure clears sendingCode rather than leaving it set.
            runCatching { authRepository.requestCode(email) }
                .onSuccess {
                    _state.value = _state.value.copy(sendingCode = false, codeSent = true)
                }
                .onFailure { e ->
                    _state.value = _state.value.copy(
                        sendingCode = false,
                        error = e.asApiError().message,
                    )
                }
        }
    }

    fun verifyCode() {
        val email = _state.value.email.trim()
        val code = _state.value.code.trim()
        // Codes shorter than four characters are rejected without a network call; the email is not
        // checked again here.
        if (code.length < 4) {
            _state.value = _state.value.copy(error = "Введите код из письма")
            return
        }
        viewModelScope.launch {
            _state.value = _state.value.copy(verifying = true, error = null)
            // As in requestCode, failure resets verifying and shows the mapped message, while
            // loggedIn flips only on success.
            runCatching { authRepository.verifyCode(email, code) }
                .onSuccess {
                    _state.value = _state.value.copy(verifying = false, loggedIn = true)
                }
                .onFailure { e ->
                    _state.value = _state.value.copy(
                        verifying = false,
                        error = e.asApiError().message,
                    )
                }
        }
    }
}
