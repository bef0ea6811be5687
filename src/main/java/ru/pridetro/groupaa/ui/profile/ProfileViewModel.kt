/*
 * Backs the profile screen by loading the current user, home group, group history, subscriptions
 * and notification preferences into separate StateFlows, and by running profile edits, leaving the
 * group, code redemption, logout and account deletion. Each action runs as its own coroutine in
 * viewModelScope. Action failures and the redeem confirmation go into message, which keeps its
 * text until clearMessage resets it. A successful profile edit or group leave calls refresh, which
 * reloads every section. Logout and deletion signal completion through loggedOut.
 */
package ru.pridetro.groupaa.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import ru.pridetro.groupaa.network.asApiError
import ru.pridetro.groupaa.network.dto.FifthGroupRefDto
import ru.pridetro.groupaa.network.dto.HomeGroupHistoryItemDto
import ru.pridetro.groupaa.network.dto.NotificationPreferenceDto
import ru.pridetro.groupaa.network.dto.NotificationType
import ru.pridetro.groupaa.network.dto.PatchMeBody
import ru.pridetro.groupaa.network.dto.SubscriptionDto
import ru.pridetro.groupaa.network.dto.UserDto
import ru.pridetro.groupaa.repo.AuthRepository
import ru.pridetro.groupaa.repo.MeRepository
import ru.pridetro.groupaa.ui.common.UiState

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val meRepository: MeRepository,
    private val authRepository: AuthRepository,
) : ViewModel() {

    /**
     * Starts as Loading, so the screen shows loading until the refresh launched from init finishes
     * the user request.
     */
    private val _user = MutableStateFlow<UiState<UserDto>>(UiState.Loading)
    val user: StateFlow<UiState<UserDto>> = _user

    /**
     * Stays null until homeGroup() succeeds at least once.
     */
    private val _homeGroup = MutableStateFlow<FifthGroupRefDto?>(null)
    val homeGroup: StateFlow<FifthGroupRefDto?> = _homeGroup

    private val _history = MutableStateFlow<List<HomeGroupHistoryItemDto>>(emptyList())
    val history: StateFlow<List<HomeGroupHistoryItemDto>> = _history

    private val _subscriptions = MutableStateFlow<List<SubscriptionDto>>(emptyList())
    val subscriptions: StateFlow<List<SubscriptionDto>> = _subscriptions

    private val _prefs = MutableStateFlow<List<NotificationPreferenceDto>>(emptyList())
    val prefs: StateFlow<List<NotificationPreferenceDto>> = _prefs

    /**
     * Holds one piece of text at a time, either an error or the redeem confirmation, and a newer
     * message overwrites an older one.
     */
    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message

    private val _loggedOut = MutableStateFlow(false)
    val loggedOut: StateFlow<Boolean> = _loggedOut

    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            _user.value = UiState.Loading
            // Only the user load reports errors. If any of the other four loads fails, its flow
            // silently keeps its previous value. The requests run one after another in this
            // coroutine.
            runCatching { meRepository.me() }
                .onSuccess { _user.value = UiState.Success(it) }
                .onFailure { _user.value = UiState.Error(it.asApiError().message) }
            runCatching { meRepository.homeGroup() }.onSuccess { _homeGroup.value = it }
            runCatching { meRepository.homeGroupHistory() }.onSuccess { _history.value = it }
            runCatching { meRepository.subscriptions() }.onSuccess { _subscriptions.value = it }
            // loadPrefs launches its own coroutine, so prefs may update after this refresh
            // coroutine has ended.
            loadPrefs()
        }
    }

    fun loadPrefs() {
        viewModelScope.launch {
            runCatching { meRepository.notificationPreferences() }
                .onSuccess { _prefs.value = it }
        }
    }

    fun updatePref(type: String, enabled: Boolean) {
        viewModelScope.launch {
            // Full list over all notification types; missing ones default to disabled
            val list = NotificationType.ALL.map { t ->
                val existing = _prefs.value.find { it.type == t }
                // Builds the list from NotificationType.ALL, so types not in ALL are dropped. For
                // example, if prefs holds only A as enabled, ALL is [A, B], and updatePref(B,
                // true) is called, the saved list is [A enabled, B enabled]. A type that is not in
                // ALL changes nothing.
                if (t == type) (existing ?: NotificationPreferenceDto(t, false)).copy(enabled = enabled)
                else existing ?: NotificationPreferenceDto(t, false)
            }
            // _prefs is replaced only after the save succeeds, so a failed save leaves the toggles
            // as they were.
            runCatching { meRepository.saveNotificationPreferences(list) }
                .onSuccess { _prefs.value = list }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun updateProfile(name: String, sobrietyDate: String?, shareAnniversaries: Boolean) {
        viewModelScope.launch {
            runCatching {
                meRepository.updateProfile(PatchMeBody(name, sobrietyDate, shareAnniversaries))
            }
                .onSuccess { refresh() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun leaveHomeGroup() {
        viewModelScope.launch {
            runCatching { meRepository.leaveHomeGroup() }
                .onSuccess { refresh() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun redeemCode(code: String) {
        viewModelScope.launch {
            // A successful redemption does not call refresh, so subscriptions stay as last loaded
            // until the next refresh.
            runCatching { meRepository.redeemCode(code) }
                .onSuccess { _message.value = "Код применён" }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun logout() {
        viewModelScope.launch {
            // This call is not wrapped in runCatching, so loggedOut is set only if logout returns
            // normally.
            authRepository.logout()
            _loggedOut.value = true
        }
    }

    fun deleteAccount() {
        viewModelScope.launch {
            // loggedOut is set only on success, using the same signal that logout sets.
            runCatching { authRepository.deleteAccount() }
                .onSuccess { _loggedOut.value = true }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun clearMessage() { _message.value = null }
}
