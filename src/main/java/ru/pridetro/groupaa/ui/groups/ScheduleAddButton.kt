package ru.pridetro.groupaa.ui.groups

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Bumping the token gives the create-rule dialog fresh state each time it opens.
internal class ScheduleAddButton(private val dialogToken: MutableIntState, private val showCreateRule: MutableState<Boolean>) {
	/**
	 * Each tap bumps the token before opening, so two taps in a row still yield distinct dialog
	 * state.
	 */
	@Composable
	operator fun invoke(
		scope: LazyItemScope
	) {
		// The remembered lambda keeps one click handler across recompositions; it reads the state
		// holders at click time.
		val onClick = remember<() -> Unit> {
			{ dialogToken.intValue++; showCreateRule.value = true }
		}
		// A bottom padding of 12 separates the button from the rule rows.
		Button(onClick = onClick, modifier = Modifier.padding(bottom = 12.dp), content = { Text("Add rule") })
	}
}
