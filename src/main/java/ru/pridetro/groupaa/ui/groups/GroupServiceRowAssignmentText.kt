/*
 * Holds one assignment and draws, inside a row, a label that offers to finish it and shows the
 * assigned person's name.
 */
package ru.pridetro.groupaa.ui.groups

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import ru.pridetro.groupaa.network.dto.AssignmentDto

internal class GroupServiceRowAssignmentText(
  private val assignment: AssignmentDto,
) {
  @Composable
  fun RowScope.Content() {
  Text("Завершить: ${assignment.personName}")
  }
}
