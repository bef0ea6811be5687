/*
 * Shows an "Add service" button as a lazy list item. Clicking it sets the shared showCreate flag
 * to true, and code that reads that flag reacts to the change.
 */
package ru.pridetro.groupaa.ui.groups

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class ServiceAddButton(private val showCreate: MutableState<Boolean>) {
	@Composable
	operator fun invoke(
		scope: LazyItemScope
	) {
		// Remembered without keys, so the same lambda is reused across recompositions instead of
		// being rebuilt each time.
		val onClick = remember<() -> Unit> {
			{ showCreate.value = true }
		}
		// The bottom padding separates the button from whatever follows it in the list.
		Button(onClick = onClick, modifier = Modifier.padding(bottom = 4.dp), content = { Text("Add service") })
	}
}
