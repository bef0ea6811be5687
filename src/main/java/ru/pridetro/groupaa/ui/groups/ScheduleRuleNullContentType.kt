package ru.pridetro.groupaa.ui.groups

import ru.pridetro.groupaa.network.dto.SeriesDto

// Default content type for schedule rows: none.
object ScheduleRuleNullContentType : Function1<SeriesDto, Any?> {
	/**
	 * Returning null gives every schedule row the same default content type.
	 */
	override fun invoke(item: SeriesDto) = null
}
