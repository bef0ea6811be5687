package ru.pridetro.groupaa.ui.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import ru.pridetro.groupaa.network.asApiError
import ru.pridetro.groupaa.network.dto.PatchMeBody
import ru.pridetro.groupaa.repo.MeRepository

/** Заполнение профиля после первого входа: имя и дата трезвости, сохраняются через PATCH me. */
class OnboardingViewModel @Inject constructor(
    private val meRepository: MeRepository,
) : ViewModel() {

    private val _saving = MutableStateFlow(false)
    val saving: StateFlow<Boolean> = _saving

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    fun save(name: String, sobrietyDate: String, onDone: () -> Unit) {
        viewModelScope.launch {
            _saving.value = true
            _error.value = null
            runCatching { meRepository.updateProfile(PatchMeBody(name.trim(), sobrietyDate.trim())) }
                .onSuccess { onDone() }
                .onFailure { _error.value = it.asApiError().message }
            _saving.value = false
        }
    }
}
