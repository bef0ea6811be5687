package ru.pridetro.groupaa.ui.groups.schedule

import ru.pridetro.groupaa.domain.WeeksSelection
import ru.pridetro.groupaa.network.dto.PreviewItemDto

/** UI state of the schedule rule editor. */
data class ScheduleRuleEditorState(
    val weekday: Int = 3,
    val weeksSelection: WeeksSelection = WeeksSelection.Every,
    val startTime: String? = "18:00",
    val durationMin: Int? = null,
    val locationText: String? = null,
    val formatId: String? = null,
    val replacesBase: Boolean = true,
    val note: String? = null,
    val previewItems: List<PreviewItemDto> = emptyList(),
    val conflict: String? = null,
    val loadingPreview: Boolean = false,
    val saving: Boolean = false,
    val error: String? = null,
    val saved: Boolean = false,
)
