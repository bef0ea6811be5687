package ru.pridetro.groupaa.ui.groups

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private class ManagementCodeButtonItem(
  private val showCode: MutableState<Boolean>,
) {
  @Composable
  operator fun invoke(scope: LazyItemScope) {
  // A click only sets showCode to true; nothing in this item sets it back to false, and scope goes
  // unused.
  Button(
  onClick = { showCode.value = true },
  modifier = Modifier.padding(bottom = 8.dp),
  content = groupTabsLambda40,
  )
  }
}
