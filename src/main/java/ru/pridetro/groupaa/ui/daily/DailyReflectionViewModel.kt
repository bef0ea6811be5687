/*
 * Loads today's reflection once per ViewModel and exposes it as a StateFlow, which stays null
 * until the launch in viewModelScope completes.
 */
package ru.pridetro.groupaa.ui.daily

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import ru.pridetro.groupaa.core.DailyReflectionEntry
import ru.pridetro.groupaa.core.DailyReflections

// Выдаёт сегодняшнее чтение.
class DailyReflectionViewModel @Inject constructor(
    private val dailyReflections: DailyReflections,
) : ViewModel() {

    private val _entry = MutableStateFlow<DailyReflectionEntry?>(null)
    val entry: StateFlow<DailyReflectionEntry?> = _entry

    /**
     * Set before the launch, so a second call made while the first fetch is still running also
     * returns early.
     */
    private var loaded = false

    fun loadToday() {
        if (loaded) return
        loaded = true
        viewModelScope.launch { _entry.value = dailyReflections.today() }
    }
}
