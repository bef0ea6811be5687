/*
 * Draws one schedule-rule row by index. The title joins the weekday name and start time of the
 * series' current rule, and the subtitle summarises that rule. Each row is followed by a divider.
 * A tap runs a remembered ScheduleRuleOpener, which writes to dialog state owned by the caller.
 */
package ru.pridetro.groupaa.ui.groups

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import ru.pridetro.groupaa.network.dto.SeriesDto
import ru.pridetro.groupaa.ui.common.FlatRow
import ru.pridetro.groupaa.ui.common.ListDivider

// Rows are tappable (opening the rule dialog) only for users who can manage the schedule; with
// endSeries a row also offers to end its rule.
class ScheduleRuleItemContent(private val items: List<SeriesDto>, private val canManage: Boolean, private val dialogToken: MutableIntState, private val ruleDialogSeries: MutableState<String?>, private val endSeries: MutableState<SeriesDto?>?) {
	@Composable
	operator fun invoke(
		scope: LazyItemScope,
		index: Int
	) {
		val s = items[index]
		val r = s.current
		// With no current rule, the weekday falls back to 0 and the time to an empty string, so
		// the title becomes weekdayName(0) followed by " · ". The opener is remembered with s as
		// its key, so a new one is built only when the series changes.
		FlatRow(weekdayName(r?.weekday ?: 0) + " · " + (r?.startTime ?: ""), scheduleRuleSummary(r), leading = { Icon(Icons.Filled.DateRange, contentDescription = null) }, showChevron = canManage, onClick = if (canManage) remember(
			s,
			{ ScheduleRuleOpener(s, dialogToken, ruleDialogSeries) }
		) else null, trailing = endSeries?.let { end -> { TextButton(onClick = { end.value = s }) { Text("Завершить") } } })
		// The divider is drawn after every row, including the last.
		ListDivider()
	}
}
