/*
 * Holds the editable state of one schedule rule for a group and turns it into a request body for
 * preview and save. When a series id is given, a prefill coroutine copies that series' current
 * rule into the state, and loadPreview joins that job first so a preview of an existing series
 * uses the loaded values. Each setter replaces the whole state with a copy, and currentRuleBody
 * reads one snapshot of it. Repository failures are caught and stored as an error message in the
 * state instead of being thrown.
 */
package ru.pridetro.groupaa.ui.groups.schedule

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import ru.pridetro.groupaa.domain.WeeksSelection
import ru.pridetro.groupaa.network.asApiError
import ru.pridetro.groupaa.network.dto.ScheduleRuleBody
import ru.pridetro.groupaa.repo.ScheduleRepository

/**
 * Hilt builds this through Factory, so groupId and seriesId come from the caller while the
 * repository is injected; a null seriesId means a new rule.
 */
@HiltViewModel(assistedFactory = ScheduleRuleEditorViewModel.Factory::class)
class ScheduleRuleEditorViewModel @AssistedInject constructor(
    @Assisted("groupId") private val groupId: String,
    @Assisted("seriesId") private val seriesId: String?,
    private val scheduleRepository: ScheduleRepository,
) : ViewModel() {

    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted("groupId") groupId: String,
            @Assisted("seriesId") seriesId: String?,
        ): ScheduleRuleEditorViewModel
    }

    /**
     * Every setter replaces this value with a copy, so collectors of state see each edit as a new
     * state object.
     */
    private val _state = MutableStateFlow(ScheduleRuleEditorState())
    val state: StateFlow<ScheduleRuleEditorState> = _state

    /** Week-of-month choices for the chips: ordinal and its label. */
    val weekOrdinals = (1..5).map { it to "$it-я" }

    /**
     * An edited rule starts from its current version; the preview waits for it.
     */
    private val prefill: Job? = seriesId?.let { id ->
        viewModelScope.launch {
            // Looks up the series in the group's list; if no id matches, r is null and the state
            // keeps its defaults without an error.
            runCatching { scheduleRepository.series(groupId).firstOrNull { it.id == id }?.current }
                .onSuccess { r ->
                    if (r != null) _state.value = _state.value.copy(
                        weekday = r.weekday,
                        weeksSelection = WeeksSelection.fromApiWeeks(r.weeks),
                        startTime = r.startTime,
                        durationMin = r.durationMin,
                        locationText = r.locationText,
                        formatId = r.formatId,
                        replacesBase = r.replacesBase,
                        note = r.note,
                    )
                }.onFailure { e -> _state.value = _state.value.copy(error = e.asApiError().message) }
        }
    }

    fun setWeekday(weekday: Int) {
        // Weekday must be 1..7; any other value makes require throw IllegalArgumentException.
        require(weekday in 1..7)
        _state.value = _state.value.copy(weekday = weekday)
    }

    fun setEveryWeek() {
        _state.value = _state.value.copy(weeksSelection = WeeksSelection.Every)
    }

    fun setLastWeek() {
        _state.value = _state.value.copy(weeksSelection = WeeksSelection.Last)
    }

    fun toggleOrdinal(week: Int) {
        require(week in 1..5)
        // Toggling from Every or Last starts from an empty set, so tapping week 2 while Every is
        // selected yields Explicit({2}).
        val current = (_state.value.weeksSelection as? WeeksSelection.Explicit)?.weeks ?: emptySet()
        // Example: Explicit({1,3}) toggled at 3 gives {1}; toggling 1 then gives an empty set,
        // which becomes Every below.
        val updated = if (week in current) current - week else current + week
        // An empty explicit selection falls back to every week
        _state.value = _state.value.copy(
            weeksSelection = if (updated.isEmpty()) WeeksSelection.Every else WeeksSelection.Explicit(updated),
        )
    }

    fun setStartTime(v: String?) { _state.value = _state.value.copy(startTime = v) }
    fun setDuration(v: Int?) { _state.value = _state.value.copy(durationMin = v) }
    fun setLocation(v: String?) { _state.value = _state.value.copy(locationText = v) }
    fun setFormat(v: String?) { _state.value = _state.value.copy(formatId = v) }
    fun setReplacesBase(v: Boolean) { _state.value = _state.value.copy(replacesBase = v) }
    fun setNote(v: String?) { _state.value = _state.value.copy(note = v) }

    /**
     * Arguments are positional, so their order must match the ScheduleRuleBody constructor; the
     * week choice is converted with toApiWeeks.
     */
    fun currentRuleBody(): ScheduleRuleBody {
        val s = _state.value
        return ScheduleRuleBody(
            s.weekday,
            s.weeksSelection.toApiWeeks(),
            s.startTime,
            s.durationMin,
            s.locationText,
            s.formatId,
            s.replacesBase,
            s.note,
        )
    }

    fun loadPreview() {
        viewModelScope.launch {
            // For an existing series this waits until the prefill finishes, so the preview is
            // built from loaded values rather than defaults; for a new rule prefill is null and
            // nothing is awaited.
            prefill?.join()
            // Clears any earlier error before the request so a stale message is not shown next to
            // a fresh preview.
            _state.value = _state.value.copy(loadingPreview = true, error = null)
            runCatching {
                scheduleRepository.preview(groupId, currentRuleBody(), seriesId)
            }.onSuccess { resp ->
                _state.value = _state.value.copy(
                    loadingPreview = false,
                    previewItems = resp.items,
                    conflict = resp.conflict,
                )
            }.onFailure { e ->
                _state.value = _state.value.copy(loadingPreview = false, error = e.asApiError().message)
            }
        }
    }

    /**
     * effectiveFrom is passed unchanged to the repository and is null by default.
     */
    fun save(effectiveFrom: String? = null) {
        viewModelScope.launch {
            // On success saved becomes true; on failure only the message is stored and saved keeps
            // its previous value.
            _state.value = _state.value.copy(saving = true, error = null)
            val body = currentRuleBody()
            runCatching {
                // A known seriesId updates that series; without one a new series of type "MEETING"
                // is created from the same body.
                if (seriesId != null) {
                    scheduleRepository.updateSeries(groupId, seriesId, body, effectiveFrom)
                } else {
                    scheduleRepository.createSeries(
                        groupId,
                        "MEETING",
                        body,
                        effectiveFrom,
                    )
                }
            }.onSuccess { _state.value = _state.value.copy(saving = false, saved = true) }
             .onFailure { e -> _state.value = _state.value.copy(saving = false, error = e.asApiError().message) }
        }
    }

    companion object {
        const val LAST = -1
    }
}
