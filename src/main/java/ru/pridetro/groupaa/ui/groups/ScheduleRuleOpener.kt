/*
 * Opens the rule dialog for one series. It bumps dialogToken, then sets ruleDialogSeries to the
 * series id.
 */
package ru.pridetro.groupaa.ui.groups

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import ru.pridetro.groupaa.network.dto.SeriesDto

internal class ScheduleRuleOpener(private val s: SeriesDto, private val dialogToken: MutableIntState, private val ruleDialogSeries: MutableState<String?>) : Function0<Unit> {
	override fun invoke() {
		// Incrementing the token gives each tap a distinct value even when the same series id is
		// set again.
		dialogToken.intValue++; ruleDialogSeries.value = s.id
	}
}
