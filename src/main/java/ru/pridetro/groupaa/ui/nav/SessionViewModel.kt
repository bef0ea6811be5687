package ru.pridetro.groupaa.ui.nav

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import ru.pridetro.groupaa.core.TokenStore
import ru.pridetro.groupaa.repo.AuthRepository
import ru.pridetro.groupaa.repo.MeRepository

class SessionViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val meRepository: MeRepository,
    private val tokenStore: TokenStore,
) : ViewModel() {

    private val _status = MutableStateFlow(SessionStatus.CHECKING)
    val status: StateFlow<SessionStatus> = _status

    init {
        viewModelScope.launch {
            authRepository.isLoggedIn.collect { loggedIn ->
                if (!loggedIn) {
                    _status.value = SessionStatus.LOGGED_OUT
                } else {
                    // Runs for every emission of true, so each re-login reloads the profile.
                    refreshProfileStatus()
                }
            }
        }
    }

    suspend fun refreshProfileStatus() {
        // Any failure, network errors included, clears the stored tokens and ends in LOGGED_OUT;
        // a cancelled load (the view model cleared mid-request) is no failure and keeps them.
        runCatching { meRepository.me() }
            .onSuccess { me ->
                _status.value = if (me.profileComplete) SessionStatus.READY else SessionStatus.NEEDS_ONBOARDING
            }
            .onFailure {
                if (it is CancellationException) throw it
                // Profile could not be loaded: drop the stored tokens and treat the session as logged out
                tokenStore.clear()
                _status.value = SessionStatus.LOGGED_OUT
            }
    }

    /**
     * Sets READY without reloading the profile from the repository.
     */
    fun onOnboardingComplete() {
        _status.value = SessionStatus.READY
    }

    fun logout() {
        // Status is not set here; it changes when isLoggedIn emits false.
        viewModelScope.launch { authRepository.logout() }
    }
}
