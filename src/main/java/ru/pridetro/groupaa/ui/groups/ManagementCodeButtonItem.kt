package ru.pridetro.groupaa.ui.groups

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.ManagementCodeButtonItem(
  showCode: MutableState<Boolean>,
) {
  // A click only sets showCode to true; the code dialog sets it back to false.
  Button(
  onClick = { showCode.value = true },
  modifier = Modifier.padding(bottom = 8.dp),
  ) { Text("Создать код доступа") }
}
